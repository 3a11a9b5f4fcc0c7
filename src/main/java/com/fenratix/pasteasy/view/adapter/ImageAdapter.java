/*
 * Supplies the square thumbnails of one multi-image feed entry to a horizontal list. The items are
 * copied into the adapter's own list at construction, so later changes to the caller's list are
 * not seen. Each getView looks up the item's content in a bitmap cache shared with FeedAdapter,
 * and on a miss posts a ThumbnailLoader to a private HandlerThread. Loaded bitmaps are cached
 * under that content and passed to the listener, and destroy() drops pending loads and quits the
 * thread.
 */
package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.utility.BitmapCache;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.SquareImageView;
import com.fenratix.pasteasy.view.utility.ThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

import unnamed.ImageItemClickListener;

public class ImageAdapter extends ArrayAdapter<ClipboardData> implements ThumbnailLoader.OnThumbnailStatusListener {

    public interface OnImageAdapterInteractionListener {
        public void onImageThumbnailLoaded(final ViewHolder holder, final Bitmap thumbnail);
        public void onImageClick(final int feedPosition, final int position);
    }

    /**
     * Set as the image's tag, so a click handler can recover both the feed row and the image
     * index.
     */
    public static class ViewHolder {
        public SquareImageView mImage;
        public int mParentPosition;
        public int mDataPosition;
    }

    private final LayoutInflater inflater;
    private final List<ClipboardData> items;
    private final int itemLayoutId;
    /**
     * The feed row index at construction; it is not updated if the feed list shifts later.
     */
    private final int parentPosition;

    private final float contentWidth;
    private BitmapCache<String> bitmapCache;
    private ThumbnailLoader thumbnailLoader;
    private Handler handler;
    private final OnImageAdapterInteractionListener listener;

    public static OnImageAdapterInteractionListener getListener(ImageAdapter adapter) {
        return adapter.listener;
    }

    private final View.OnClickListener clickListener = new ImageItemClickListener(this);

    public ImageAdapter(final Context context, final int itemLayoutId, final int parentPosition, final List<ClipboardData> items, final BitmapCache<String> bitmapCache, final OnImageAdapterInteractionListener listener) {
        super(context, itemLayoutId, items);
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
        this.parentPosition = parentPosition;
        this.items = new ArrayList<>(items.size());
        for (ClipboardData data : items) {
            this.items.add(data);
        }
        this.listener = listener;
        // Every ImageAdapter starts its own thread, and FeedAdapter builds a new ImageAdapter on
        // each bind of a ready multi-image row.
        HandlerThread thread = new HandlerThread("ImageAdapter");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.bitmapCache = bitmapCache;
        // Screen width minus the side paddings and the peek of the next image
        this.contentWidth = context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimension(R.dimen.feed_item_content_image_horizontal_padding) * 2
                - context.getResources().getDimension(R.dimen.feed_item_content_multiple_images_reveal_size);
    }

    /**
     * Empties only the private copy, not the list passed to the constructor.
     */
    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    @Override
    public void onThumbnailLoaded(FeedAdapter.ViewHolder holder, String path, Bitmap bitmap) {}

    @Override
    public void onThumbnailLoaded(final ViewHolder holder, final int position, final Bitmap bitmap) {
        // Cached under the content of the item at that position, so later binds of the same
        // content hit; the forward is skipped when no holder was given.
        bitmapCache.insert(items.get(position).getContent(), bitmap);
        if (holder != null) {
            listener.onImageThumbnailLoaded(holder, bitmap);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ClipboardData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, and hasStableIds is not overridden.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            holder = new ViewHolder();
            holder.mImage = (SquareImageView) convertView.findViewById(R.id.image_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Params are set only when the measured width differs; a view not yet laid out reports 0
        // and so gets them.
        if (holder.mImage.getWidth() != contentWidth) {
            TwoWayView.LayoutParams params = new TwoWayView.LayoutParams((int) contentWidth, (int) contentWidth);
            holder.mImage.setLayoutParams(params);
        }

        holder.mParentPosition = parentPosition;
        holder.mDataPosition = position;
        // Every bind rewrites the tag holder's positions, so a recycled image view reports the
        // item it shows now.
        holder.mImage.setTag(holder);

        ClipboardData item = items.get(position);
        holder.mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = bitmapCache.get(item.getContent());
        if (bitmap != null) {
            holder.mImage.setImageBitmap(bitmap);
        } else {
            // Each miss creates a new loader; the field keeps only the latest one.
            thumbnailLoader = new ThumbnailLoader(item.getContent(), holder, position, this);
            handler.post(thumbnailLoader);
        }

        return convertView;
    }
}
