package com.fenratix.pasteasy.view;

/**
 * Public interface for view interaction listener.
 */
public interface ToolBarButton$OnViewInteractionListener {
    /**
     * Receives the button's label text, the same text shown on the button.
     */
    public void onToolBarButtonClick(String label);
}
