/*
 * Passes the ResolveInfo at the tapped row's position to the ResolveInfoAdapter's listener. The
 * clicked view's tag must be a ResolveInfoAdapter$ViewHolder whose position indexes the adapter's
 * ResolveInfo list, so the tag has to be kept current whenever a row is rebound.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.fenratix.pasteasy.view.adapter.ResolveInfoAdapter;
import com.fenratix.pasteasy.view.adapter.ResolveInfoAdapter$ViewHolder;

/**
 * Reports the clicked item, found through the position in the view's holder tag.
 */
public final class ResolveInfoAdapterClickListener implements View.OnClickListener {
    final ResolveInfoAdapter adapter;

    public ResolveInfoAdapterClickListener(ResolveInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ResolveInfoAdapter$ViewHolder holder = (ResolveInfoAdapter$ViewHolder) v.getTag();
        ResolveInfoAdapter.getListener(adapter).onResolveInfoClick((ResolveInfo) ResolveInfoAdapter.getResolveInfos(adapter).get(holder.position));
    }
}
