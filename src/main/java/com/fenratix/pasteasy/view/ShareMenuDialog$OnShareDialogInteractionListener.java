package com.fenratix.pasteasy.view;

import android.content.Intent;

/**
 * This interface must be implemented by activities that contain this
 * dialog in order to handle click actions.
 */
public interface ShareMenuDialog$OnShareDialogInteractionListener {
    /**
     * Receives the share intent already set to the component the user picked.
     */
    public void onShareDialogClick(Intent shareIntent);
}
