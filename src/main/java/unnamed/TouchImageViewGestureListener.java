/*
 * Reacts to gestures reported for a TouchImageView, reading and setting all state through the
 * view's static accessors. Taps and double-tap events go first to the view's double-tap listener
 * when one is set. A fling replaces any running FlingRunnable. A double tap in state NONE toggles
 * zoom between the minimum and maximum scale through a ZoomAnimator.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenratix.pasteasy.view.TouchImageView;

/**
 * Handles single tap, double tap, long press and fling gestures for a
 * TouchImageView.
 */
public final class TouchImageViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final TouchImageView view;

    private TouchImageViewGestureListener(TouchImageView view) {
        this.view = view;
    }

    public TouchImageViewGestureListener(TouchImageView view, byte unused) {
        this(view);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // With no double-tap listener set, a confirmed single tap becomes an ordinary click
        // through performClick.
        if (TouchImageView.getDoubleTapListener(view) != null) {
            return TouchImageView.getDoubleTapListener(view).onSingleTapConfirmed(e);
        }
        return view.performClick();
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        view.performLongClick();
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The previous fling is halted before a new one starts, so its runnable stops moving the
        // image.
        if (TouchImageView.getFling(view) != null) {
            TouchImageView.getFling(view).stopFling();
        }
        // Creating the runnable sets the state to FLING and starts the scroller; posting it begins
        // the per-frame loop.
        TouchImageView.setFling(view, new FlingRunnable(view, (int) velocityX, (int) velocityY));
        TouchImageView.compatPostOnAnimation(view, TouchImageView.getFling(view));
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        boolean consumed = false;
        if (TouchImageView.getDoubleTapListener(view) != null) {
            consumed = TouchImageView.getDoubleTapListener(view).onDoubleTap(e);
        }
        // The toggle runs only when no drag, zoom or fling is active. With min 1 and max 3, a zoom
        // of 1 animates to 3, while a zoom of 2 or 3 animates back to 1.
        if (TouchImageView.getState(view) == TouchState.NONE) {
            float targetZoom = (TouchImageView.getCurrentZoom(view) == TouchImageView.getMinScale(view)) ? TouchImageView.getMaxScale(view) : TouchImageView.getMinScale(view);
            ZoomAnimator doubleTapZoom = new ZoomAnimator(
                    view,
                    targetZoom,
                    e.getX(),
                    e.getY(),
                    false
            );
            TouchImageView.compatPostOnAnimation(view, doubleTapZoom);
            consumed = true;

            if (TouchImageView.getZoomListener(view) != null) {
                // Reports true when the double tap is zooming toward the maximum scale.
                TouchImageView.getZoomListener(view).onImageZoomIn(targetZoom == TouchImageView.getMaxScale(view));
            }
        }
        return consumed;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        if (TouchImageView.getDoubleTapListener(view) != null) {
            return TouchImageView.getDoubleTapListener(view).onDoubleTapEvent(e);
        }
        return false;
    }

}
