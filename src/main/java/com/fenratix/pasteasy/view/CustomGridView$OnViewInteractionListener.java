/*
 * Declares the single callback a CustomGridView can hold for touch events.
 */
package com.fenratix.pasteasy.view;

import android.view.MotionEvent;

public interface CustomGridView$OnViewInteractionListener
{
    public boolean processTouchEvent(MotionEvent event);
}
