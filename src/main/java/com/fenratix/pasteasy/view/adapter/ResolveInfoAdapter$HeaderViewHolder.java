package com.fenratix.pasteasy.view.adapter;

import android.widget.RelativeLayout;

// View Holder for the section headers
public class ResolveInfoAdapter$HeaderViewHolder {
    /**
     * Holds the header's share menu item layout.
     */
    public RelativeLayout mHeader;
}
