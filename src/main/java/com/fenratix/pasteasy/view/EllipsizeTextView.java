package com.fenratix.pasteasy.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenratix.pasteasy.view.utility.Typefaces;

/**
 * Text view that ends text which does not fit with an ellipsis, and takes the app's typeface codes
 * (1 Roboto-Regular, 2 Roboto-Medium, 3 Roboto-Light), as ToolBarButton does.
 */
public class EllipsizeTextView extends TextView {

    public EllipsizeTextView(Context context) {
        super(context);
        init();
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets one of the app's typefaces by its code; any other code keeps the current typeface.
     *
     * @param context The context whose assets hold the fonts.
     * @param typefaceCode 1 Roboto-Regular, 2 Roboto-Medium, 3 Roboto-Light.
     */
    public void setCustomTypeface(Context context, int typefaceCode) {
        Typeface typeface = null;
        // Each code picks a font file from the assets. Other codes leave typeface null, and the
        // current one is kept.
        switch (typefaceCode) {
            case 1:
                typeface = Typefaces.get(context, "Roboto-Regular.ttf");
                break;
            case 2:
                typeface = Typefaces.get(context, "Roboto-Medium.ttf");
                break;
            case 3:
                typeface = Typefaces.get(context, "Roboto-Light.ttf");
                break;
        }
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Called by every constructor after super, so attributes from the layout are already applied
     * when ellipsize is checked.
     */
    private void init() {
        // An ellipsize mode given in the layout is kept.
        if (getEllipsize() == null) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
