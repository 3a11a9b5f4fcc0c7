/*
 * Host activity callbacks for the slide show title and for saving or sharing the photo at a cache
 * position.
 */
package com.fenratix.pasteasy;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public interface SlideShowFragment$OnFragmentInteractionListener {

    public void onSlideShowTitleRefresh(String title);

    public void onPhotoSave(ClipboardCache cache, int position);

    public void onPhotoShare(ClipboardCache cache, int position);
}
