/*
 * An EditText that reads its text color, text size and link behavior from XML attributes only when
 * built with an attribute set and no style argument. The other two constructors apply none of
 * these attributes.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.fenratix.pasteasy.R$styleable;
import com.fenratix.pasteasy.v2.R;

/**
 * CustomEditText is a customized EditText control
 *
 */
public class CustomEditText extends EditText
{
    public CustomEditText(Context context)
    {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        Resources.Theme theme = context.getTheme();
        if (theme != null)
        {
            TypedArray typedArray = theme.obtainStyledAttributes(attrs, R$styleable.CustomEditText, 0, 0);
            if (typedArray != null)
            {
                try
                {
                    // Without the attribute, the color falls back to a color resource, so this
                    // constructor always sets a text color.
                    int textColor = typedArray.getColor(1, context.getResources().getColor(R.color.v2_black_87_opacity));
                    setTextColor(textColor);

                    float textSize = typedArray.getDimension(0, 0);
                    // A size of 0 is read as "not set". getDimension returns pixels, so
                    // the size is set in pixels.
                    if (textSize != 0)
                    {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }

                    // True makes links clickable and turns on auto-linking for every Linkify kind;
                    // false disables link clicks and keeps the current auto-link mask.
                    boolean clickable = typedArray.getBoolean(2, false);
                    setLinksClickable(clickable);
                    if (clickable)
                    {
                        setAutoLinkMask(Linkify.ALL);
                    }
                }
                finally
                {
                    // Recycled in finally so a failing read still releases the array.
                    typedArray.recycle();
                }
            }
        }
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
