/*
 * Turns pinch gestures into zoom on a TouchImageView. The state stays ZOOM from the start to the
 * end of the gesture, each step scales the image about the pinch focus, and on release a zoom
 * outside the allowed range is animated back to the nearest bound.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import com.fenratix.pasteasy.view.TouchImageView;

/**
 * Handles scale gestures reported by the TouchImageView's ScaleGestureDetector.
 */
public final class TouchImageViewScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final TouchImageView view;

    private TouchImageViewScaleListener(TouchImageView view) {
        this.view = view;
    }

    public TouchImageViewScaleListener(TouchImageView view, byte unused) {
        this(view);
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        TouchImageView.setState(view, TouchState.ZOOM);
        // Returning true accepts the gesture, so onScale and onScaleEnd follow.
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is the ratio since the previous event, so successive steps multiply;
        // factors of 1.1 and then 1.2 give about 1.32 overall.
        TouchImageView.scaleImage(view, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);

        // Notify the move listener that the image was pinch zoomed
        if (TouchImageView.getMoveListener(view) != null) {
            TouchImageView.getMoveListener(view).onMove();
        }
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        // The state is reset first so that a ZoomAnimator created below can set ANIMATE_ZOOM
        // itself.
        TouchImageView.setState(view, TouchState.NONE);
        boolean animateToZoomBoundary = false;
        float targetZoom = TouchImageView.getCurrentZoom(view);
        // With max 3, a zoom of 3.4 gets target 3; with min 1, a zoom of 0.8 gets target 1. A zoom
        // inside the range keeps its current value and starts no animation.
        if (TouchImageView.getCurrentZoom(view) > TouchImageView.getMaxScale(view)) {
            targetZoom = TouchImageView.getMaxScale(view);
            animateToZoomBoundary = true;
        } else if (TouchImageView.getCurrentZoom(view) < TouchImageView.getMinScale(view)) {
            targetZoom = TouchImageView.getMinScale(view);
            animateToZoomBoundary = true;
        }

        if (TouchImageView.getZoomListener(view) != null) {
            TouchImageView.getZoomListener(view).onImageZoomIn(
                    targetZoom == TouchImageView.getMaxScale(view) || targetZoom == TouchImageView.getCurrentZoom(view)
            );
        }

        if (animateToZoomBoundary) {
            // The animation back to a bound is centered on the view's middle, not on the pinch
            // focus.
            ZoomAnimator animationScale =
                    new ZoomAnimator(
                            view,
                            targetZoom,
                            TouchImageView.getViewWidth(view) / 2,
                            TouchImageView.getViewHeight(view) / 2,
                            true
                    );
            TouchImageView.compatPostOnAnimation(view, animationScale);
        }
    }
}
