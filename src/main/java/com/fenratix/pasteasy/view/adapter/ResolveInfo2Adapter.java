package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.EllipsizeTextView;

import java.util.List;

import unnamed.ResolveInfo2AdapterClickListener;

/**
 * Adapter to display all resolve info items
 *
 */
public class ResolveInfo2Adapter
    extends ArrayAdapter<ResolveInfo> {

//-- Members  ---------------------------------------------

    private final Context context;
    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<ResolveInfo> resolveInfos;
    /**
     * Handed to the click listener through getListener, which reports clicks to it.
     */
    private final ResolveInfo2Adapter$OnResolveInfoAdapterInteraction listener;

    // Share item click listener
    private final View.OnClickListener clickListener =
            new ResolveInfo2AdapterClickListener(this);

//--  Methods  ---------------------------------------------

    // Gives the click listener access to the adapter's items
    public static List getResolveInfos(ResolveInfo2Adapter adapter) {
        return adapter.resolveInfos;
    }

    // Gives the click listener access to the adapter's interaction listener
    public static ResolveInfo2Adapter$OnResolveInfoAdapterInteraction getListener(ResolveInfo2Adapter adapter) {
        return adapter.listener;
    }

    public ResolveInfo2Adapter(Context context, int layoutId,
                               List<ResolveInfo> resolveInfos,
                               ResolveInfo2Adapter$OnResolveInfoAdapterInteraction listener) {
        super(context, layoutId, resolveInfos);

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.layoutId = layoutId;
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
            convertView = inflater.inflate(layoutId, parent, false);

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
}
