package com.fenratix.pasteasy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView whose header frames (unnamed.HeaderGridMeasureFrame) take its inner width, without
 * its horizontal padding.
 */
public class HeaderGridView extends GridView {

    /**
     * Adds no behaviour here; the three constructors let layouts and code create it as they would
     * a GridView.
     */
    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
