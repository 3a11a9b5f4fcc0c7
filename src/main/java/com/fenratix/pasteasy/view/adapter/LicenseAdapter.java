/*
 * Binds a list of License entries to list rows: each row shows the license's title and subtitle,
 * and its body is a string resource chosen by the license type and rendered as HTML. getView
 * inflates the row layout only when no recycled view is supplied, caches the three TextViews in a
 * LicenseViewHolder kept as the view's tag, and reads that holder back on later calls. The count,
 * the items and the rows all read the one list given to the constructor, and a row's id is simply
 * its position.
 */
package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.License;
import com.fenratix.pasteasy.view.utility.License.LicenseType;

import java.util.List;

import unnamed.LicenseViewHolder;

/**
 * Custom adapter used for third party license content uitility.
 *
 */
public class LicenseAdapter
    extends ArrayAdapter<License> {

//--  Members  ---------------------------------------------

    private final Context context;
    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<License> licenses;

//--  Methods  ---------------------------------------------

    public LicenseAdapter(Context context, int layoutId,
                          List<License> licenses) {
        // The same list is handed to ArrayAdapter and kept in licenses, which getCount, getItem
        // and getView read directly.
        super(context, layoutId, licenses);

        this.context = context;
        // The inflater is built once from the context and reused for every row that needs
        // inflating.
        this.inflater = LayoutInflater.from(context);

        this.layoutId = layoutId;
        this.licenses = licenses;
    }

    @Override
    public int getCount() {
        return licenses.size();
    }

    @Override
    public License getItem(int position) {
        return licenses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, e.g. the fourth row has id 3, so an id follows the slot rather than
        // the license.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds references to item views for recycling
        LicenseViewHolder holder;

        // A null convertView means no row can be reused; otherwise its tag already holds the
        // holder stored below.
        if (convertView == null) {
            // Inflate the item layout and generate its view holder
            convertView = inflater.inflate(layoutId, parent, false);

            holder = new LicenseViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.license_title);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.license_subtitle);
            holder.contentView = (TextView)convertView.findViewById(R.id.license_content);

            // Store view holder for later recycling
            convertView.setTag(holder);
        } else {
            // ViewHolder was previously stored, just recover it
            holder = (LicenseViewHolder)convertView.getTag();
        }

        License license = licenses.get(position);

        // Title and subtitle are set on every call, so a recycled row never keeps the previous
        // license's text.
        holder.titleView.setText(license.getTitle());
        holder.subtitleView.setText(license.getSubtitle());

        License.LicenseType type = license.getType();

        // Each known type maps to one HTML string resource, and Html.fromHtml turns its tags into
        // styled text for the content view.
        switch (type) {
            case LICENSE_MIT:
                holder.contentView.setText(Html.fromHtml(
                        context.getString(R.string.mit_license)));
                break;

            case LICENSE_APACHE_V2:
                holder.contentView.setText(Html.fromHtml(
                        context.getString(R.string.apache_license_v2)));
                break;

            case LICENSE_ANDROID_ASYNC:
                holder.contentView.setText(Html.fromHtml(
                        context.getString(R.string.androidasync_license)));
                break;

            case LICENSE_JMDNS:
                holder.contentView.setText(Html.fromHtml(
                        context.getString(R.string.jmdns_license)));
                break;

            case LICENSE_VIEWPAGER_INDICATOR:
                holder.contentView.setText(Html.fromHtml(
                        context.getString(R.string.viewpagerindicator_license)));
                break;

            case LICENSE_TWOWAYVIEW:
                holder.contentView.setText(Html.fromHtml(
                        context.getString(R.string.twowayview_license)));
                break;
        }

        return convertView;
    }
}
