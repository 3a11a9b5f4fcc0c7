/*
 * Receives every touch on a TouchImageView. It feeds the event to the scale and gesture detectors,
 * then drags the image with one finger while no pinch or zoom animation is running. A down event
 * records the point, stops any fling and enters DRAG. Moves in DRAG translate the matrix by the
 * distance since the last point, and up events return the state to NONE. After each event the
 * matrix is applied, the user touch listener and move listener are notified, and the event is
 * reported as handled.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.fenratix.pasteasy.view.TouchImageView;

/**
 * Responsible for all touch events. Handles the heavy lifting of drag and also sends
 * touch events to Scale and Gesture detectors.
 */
public final class TouchImageViewTouchListener implements View.OnTouchListener {

    final TouchImageView view;
    private PointF lastTouchPoint = new PointF();

    private TouchImageViewTouchListener(TouchImageView view) {
        this.view = view;
    }

    public TouchImageViewTouchListener(TouchImageView view, byte unused) {
        this(view);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The detectors run first so a pinch can switch the state to ZOOM, or a fling can start,
        // before the drag logic reads the state.
        TouchImageView.getScaleDetector(view).onTouchEvent(event);
        TouchImageView.getGestureDetector(view).onTouchEvent(event);

        PointF eventPoint = new PointF(event.getX(), event.getY());

        // Other states such as ZOOM and ANIMATE_ZOOM skip the drag logic, so finger movement does
        // not disturb a pinch or a zoom animation.
        if (TouchImageView.getState(view) == TouchState.NONE ||
                TouchImageView.getState(view) == TouchState.DRAG ||
                TouchImageView.getState(view) == TouchState.FLING) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastTouchPoint.set(eventPoint);
                    if (TouchImageView.getFling(view) != null) {
                        TouchImageView.getFling(view).stopFling();
                    }
                    TouchImageView.setState(view, TouchState.DRAG);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    TouchImageView.setState(view, TouchState.NONE);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (TouchImageView.getState(view) == TouchState.DRAG) {
                        // The delta is measured from the point of the previous event, so each move
                        // adds only the movement since then and not the total since the down
                        // event.
                        float deltaX = eventPoint.x - lastTouchPoint.x;
                        float deltaY = eventPoint.y - lastTouchPoint.y;
                        float xOffset = TouchImageView.getFixDragTrans(deltaX, TouchImageView.getViewWidth(view), TouchImageView.getImageWidth(view));
                        float yOffset = TouchImageView.getFixDragTrans(deltaY, TouchImageView.getViewHeight(view), TouchImageView.getImageHeight(view));
                        TouchImageView.getTouchMatrix(view).postTranslate(xOffset, yOffset);
                        TouchImageView.fixTrans(view);
                        // Storing the new point after translating makes the next move start from
                        // here.
                        lastTouchPoint.set(eventPoint.x, eventPoint.y);
                    }
                    break;
                }
            }
        }
        view.setImageMatrix(TouchImageView.getTouchMatrix(view));
        // User-defined OnTouchListener
        if (TouchImageView.getUserTouchListener(view) != null) {
            TouchImageView.getUserTouchListener(view).onTouch(v, event);
        }
        // Notify the move listener that the image was dragged
        if (TouchImageView.getMoveListener(view) != null) {
            TouchImageView.getMoveListener(view).onMove();
        }
        // Indicate event was handled
        return true;
    }

}
