/*
 * Draws a filled circle in the background colour, with a filled wedge in the progress colour on
 * top. The wedge starts at the top and grows clockwise. onBoundsChange builds the rectangles that
 * draw uses, so bounds must be set before the first draw.
 */
package com.fenratix.pasteasy.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Pie-shaped progress drawable whose level, from 0 to 100, sets the swept angle.
 */
public class PieProgressDrawable extends Drawable {

    Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF arcRect;
    RectF ovalRect;
    float sweepLevel;
    final float baseOffset = 0;

    public void setBorderWidth(float width, DisplayMetrics displayMetrics) {
        // Converts dp to pixels: width 2 at density 3 gives 6. The value only insets the wedge, at
        // the next bounds change.
        float strokeWidth = displayMetrics.density * width;
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Canvas angle 0 points right; turning -90 degrees about the centre starts the wedge at
        // the top.
        canvas.rotate(-90, getBounds().centerX(), getBounds().centerY());
        backgroundPaint.setStyle(Paint.Style.FILL);
        canvas.drawOval(ovalRect, backgroundPaint);
        progressPaint.setStyle(Paint.Style.FILL);
        // useCenter true closes the arc through the centre, giving a pie slice.
        canvas.drawArc(arcRect, 0, sweepLevel, true, progressPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        arcRect = new RectF(bounds);
        ovalRect = arcRect;
        // Half the stroke width, rounded: a 3 px stroke gives 2.
        int strokeOffset = (int) (progressPaint.getStrokeWidth() / 2 + 0.5f);
        arcRect.inset(strokeOffset, strokeOffset);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Level 25 gives 90 degrees; returning true on a change makes setLevel redraw.
        float to = 360f * level / 100f + baseOffset;
        boolean stateChanged = to != sweepLevel;
        sweepLevel = to;
        return stateChanged;
    }

    @Override
    public void setAlpha(int alpha) {
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        progressPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return progressPaint.getAlpha();
    }
}
