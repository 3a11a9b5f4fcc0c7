/*
 * Moves a TouchImageView's image after a fling by driving a scroller inside translation bounds and
 * applying each frame's change to the view's matrix. The constructor sets the state to FLING,
 * reads the current translation and starts the scroller; run then reposts itself on each animation
 * frame while the scroller reports movement. stopFling sets the state to NONE and halts the
 * scroller early. lastX and lastY carry the previous position between frames.
 */
package unnamed;

import com.fenratix.pasteasy.view.TouchImageView;

/**
 * Responsible for emulating the fling motion, makes use of
 * OverScroller and Scroller depending on the API; keeps track
 * of the scroll and dispatches it to ImageView for layout and
 * drawing.
 */
public final class FlingRunnable implements Runnable {

    final TouchImageView view;
    /**
     * Set to null once run sees the scroller finished, after which stopFling does nothing.
     */
    FlingScroller flingScroller;
    int lastX;
    int lastY;

    FlingRunnable(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        TouchImageView.setState(view, TouchState.FLING);
        flingScroller = new FlingScroller(view, TouchImageView.getViewContext(view));

        TouchImageView.getTouchMatrix(view).getValues(TouchImageView.getMatrixValues(view));
        // Indices 2 and 5 of an Android Matrix value array are the x and y translations.
        final int startX = (int) TouchImageView.getMatrixValues(view)[2];
        final int startY = (int) TouchImageView.getMatrixValues(view)[5];
        // When the image fits within the view on an axis, min and max both equal the start, so the
        // fling cannot move it on that axis.
        int minX = startX;
        int maxX = startX;
        int minY = startY;
        int maxY = startY;

        if (TouchImageView.getImageWidth(view) > TouchImageView.getViewWidth(view)) {
            // A wider image may translate from viewWidth minus imageWidth up to 0; for example a
            // 1000-pixel image in a 400-pixel view gives bounds of -600 to 0.
            minX = TouchImageView.getViewWidth(view) - (int) TouchImageView.getImageWidth(view);
            maxX = 0;
        }

        if (TouchImageView.getImageHeight(view) > TouchImageView.getViewHeight(view)) {
            minY = TouchImageView.getViewHeight(view) - (int) TouchImageView.getImageHeight(view);
            maxY = 0;
        }

        if (flingScroller.legacy) {
            flingScroller.scroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);
        } else {
            flingScroller.overScroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);
        }

        lastX = startX;
        lastY = startY;
    }

    public final void stopFling() {
        if (flingScroller != null) {
            TouchImageView.setState(view, TouchState.NONE);
            if (flingScroller.legacy) {
                flingScroller.scroller.forceFinished(true);
            } else {
                flingScroller.overScroller.forceFinished(true);
            }
        }
    }

    @Override
    public final void run() {
        if (TouchImageView.getMoveListener(view) != null) {
            TouchImageView.getMoveListener(view).onMove();
        }

        boolean finished = flingScroller.legacy
                ? flingScroller.scroller.isFinished()
                : flingScroller.overScroller.isFinished();
        // Clearing the scroller here stops a later stopFling from resetting the state that another
        // gesture may have set.
        if (finished) {
            flingScroller = null;
            return;
        }

        boolean computeScrollOffset;
        if (flingScroller.legacy) {
            computeScrollOffset = flingScroller.scroller.computeScrollOffset();
        } else {
            flingScroller.overScroller.computeScrollOffset();
            computeScrollOffset = flingScroller.overScroller.computeScrollOffset();
        }

        if (computeScrollOffset) {
            int newX = flingScroller.legacy ? flingScroller.scroller.getCurrX() : flingScroller.overScroller.getCurrX();
            int newY = flingScroller.legacy ? flingScroller.scroller.getCurrY() : flingScroller.overScroller.getCurrY();
            // Only the change since the last frame is posted, because the matrix already holds the
            // earlier translation.
            int transX = newX - lastX;
            int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            TouchImageView.getTouchMatrix(view).postTranslate(transX, transY);
            TouchImageView.fixTrans(view);
            view.setImageMatrix(TouchImageView.getTouchMatrix(view));
            // A new frame is scheduled only while computeScrollOffset returns true; once it
            // returns false the loop stops.
            TouchImageView.compatPostOnAnimation(view, this);
        }
    }
}
