package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.EllipsizeTextView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

import unnamed.ResolveInfoAdapterClickListener;

/**
 * Adapter to display all resolve info items
 *
 */
public class ResolveInfoAdapter
    extends ArrayAdapter<ResolveInfo>
    implements StickyGridHeadersSimpleAdapter {

//-- Members  ---------------------------------------------

    private final Context context;
    private final LayoutInflater inflater;
    private final int headerLayoutId;
    private final int itemLayoutId;
    /**
     * Not final, but never reassigned in this class.
     */
    private List<ResolveInfo> resolveInfos;
    private final ResolveInfoAdapter$OnResolveInfoAdapterInteraction listener;

    // Share item click listener
    private final View.OnClickListener clickListener =
            new ResolveInfoAdapterClickListener(this);

//--  Methods  ---------------------------------------------

    // Gives the click listener access to the adapter's items
    public static List getResolveInfos(ResolveInfoAdapter adapter) {
        return adapter.resolveInfos;
    }

    // Gives the click listener access to the adapter's interaction listener
    public static ResolveInfoAdapter$OnResolveInfoAdapterInteraction getListener(ResolveInfoAdapter adapter) {
        return adapter.listener;
    }

    public ResolveInfoAdapter(Context context, int headerLayoutId, int itemLayoutId,
                                  List<ResolveInfo> resolveInfos,
                                  ResolveInfoAdapter$OnResolveInfoAdapterInteraction listener) {
        // The superclass gets the item layout only; headers are inflated separately in
        // getHeaderView.
        super(context, itemLayoutId, resolveInfos);

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.headerLayoutId = headerLayoutId;
        this.itemLayoutId = itemLayoutId;
        this.resolveInfos = resolveInfos;

        this.listener = listener;
    }

    @Override
    public int getCount() {
        return resolveInfos.size();
    }

    @Override
    public ResolveInfo getItem(int position) {
        return resolveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds references each resolve info item
        ResolveInfoAdapter$ViewHolder holder;

        if (convertView == null) {
            // Inflate the layout and generate its view holder
            convertView = inflater.inflate(itemLayoutId, parent, false);

            // The holder is stored in the tag at the end of getView, not in this branch, so both
            // branches store it.
            holder = new ResolveInfoAdapter$ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.resolve_info_icon);
            holder.title = (EllipsizeTextView)convertView.findViewById(R.id.resolve_info_title);

            // Update the position to be used on click
            holder.position = position;
        } else {
            // ViewHolder was previously stored, just recover it
            holder = (ResolveInfoAdapter$ViewHolder)convertView.getTag();
        }

        // Set on every bind, because a recycled view still holds the position of the row it showed
        // before.
        holder.position = position;

        ResolveInfo resolveInfo = resolveInfos.get(position);

        // Set the corresponding resolve info data
        holder.icon.setImageDrawable(
                resolveInfo.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
        holder.title.setText(
                resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager()));


        // Setup the click listener and store view holder for later recycling
        convertView.setOnClickListener(clickListener);
        // Stored after every bind so the click listener reads the current holder and position.
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Every item returns the same header id, so all items fall under one header.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * The header gets no item data; only the inflated layout is returned.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate the header layout and generate its view holder
            convertView = inflater.inflate(headerLayoutId, parent, false);

            ResolveInfoAdapter$HeaderViewHolder holder = new ResolveInfoAdapter$HeaderViewHolder();
            holder.mHeader = (RelativeLayout)convertView.findViewById(R.id.share_menu_item);

            // Store view holder for later recycling
            convertView.setTag(holder);
        } else {
            // ViewHolder was previously stored
            convertView.getTag();
        }

        return convertView;
    }
}
