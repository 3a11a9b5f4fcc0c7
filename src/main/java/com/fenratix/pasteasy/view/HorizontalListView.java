/*
 * A horizontal TwoWayView list that can stop rightward drags from scrolling it. onTouchEvent
 * records the x of each touch-down and, on each move, compares the finger's x with it using a
 * 20-pixel margin. When swiping is enabled through the static setSwipeEnabled, a rightward move
 * returns false without reaching TwoWayView. A scroll listener given this list is attached by
 * every constructor.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.lucasr.twowayview.TwoWayView;

import unnamed.HorizontalListViewScrollListener;

public class HorizontalListView extends TwoWayView {

    private boolean swipeEnabled;
    private float touchDownX;
    /**
     * Reset on each ACTION_DOWN and recomputed on moves past the margin.
     */
    private boolean swipePending;

    public HorizontalListView(Context context) {
        super(context);
        initScrollListener();
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rtnValue = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();

                // Initially don't need swipe.
                swipePending = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float touchMoveX = event.getX();

                // Cancel swipe pending if trending left.
                if (touchDownX - touchMoveX > 20) {
                    swipePending = false;
                }
                // Check if swipe pending is needed if trending right.
                else if (touchMoveX - touchDownX > 20) {
                    swipePending = swipeEnabled;
                    if (swipePending) {
                        // rtnValue is still false here, so the move is reported as unhandled.
                        return rtnValue;
                    }
                }
                break;
            }
        }

        // Down, up, cancel and moves that were not held back all reach the list's own handling.
        rtnValue = super.onTouchEvent(event);
        return rtnValue;
    }

    private void initScrollListener() {
        setOnScrollListener(new HorizontalListViewScrollListener(this));
    }

    /**
     * Static wrapper that exposes the protected scroll offset to other classes.
     */
    public static int getScrollOffset(HorizontalListView list) {
        return list.computeHorizontalScrollOffset();
    }

    public static boolean setSwipeEnabled(HorizontalListView list, boolean swipeEnabled) {
        list.swipeEnabled = swipeEnabled;
        return swipeEnabled;
    }
}
