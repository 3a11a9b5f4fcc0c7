package com.fenratix.pasteasy.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import unnamed.FlingRunnable;
import unnamed.TouchImageViewGestureListener;
import unnamed.TouchImageViewScaleListener;
import unnamed.TouchImageViewTouchListener;
import unnamed.TouchState;

/**
 * Image view that fits its image into the view and lets the user pinch, double-tap, drag and fling
 * it through an image matrix. Zoom is kept as a factor of the fitted size, between minScale and
 * maxScale; a pinch may overshoot these limits slightly and is animated back. The touch, scale and
 * gesture listeners (unnamed.TouchImageView*Listener, FlingRunnable, ZoomAnimator) reach the state
 * through the static accessors.
 */
public class TouchImageView extends ImageView {

    /**
     * Told each time a gesture moves the image.
     */
    public interface OnMoveListener {
        void onMove();
    }

    /**
     * Zoom 1 is the fitted size; 3 shows the image at three times that size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    // A pinch may go this far past the limits before it is animated back.
    private static final float SUPER_MIN_MULTIPLIER = .75f;
    private static final float SUPER_MAX_MULTIPLIER = 1.25f;

    private Context context;
    private Matrix matrix;
    /**
     * Scratch array shared with the listeners. Each reader calls getValues first, since the matrix
     * changes between uses.
     */
    private final float[] matrixValues = new float[9];
    private TouchState state = TouchState.NONE;
    /**
     * Zoom relative to the fitted size, kept apart from the matrix scale. Example: a fit scale of
     * 0.5 at zoom 2 gives a matrix scale of 1.
     */
    private float normalizedScale = 1f;
    private float minScale = MIN_SCALE;
    private float maxScale = MAX_SCALE;
    /**
     * With the constants above, a pinch may reach 0.75 to 3.75 before it is animated back.
     */
    private float superMinScale = SUPER_MIN_MULTIPLIER * MIN_SCALE;
    private float superMaxScale = SUPER_MAX_MULTIPLIER * MAX_SCALE;

    private int viewWidth;
    private int viewHeight;
    // Size of the image when fitted into the view at zoom 1.
    private float matchViewWidth;
    private float matchViewHeight;

    private FlingRunnable fling;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private OnTouchListener userTouchListener;
    private OnMoveListener moveListener;
    private TouchImageView$OnViewInteractionListener zoomListener;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // super is called because the listener installed below handles the touches.
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new TouchImageViewScaleListener(this, (byte) 0));
        gestureDetector = new GestureDetector(context, new TouchImageViewGestureListener(this, (byte) 0));
        matrix = new Matrix();
        // The image matrix is used only with ScaleType.MATRIX, so both are set together.
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        // super is called because the override below only stores a user listener. Calling it would
        // leave the gestures unhandled.
        super.setOnTouchListener(new TouchImageViewTouchListener(this, (byte) 0));
    }

    public void setViewInteractionListener(TouchImageView$OnViewInteractionListener listener) {
        zoomListener = listener;
    }

    /**
     * The view's own touch listener does the gestures; a listener set here is called after it.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable from the layout before init has made the
        // matrix, which is why fitImageToView checks for a null matrix. A new drawable also resets
        // the zoom to 1.
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImageToView();
    }

    /**
     * Scales the image to fit the view, centred, and resets the zoom to 1.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        // Returns until both a drawable and a view size are known, so whichever comes second does
        // the fit.
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54. The fitted
        // size is 1080x540, shifted down by 690.
        float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        matchViewWidth = scale * drawableWidth;
        matchViewHeight = scale * drawableHeight;
        normalizedScale = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - matchViewWidth) / 2, (viewHeight - matchViewHeight) / 2);
        setImageMatrix(matrix);
    }

    /**
     * A zoomed image that can still pan towards direction keeps the drag, so an enclosing pager
     * does not turn the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Allows 1 pixel of slack so that float rounding at an edge does not count as room to pan.
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float imageWidth = getImageWidth(this);
        if (imageWidth <= viewWidth) {
            return false;
        }
        if (direction < 0) {
            return transX < -1;
        }
        return transX + imageWidth > viewWidth + 1;
    }

    /**
     * Translation that brings trans back into range: an image smaller than the view stays inside
     * it, a larger one leaves no gap at either edge.
     */
    private static float getFixTrans(float trans, float viewSize, float contentSize) {
        // Returns a correction to add, not a new translation. Example: view 1000, content 1500 and
        // trans 100 allow -500..0, so it returns -100.
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    // Accessors and operations for the gesture listeners.

    public static TouchState getState(TouchImageView view) {
        return view.state;
    }

    public static void setState(TouchImageView view, TouchState state) {
        view.state = state;
    }

    public static FlingRunnable getFling(TouchImageView view) {
        return view.fling;
    }

    public static void setFling(TouchImageView view, FlingRunnable fling) {
        view.fling = fling;
    }

    public static void compatPostOnAnimation(TouchImageView view, Runnable runnable) {
        // Runs the runnable on the next animation frame.
        view.postOnAnimation(runnable);
    }

    public static GestureDetector.OnDoubleTapListener getDoubleTapListener(TouchImageView view) {
        return view.doubleTapListener;
    }

    public static TouchImageView$OnViewInteractionListener getZoomListener(TouchImageView view) {
        return view.zoomListener;
    }

    public static OnMoveListener getMoveListener(TouchImageView view) {
        return view.moveListener;
    }

    public static OnTouchListener getUserTouchListener(TouchImageView view) {
        return view.userTouchListener;
    }

    public static float getCurrentZoom(TouchImageView view) {
        return view.normalizedScale;
    }

    public static float getMinScale(TouchImageView view) {
        return view.minScale;
    }

    public static float getMaxScale(TouchImageView view) {
        return view.maxScale;
    }

    public static int getViewWidth(TouchImageView view) {
        return view.viewWidth;
    }

    public static int getViewHeight(TouchImageView view) {
        return view.viewHeight;
    }

    public static float getImageWidth(TouchImageView view) {
        // Fitted width times zoom. Example: 1080 at zoom 2 gives 2160.
        return view.matchViewWidth * view.normalizedScale;
    }

    public static float getImageHeight(TouchImageView view) {
        return view.matchViewHeight * view.normalizedScale;
    }

    /**
     * A drag moves the image only along an axis where it is larger than the view.
     */
    public static float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    public static Matrix getTouchMatrix(TouchImageView view) {
        return view.matrix;
    }

    public static float[] getMatrixValues(TouchImageView view) {
        return view.matrixValues;
    }

    public static void fixTrans(TouchImageView view) {
        // Called after matrix changes so the image keeps within the limits of getFixTrans.
        view.matrix.getValues(view.matrixValues);
        float fixTransX = getFixTrans(view.matrixValues[Matrix.MTRANS_X], view.viewWidth, getImageWidth(view));
        float fixTransY = getFixTrans(view.matrixValues[Matrix.MTRANS_Y], view.viewHeight, getImageHeight(view));
        if (fixTransX != 0 || fixTransY != 0) {
            view.matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * After a scale, an image smaller than the view on an axis is centred on that axis.
     */
    public static void fixScaleTrans(TouchImageView view) {
        fixTrans(view);
        // Read again because fixTrans may have just moved the matrix. Example: view 1080 and image
        // 810 (zoom 0.75) put transX at 135.
        view.matrix.getValues(view.matrixValues);
        if (getImageWidth(view) < view.viewWidth) {
            view.matrixValues[Matrix.MTRANS_X] = (view.viewWidth - getImageWidth(view)) / 2;
        }
        if (getImageHeight(view) < view.viewHeight) {
            view.matrixValues[Matrix.MTRANS_Y] = (view.viewHeight - getImageHeight(view)) / 2;
        }
        view.matrix.setValues(view.matrixValues);
    }

    /**
     * Scales by deltaScale around the focus, keeping the zoom within the limits (the wider ones
     * when stretch is set).
     */
    public static void scaleImage(TouchImageView view, double deltaScale, float focusX, float focusY, boolean stretch) {
        float lowerScale = stretch ? view.superMinScale : view.minScale;
        float upperScale = stretch ? view.superMaxScale : view.maxScale;
        float origScale = view.normalizedScale;
        // On a clamp, deltaScale is recomputed so that the matrix and normalizedScale stay in
        // step. Example: zoom 2.8 times 1.2 gives 3.36, clamped to 3, with a delta of 3 / 2.8 ≈
        // 1.071.
        view.normalizedScale *= deltaScale;
        if (view.normalizedScale > upperScale) {
            view.normalizedScale = upperScale;
            deltaScale = upperScale / origScale;
        } else if (view.normalizedScale < lowerScale) {
            view.normalizedScale = lowerScale;
            deltaScale = lowerScale / origScale;
        }
        view.matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTrans(view);
    }

    /**
     * Maps a point of the view to the point of the drawable under it, clipped to the drawable.
     */
    public static PointF transformCoordTouchToBitmap(TouchImageView view, float x, float y) {
        // Needs a drawable and a fitted image, since it divides by the image size. Example: transX
        // 0, image width 2160, drawable width 2000 and x 1080 give 1000.
        view.matrix.getValues(view.matrixValues);
        Drawable drawable = view.getDrawable();
        float origWidth = drawable.getIntrinsicWidth();
        float origHeight = drawable.getIntrinsicHeight();
        float finalX = ((x - view.matrixValues[Matrix.MTRANS_X]) * origWidth) / getImageWidth(view);
        float finalY = ((y - view.matrixValues[Matrix.MTRANS_Y]) * origHeight) / getImageHeight(view);
        finalX = Math.min(Math.max(finalX, 0), origWidth);
        finalY = Math.min(Math.max(finalY, 0), origHeight);
        return new PointF(finalX, finalY);
    }

    /**
     * Maps a point of the drawable to where it shows in the view.
     */
    public static PointF transformCoordBitmapToTouch(TouchImageView view, float bx, float by) {
        view.matrix.getValues(view.matrixValues);
        Drawable drawable = view.getDrawable();
        // Works through fractions of the drawable, so the same drawable and fit are needed as for
        // the reverse mapping.
        float px = bx / drawable.getIntrinsicWidth();
        float py = by / drawable.getIntrinsicHeight();
        float finalX = view.matrixValues[Matrix.MTRANS_X] + getImageWidth(view) * px;
        float finalY = view.matrixValues[Matrix.MTRANS_Y] + getImageHeight(view) * py;
        return new PointF(finalX, finalY);
    }

    public static Context getViewContext(TouchImageView view) {
        return view.context;
    }

    public static ScaleGestureDetector getScaleDetector(TouchImageView view) {
        return view.scaleDetector;
    }

    public static GestureDetector getGestureDetector(TouchImageView view) {
        return view.gestureDetector;
    }
}
