/*
 * An ImageView that always measures as a square whose side equals the width it was given. It also
 * reads a corner radius dimension in each constructor.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenratix.pasteasy.v2.R;

public class SquareImageView extends ImageView {

    private final int cornerRadius;

    public SquareImageView(Context context) {
        super(context);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.feed_item_bg_corner_radius);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.feed_item_bg_corner_radius);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.feed_item_bg_corner_radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is replaced by the measured width, so a view measured at 300 by 180 becomes
        // 300 by 300 whatever height the parent allowed.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
