/*
 * Passes the ResolveInfo at the tapped row's position to the ResolveInfo2Adapter's listener. The
 * clicked view's tag must be a ResolveInfoAdapter$ViewHolder whose position indexes the adapter's
 * ResolveInfo list, so the holder type is shared with ResolveInfoAdapter.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.fenratix.pasteasy.view.adapter.ResolveInfo2Adapter;
import com.fenratix.pasteasy.view.adapter.ResolveInfoAdapter$ViewHolder;

/**
 * Reports the clicked item, found through the position in the view's holder tag.
 */
public final class ResolveInfo2AdapterClickListener implements View.OnClickListener {
    final ResolveInfo2Adapter adapter;

    public ResolveInfo2AdapterClickListener(ResolveInfo2Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ResolveInfoAdapter$ViewHolder holder = (ResolveInfoAdapter$ViewHolder) v.getTag();
        ResolveInfo2Adapter.getListener(adapter).onResolveInfoClick((ResolveInfo) ResolveInfo2Adapter.getResolveInfos(adapter).get(holder.position));
    }
}
