/*
 * Runs as a frame callback that reposts itself. The constructor marks the view ANIMATE_ZOOM and
 * fixes the start scale and the focus in bitmap coordinates. Each frame sets the scale for the
 * elapsed fraction, then shifts the image so the focus travels from its starting screen position
 * toward the target point. The last frame returns the state to NONE.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.fenratix.pasteasy.view.TouchImageView;

/**
 * Animates the zoom of a TouchImageView to a target scale over 500 milliseconds,
 * using an AccelerateDecelerateInterpolator, while moving the focus point
 * toward the center of the view.
 */
public final class ZoomAnimator implements Runnable {

    final TouchImageView view;
    private float startScale;
    private float endScale;
    private float focusX;
    private float focusY;
    private boolean stretch;
    private long startTime;
    private PointF startPoint;
    private PointF endPoint;
    private AccelerateDecelerateInterpolator interpolator =
            new AccelerateDecelerateInterpolator();

    ZoomAnimator(TouchImageView view, float endScale, float focusX, float focusY, boolean stretch) {
        this.view = view;
        TouchImageView.setState(view, TouchState.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        this.startScale = TouchImageView.getCurrentZoom(view);
        this.endScale = endScale;
        this.stretch = stretch;
        PointF imageCoords = TouchImageView.transformCoordTouchToBitmap(view, focusX, focusY);
        // The focus is kept in bitmap coordinates so it stays on the same image point while the
        // scale changes; startPoint converts it back to screen coordinates.
        this.focusX = imageCoords.x;
        this.focusY = imageCoords.y;
        this.startPoint = TouchImageView.transformCoordBitmapToTouch(view, this.focusX, this.focusY);
        this.endPoint = new PointF(TouchImageView.getViewWidth(view) / 2, TouchImageView.getViewHeight(view) / 2);
    }

    @Override
    public final void run() {
        final long currentTime = System.currentTimeMillis();
        final float elapsedTime = (currentTime - startTime) / 500f;
        // For example, 250 ms elapsed gives t of 0.5, and 700 ms is capped at 1, so the final
        // frame lands exactly on endScale.
        final float t = Math.min(1f, elapsedTime);
        final float interpolatedRatio = interpolator.getInterpolation(t);

        final float interpolatedScale = startScale + ((endScale - startScale) * interpolatedRatio);

        // As in the pinch handler, scaleImage takes a factor relative to the current zoom, so the
        // target is divided by it; a current zoom of 1.5 and a target of 2 give about 1.333.
        final double scaleChangeRatio = (double) interpolatedScale / TouchImageView.getCurrentZoom(view);
        TouchImageView.scaleImage(view, scaleChangeRatio, focusX, focusY, stretch);

        // Interpolate to ensure focus point transitions nicely
        final float interpolatedX = startPoint.x + ((endPoint.x - startPoint.x) * interpolatedRatio);
        final float interpolatedY = startPoint.y + ((endPoint.y - startPoint.y) * interpolatedRatio);

        // Transform the image so the correct focus is highlighted
        final PointF changedCoords = TouchImageView.transformCoordBitmapToTouch(view, focusX, focusY);
        // Shifts by the gap between where the focus now appears and where it should be at this
        // fraction of the animation.
        TouchImageView.getTouchMatrix(view).postTranslate(
                interpolatedX - changedCoords.x,
                interpolatedY - changedCoords.y
        );

        TouchImageView.fixScaleTrans(view);
        view.setImageMatrix(TouchImageView.getTouchMatrix(view));


        if (TouchImageView.getMoveListener(view) != null) {
            TouchImageView.getMoveListener(view).onMove();
        }

        // The interpolator returns 1 at t equal to 1, so the loop ends on the frame that reaches
        // the full duration.
        if (interpolatedRatio < 1f) {
            TouchImageView.compatPostOnAnimation(view, this);
        } else {
            TouchImageView.setState(view, TouchState.NONE);
        }
    }
}
