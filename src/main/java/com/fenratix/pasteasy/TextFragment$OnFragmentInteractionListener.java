/*
 * Host activity callbacks that copy or share a whole text cache.
 */
package com.fenratix.pasteasy;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public interface TextFragment$OnFragmentInteractionListener {

    public void onTextCopy(ClipboardCache cache);

    public void onTextShare(ClipboardCache cache);
}
