/*
 * Callbacks from the share sheet: one for a chosen app, one for the header.
 */
package com.fenratix.pasteasy.view;

import android.content.Intent;

public interface ShareMenuSheet$OnShareMenuInteractionListener {
    public void onShareMenuClick(Intent shareIntent);
    public void onShareViaPasteasy(Intent shareIntent);
}
