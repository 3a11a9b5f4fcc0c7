package com.fenratix.pasteasy.view;

/**
 * Implemented by the host of a TouchImageView to hear when a gesture zooms the image in (true) or
 * back out (false).
 */
public interface TouchImageView$OnViewInteractionListener {
    /**
     * Reached through TouchImageView.getZoomListener, which returns null until a listener is set.
     */
    void onImageZoomIn(boolean zoomed);
}
