/*
 * Caches the icon and title views of one row and the list position that row currently shows.
 */
package com.fenratix.pasteasy.view.adapter;

import android.widget.ImageView;

import com.fenratix.pasteasy.view.EllipsizeTextView;

// ResolveInfo view holder
public class ResolveInfoAdapter$ViewHolder {
    ImageView icon;
    EllipsizeTextView title;
    public int position;
}
