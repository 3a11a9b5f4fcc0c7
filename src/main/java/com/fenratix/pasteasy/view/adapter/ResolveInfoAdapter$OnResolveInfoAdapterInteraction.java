package com.fenratix.pasteasy.view.adapter;

import android.content.pm.ResolveInfo;

/**
 * Implemented by the owner of ResolveInfoAdapter to be told which item was clicked.
 */
public interface ResolveInfoAdapter$OnResolveInfoAdapterInteraction {

    /**
     * Occurs when a ResolveInfo item has been clicked.
     *
     * @param resolveInfo  the clicked resolve info
     */
    public void onResolveInfoClick(final ResolveInfo resolveInfo);

}
