/*
 * Extends GridView so callers can attach a touch-event listener; each call to
 * setViewInteractionListener replaces the stored one, and null clears it.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A {@link GridView} that accepts a listener for touch events.
 */
public class CustomGridView extends GridView
{
    /**
     * the listener to process the touch event
     */
    private CustomGridView$OnViewInteractionListener viewInteractionListener;

    /**
     * All three constructors only forward to GridView; no listener is set until
     * setViewInteractionListener is called.
     */
    public CustomGridView(Context context)
    {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setViewInteractionListener(CustomGridView$OnViewInteractionListener listener)
    {
        this.viewInteractionListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent)
    {
        // Touch dispatch goes straight to GridView's standard handling without extra processing.
        return super.dispatchTouchEvent(motionEvent);
    }
}
