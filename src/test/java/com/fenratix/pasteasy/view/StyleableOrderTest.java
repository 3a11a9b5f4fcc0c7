package com.fenratix.pasteasy.view;

import static org.junit.Assert.assertEquals;

import com.fenratix.pasteasy.v2.R;

import org.junit.Test;

/**
 * The views read their attributes by literal index: the resource package must sort each
 * styleable's attributes in that order.
 */
public class StyleableOrderTest {

    @Test
    public void attributeIndexesMatchWhatTheViewsRead() {
        // Each value is the index a view reads. Adding or renaming an attribute can shift the sort
        // order, and then the view and this test both need changing.
        assertEquals(2, R.styleable.CustomEditText_customEditTextLinksClickable);
        assertEquals(0, R.styleable.TintImageView_tintImageViewTint);
        assertEquals(3, R.styleable.ContextMenu_contextMenuIconTint);
        assertEquals(5, R.styleable.ToolBarButton_toolBarButtonAlignment);
        assertEquals(7, R.styleable.ToolBarButton_toolBarButtonLabel);
        assertEquals(4, R.styleable.ActionConfirmToast_actionConfirmToastIconTint);
        assertEquals(4, R.styleable.AppBar_appBarTypeface);
        assertEquals(10, R.styleable.BottomBar_bottomBarButtonBackground);
    }
}
