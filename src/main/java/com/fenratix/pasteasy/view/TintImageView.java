/*
 * An ImageView that tints its image with a colour picked from a ColorStateList for the current
 * drawable state. The list comes from the TintImageView styleable attribute or from
 * setColorFilter(ColorStateList), and drawableStateChanged applies a new colour whenever the state
 * changes, for example on press.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenratix.pasteasy.R$styleable;

public class TintImageView extends ImageView {

    private ColorStateList tintColors;

    /**
     * This constructor reads no attributes, so no tint is applied until
     * setColorFilter(ColorStateList) is called.
     */
    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R$styleable.TintImageView,
                defStyleAttr, 0);

        // Index 0 is the first attribute in the TintImageView styleable array. The array is
        // recycled straight after this read, so it must not be used afterwards.
        tintColors = a.getColorStateList(0);
        a.recycle();
        if (tintColors != null) {
            // If no state in the list matches, the fallback colour 0 is used.
            setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A list that is not stateful has one colour, which was already applied, so only stateful
        // lists need the colour picked again.
        if (tintColors != null && tintColors.isStateful()) {
            setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
        }
    }

    /**
     * Replaces the stored list, so later state changes keep using it, and applies its colour for
     * the current state at once.
     */
    public void setColorFilter(ColorStateList colors) {
        tintColors = colors;
        super.setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
    }
}
