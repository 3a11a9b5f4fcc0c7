/*
 * Public value holder pairing a zoom level, focus point and scale type with their TouchImageView;
 * it neither checks nor applies these values to the view.
 */
package unnamed;

import android.widget.ImageView;

import com.fenratix.pasteasy.view.TouchImageView;

/**
 * ZoomState is the current state of an image being zoomed.
 */
public final class ZoomState {

    final TouchImageView view;
    public float zoom;
    public float focusX;
    public float focusY;
    public ImageView.ScaleType scaleType;

    public ZoomState(TouchImageView view, float zoom, float focusX, float focusY, ImageView.ScaleType scaleType) {
        this.view = view;
        this.zoom = zoom;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }
}
