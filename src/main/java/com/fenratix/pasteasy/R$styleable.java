package com.fenratix.pasteasy;

/**
 * These are the styleables of the resource package under this package's R name. Each field holds
 * the same array object, not a copy.
 */
public final class R$styleable {
    /**
     * The styleables of the app's own views, as the resource package holds them. Each view reads
     * its attributes by index, so each array is sorted by attribute id, in the order that
     * res/values/attrs.xml declares them.
     */
    public static final int[] ActionConfirmToast = com.fenratix.pasteasy.v2.R.styleable.ActionConfirmToast;
    public static final int[] AppBar = com.fenratix.pasteasy.v2.R.styleable.AppBar;
    public static final int[] BottomBar = com.fenratix.pasteasy.v2.R.styleable.BottomBar;
    public static final int[] ContextMenu = com.fenratix.pasteasy.v2.R.styleable.ContextMenu;
    public static final int[] CustomEditText = com.fenratix.pasteasy.v2.R.styleable.CustomEditText;
    public static final int[] TintImageView = com.fenratix.pasteasy.v2.R.styleable.TintImageView;
    public static final int[] ToolBarButton = com.fenratix.pasteasy.v2.R.styleable.ToolBarButton;
}
