package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistoryLimitType;

import java.util.List;

/**
 * Adapter created to display feed items in reverse order.
 *
 */
public class ReverseFeedAdapter
    extends FeedAdapter {

//--  Methods  ---------------------------------------------

    public ReverseFeedAdapter(Context context, int layoutId,
                                  List<ClipboardCache> feedItems,
                                  FeedAdapter.OnFeedStatusListener onFeedStatusListener) {
        // Always uses the LIMIT history type; callers cannot pick another one.
        super(context, layoutId, feedItems, ClipboardHistoryLimitType.LIMIT, onFeedStatusListener);
    }

    /**
     * Position 0 maps to the last item; with 5 items, position 0 gives index 4 and position 4
     * gives index 0.
     */
    @Override
    public ClipboardCache getItem(int position) {
        return super.getItem(reversePosition(position));
    }

    /**
     * The id is the reversed index, so ids match the list's own indices.
     */
    @Override
    public long getItemId(int position) {
        // Reverse the position to match the modified one
        return reversePosition(position);
    }

    /**
     * The superclass's getView is called with the list index, so it must not reverse the position
     * again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reverse the position to match the modified adapter positions
        return super.getView(reversePosition(position), convertView, parent);
    }

    /**
     * Reverses the position passed in to correspond to the actual element
     * desired in the adapter's list.
     *
     * @param position  the position to be corrected
     *
     * @return corrected position for this adapter's list
     */
    public int reversePosition(final int position) {
        // Reverse the index to match the original one
        return getCount() - 1 - position;
    }
}
