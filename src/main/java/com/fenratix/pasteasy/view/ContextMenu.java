/*
 * Builds a compound control by inflating a layout holding an icon and a text into this
 * RelativeLayout, then styling those two children from XML attributes. Every constructor calls one
 * setup method after the superclass constructor, and an attribute that is absent or reads as zero
 * leaves the layout's own value in place.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.pasteasy.R$styleable;
import com.fenratix.pasteasy.v2.R;

/**
 * ContextMenu is a UI control that shows an icon together with a text.
 */
public class ContextMenu extends RelativeLayout
{
    /**
     * method definitions
     */
    public ContextMenu(Context context)
    {
        super(context);

        // No attribute set exists here, so the layout is inflated without the XML values that the
        // other constructors pass on.
        applyAttributes(context, null);
    }

    public ContextMenu(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        applyAttributes(context, attributeSet);
    }

    public ContextMenu(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        applyAttributes(context, attributeSet);
    }

    /**
     * helper methods
     */

    /**
     * set up the context menu control with draw-able icon, text and text color.
     *
     * @param context      The context.
     * @param attributeSet The attribute set.
     */
    private void applyAttributes(Context context, AttributeSet attributeSet)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children its own, which the findViewById
        // lookups below depend on.
        inflater.inflate(R.layout.context_menu, this, true);

        ImageView iconImage = (ImageView) findViewById(R.id.context_menu_icon);
        TextView centerText = (TextView) findViewById(R.id.context_menu_text);

        Resources.Theme theme = context.getTheme();
        if (theme != null)
        {
            // Both default-style arguments are zero, so no default style supplies values.
            TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, R$styleable.ContextMenu, 0, 0);
            if (typedArray != null)
            {
                try
                {
                    //assign a draw-able icon
                    Drawable drawable = typedArray.getDrawable(2);
                    if (drawable != null)
                    {
                        iconImage.setImageDrawable(drawable);
                    }

                    //tint color of the icon
                    int tint_color = typedArray.getColor(3, 0);
                    // Zero doubles as the unset marker, so a fully transparent black tint
                    // (0x00000000) is never applied; the same holds for the text color below.
                    if (tint_color != 0)
                    {
                        iconImage.setColorFilter(tint_color);
                    }

                    //color of the text
                    int text_color = typedArray.getColor(0, 0);
                    if (text_color != 0)
                    {
                        centerText.setTextColor(text_color);
                    }

                    //text content of the text
                    String menu_text = typedArray.getString(1);
                    if (menu_text != null)
                    {
                        centerText.setText(menu_text);
                    }
                }
                finally
                {
                    // Recycling in finally returns the array even when a getter throws.
                    typedArray.recycle();
                }
            }
        }
    }
}
