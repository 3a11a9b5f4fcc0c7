package com.fenratix.pasteasy.view.adapter;

import android.content.pm.ResolveInfo;

/**
 * Interface used to interact with the various views in the adapter.
 *
 */
public interface ResolveInfo2Adapter$OnResolveInfoAdapterInteraction {

    /**
     * Occurs when a ResolveInfo item has been clicked.
     *
     * @param resolveInfo  the clicked resolve info
     */
    public void onResolveInfoClick(final ResolveInfo resolveInfo);

}
