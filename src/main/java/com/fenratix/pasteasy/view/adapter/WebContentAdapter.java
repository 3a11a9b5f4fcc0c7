/*
 * Lists WebContent entries as rows holding an optional title and an optional body text. getView
 * reuses a recycled row when one is supplied, reading the WebContentViewHolder saved in its tag;
 * otherwise it inflates the layout and builds that holder. Each text view is hidden with View.GONE
 * when its string is null or empty, so the row takes no space for it, and is shown with the text
 * otherwise.
 */
package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.WebContent;

import java.util.List;

import unnamed.WebContentViewHolder;

/**
 * Custom adapter for web content oriented classes
 *
 *
 */
public class WebContentAdapter
        extends ArrayAdapter<WebContent> {

//-- Members  ---------------------------------------------

    private final Context context;
    private final LayoutInflater inflater;
    private final int layoutId;
    private List<WebContent> webContents;

//--  Methods  ---------------------------------------------

    public WebContentAdapter(Context context, int layoutId,
                         List<WebContent> webContents) {
        super(context, layoutId, webContents);

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.layoutId = layoutId;
        this.webContents = webContents;
    }

    @Override
    public int getCount() {
        return webContents.size();
    }

    @Override
    public WebContent getItem(int position) {
        return webContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, e.g. the first entry has id 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds references to item views for recycling
        WebContentViewHolder holder;

        if (convertView == null) {
            // Inflate the item layout and generate its view holder
            convertView = inflater.inflate(layoutId, parent, false);

            holder = new WebContentViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.web_content_title);
            holder.content = (TextView)convertView.findViewById(R.id.web_content_content);

            // Store view holder for later recycling
            convertView.setTag(holder);
        } else {
            // ViewHolder was previously stored, just recover it
            holder = (WebContentViewHolder)convertView.getTag();
        }

        // The holder records which position the row now shows, updated on every call because a
        // recycled row may have held another entry.
        holder.position = position;

        WebContent webContent = webContents.get(position);

        String text = webContent.getTitle();
        // Null is tested first, so isEmpty is never called on null; e.g. a title of "" hides the
        // title view.
        if ((text == null) ||
                (text.isEmpty())) {

            holder.title.setVisibility(View.GONE);
        } else {
            // Update title if available
            holder.title.setText(text);
            // VISIBLE is set explicitly because a recycled row may have hidden this view for an
            // earlier entry.
            holder.title.setVisibility(View.VISIBLE);
        }

        text = webContent.getContent();
        if ((text == null) ||
                (text.isEmpty())) {

            // GONE also frees the view's space, so an entry with only a title shows no empty gap
            // below it.
            holder.content.setVisibility(View.GONE);
        } else {
            // Update content if available
            holder.content.setText(text);
            // Setting VISIBLE again undoes any GONE left by the entry this row last showed.
            holder.content.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
