/*
 * Binds a newest-first list of ClipboardCache entries to feed rows. A row shows plain text, a
 * text-file preview, one square image, or a horizontal strip of images, along with share,
 * copy/save and delete buttons. addFeed, removeFeed, the refresh methods, clear and updateLimit
 * change the shared list while holding the adapter's monitor, and getView reads that list to fill
 * one ViewHolder per row. Single-image thumbnails are loaded by ThumbnailLoader runnables posted
 * to a private HandlerThread, kept in a BitmapCache, and handed back through OnFeedStatusListener.
 * Multi-image entries get a nested ImageAdapter that shares the same cache. destroy() quits that
 * thread and empties the cache and the list.
 */
package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistoryLimitType;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistoryLimiter;
import com.fenratix.pasteasy.core.utility.BitmapCache;
import com.fenratix.pasteasy.core.utility.RelativeDateFormatter;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.HorizontalListView;
import com.fenratix.pasteasy.view.LinkifyTextView;
import com.fenratix.pasteasy.view.PieProgressDrawable;
import com.fenratix.pasteasy.view.SquareImageView;
import com.fenratix.pasteasy.view.utility.ThumbnailLoader;

import java.io.File;
import java.util.List;

import unnamed.FeedCopyClickListener;
import unnamed.FeedDeleteClickListener;
import unnamed.FeedImageItemClickListener;
import unnamed.FeedShareClickListener;

/**
 * The adapter is itself the callback target for nested image strips and for its own thumbnail
 * loaders, and it passes their results on to OnFeedStatusListener.
 */
public class FeedAdapter extends ArrayAdapter<ClipboardCache> implements ImageAdapter.OnImageAdapterInteractionListener, ThumbnailLoader.OnThumbnailStatusListener {

    /**
     * Host callbacks: for refreshes and loaded bitmaps the adapter reports positions or holders
     * instead of redrawing rows itself.
     */
    public interface OnFeedStatusListener {
        public void onFeedShareClick(final ClipboardCache feed);
        public void onFeedCopyClick(final ClipboardCache feed);
        public void onFeedSaveClick(final ClipboardCache feed);
        public void onFeedDeleteClick(final ClipboardCache feed);
        public void onFeedProgressRefresh(final int position);
        public void onFeedCompleteRefresh(final int position);
        public void onFeedThumbnailLoaded(final ViewHolder holder, final Bitmap thumbnail);
        public void onFeedThumbnailListLoaded(final ImageAdapter.ViewHolder holder, final Bitmap thumbnailList);
        public void onFeedImageClick(final int feedPosition, final int position);
        /**
         * Read by updateLimit for every type except LIMIT; the value it returns becomes both the
         * limiter's limit and the cap used by getCount.
         */
        public int onGetHistoryLimit();
    }

    /**
     * Row view lookups, stored as the row's tag; getView rewrites mPosition and mCache on every
     * bind, so they always name the entry the recycled row currently shows.
     */
    public static class ViewHolder {
        public int mPosition;
        public ClipboardCache mCache;
        public TextView mHostname;
        public TextView mDate;
        public LinkifyTextView mTextContent;
        public SquareImageView mImageContent;
        public HorizontalListView mImageList;
        public SquareImageView mImageListEmpty;
        public ImageView mProgress;
        public ImageButton mShareButton;
        public ImageButton mCopyButton;
        public ImageButton mDeleteButton;
    }

    private final LayoutInflater inflater;
    private final List<ClipboardCache> feedItems;
    private final Context context;
    private final int itemLayoutId;

    private final RelativeDateFormatter dateFormatter;

    /**
     * Side length in pixels of square image content, computed once in the constructor.
     */
    private final float contentWidth;
    private ClipboardHistoryLimitType historyLimitType;
    /**
     * Cap on the number of rows getCount reports; starts at the resource default and is replaced
     * by updateLimit.
     */
    private int historyLimit;
    private ClipboardHistoryLimiter historyLimiter;
    private BitmapCache<String> bitmapCache;
    /**
     * Holds only the most recently posted loader; each cache miss in getView replaces it.
     */
    private ThumbnailLoader thumbnailLoader;
    /**
     * Posts loaders to this adapter's own background looper, which runs them one at a time in
     * posting order.
     */
    private Handler handler;
    private int imageMargin;

    private final OnFeedStatusListener listener;

    /**
     * Static accessor that gives any code holding an adapter reference the host listener.
     */
    public static OnFeedStatusListener getListener(FeedAdapter adapter) {
        return adapter.listener;
    }

    /**
     * getView sets each button's tag to the row's ClipboardCache, so a single listener instance
     * per action can serve every row.
     */
    private final View.OnClickListener shareClickListener = new FeedShareClickListener(this);
    private final View.OnClickListener copyClickListener = new FeedCopyClickListener(this);
    private final View.OnClickListener deleteClickListener = new FeedDeleteClickListener(this);
    private final AdapterView.OnItemClickListener imageItemClickListener = new FeedImageItemClickListener(this);

    public FeedAdapter(final Context context, final int itemLayoutId, final List<ClipboardCache> feedItems, final ClipboardHistoryLimitType historyLimitType, final OnFeedStatusListener listener) {
        super(context, itemLayoutId, feedItems);
        this.context = context;
        this.feedItems = feedItems;
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
        this.historyLimitType = historyLimitType;
        this.listener = listener;
        // The name includes this adapter's toString(), so threads from several adapters have
        // different names.
        HandlerThread thread = new HandlerThread("FeedAdapter" + this);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        // maxMemory() is in bytes and is divided by 1024, then the cache is given an eighth of
        // that; for example, a 256 MB heap gives 262144 and a cache size of 32768.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        this.bitmapCache = new BitmapCache<>(maxMemory / 8);
        this.imageMargin = context.getResources().getDimensionPixelSize(R.dimen.slide_show_page_margin);
        this.dateFormatter = new RelativeDateFormatter(context);
        // Default row cap, used until updateLimit changes it.
        this.historyLimit = context.getResources().getInteger(R.integer.pref_history_size_limit);
        this.historyLimiter = new ClipboardHistoryLimiter(this.context);
        // Screen width minus the side paddings and the peek of the next image
        this.contentWidth = context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimension(R.dimen.feed_item_content_image_horizontal_padding) * 2
                - context.getResources().getDimension(R.dimen.feed_item_content_multiple_images_reveal_size);
    }

    /**
     * New entries go to index 0 so the list stays newest first. Duplicates are found by timestamp,
     * not equals, so a second entry with the same millisecond timestamp is dropped. Null is
     * ignored.
     */
    public void addFeed(final ClipboardCache feed) {
        if (feed != null) {
            synchronized (this) {
                boolean contains = false;
                long id = feed.getTimestampMs();
                for (ClipboardCache cache : feedItems) {
                    if (cache.getTimestampMs() == id) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    feedItems.add(0, feed);
                    // LIMIT_WITH_VALUE has no break: it pushes historyLimit into the limiter and
                    // falls through to limit(), so both limiting types call limit(). Every type,
                    // including these two, then reaches trim() below.
                    switch (historyLimitType) {
                        case LIMIT_WITH_VALUE:
                            historyLimiter.updateLimit(historyLimit);
                        case LIMIT:
                            historyLimiter.limit(feedItems);
                        default:
                            break;
                    }
                    historyLimiter.trim(feedItems);
                    // Reached only when an entry was actually added; a duplicate leaves the list
                    // and the view untouched.
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removal uses List.remove, which matches by equals, unlike addFeed's timestamp match; a feed
     * that is absent still triggers a notify.
     */
    public void removeFeed(final ClipboardCache feed) {
        if (feed != null) {
            synchronized (this) {
                feedItems.remove(feed);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the element that equals the feed with the passed instance and reports its index to
     * the host instead of calling notifyDataSetChanged, so only that row needs redrawing. A feed
     * that is not listed is ignored.
     */
    public void refreshFeedProgress(final ClipboardCache feed) {
        if (feed != null) {
            synchronized (this) {
                if (feedItems.contains(feed)) {
                    int position = feedItems.indexOf(feed);
                    feedItems.set(position, feed);
                    listener.onFeedProgressRefresh(position);
                }
            }
        }
    }

    /**
     * Like refreshFeedProgress, but reports completion; historyLimiter.cleanUp() runs even when
     * the feed is no longer in the list.
     */
    public void refreshFeedComplete(final ClipboardCache feed) {
        if (feed != null) {
            synchronized (this) {
                if (feedItems.contains(feed)) {
                    int position = feedItems.indexOf(feed);
                    feedItems.set(position, feed);
                    listener.onFeedCompleteRefresh(position);
                }
                historyLimiter.cleanUp();
            }
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            feedItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * LIMIT restores the resource default without touching the limiter or trimming the list. Every
     * other type asks the host for the limit, applies it and trims at once. getCount changes in
     * both cases, but no notify is issued here.
     */
    public void updateLimit(final ClipboardHistoryLimitType type) {
        synchronized (this) {
            this.historyLimitType = type;
            switch (type) {
                case LIMIT:
                    historyLimit = context.getResources().getInteger(R.integer.pref_history_size_limit);
                    break;
                default:
                    historyLimit = listener.onGetHistoryLimit();
                    historyLimiter.updateLimit(historyLimit);
                    historyLimiter.trim(feedItems);
            }
        }
    }

    /**
     * Pending loader tasks are dropped before the looper quits, and after that, posts to handler
     * are not run. The list is cleared without notifying observers.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();

        bitmapCache.clear();
        feedItems.clear();
    }

    @Override
    public void onThumbnailLoaded(final ViewHolder holder, final String path, final Bitmap bitmap) {
        // The cache key is the path the loader read, the content of the entry's first data item,
        // the same key getView() uses for lookup, so a list that shifts while loading does not
        // move the bitmap to another entry.
        bitmapCache.insert(path, bitmap);
        // The holder may have been rebound since the load began; its mCache and mPosition tell
        // which entry it shows now.
        listener.onFeedThumbnailLoaded(holder, bitmap);
    }

    /**
     * Empty: feed thumbnails are cached and forwarded only through the path-based overload.
     */
    @Override
    public void onThumbnailLoaded(ImageAdapter.ViewHolder holder, int position, Bitmap bitmap) {}

    @Override
    public void onImageThumbnailLoaded(final ImageAdapter.ViewHolder holder, final Bitmap bitmap) {
        // Nothing is cached here, because ImageAdapter has already put the bitmap into the shared
        // cache before calling back.
        listener.onFeedThumbnailListLoaded(holder, bitmap);
    }

    @Override
    public void onImageClick(final int feedPosition, final int position) {
        // feedPosition is the parentPosition the ImageAdapter was built with, that is, the feed
        // row index at bind time.
        listener.onFeedImageClick(feedPosition, position);
    }

    @Override
    public int getCount() {
        synchronized (this) {
            // For example, 120 stored entries with a limit of 100 give 100 rows; entries beyond
            // the cap stay in the list but are never bound.
            return feedItems.size() > historyLimit ? historyLimit : feedItems.size();
        }
    }

    @Override
    public ClipboardCache getItem(int position) {
        return feedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Timestamps serve as stable ids and are the same key addFeed uses to reject duplicates.
        return feedItems.get(position).getTimestampMs();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        final ClipboardCache cache = feedItems.get(position);
        // A recycled view with no tag is treated like a missing one and the row is inflated fresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            holder = new ViewHolder();
            holder.mHostname = (TextView) convertView.findViewById(R.id.feed_item_hostname);
            holder.mDate = (TextView) convertView.findViewById(R.id.feed_item_date);
            holder.mTextContent = (LinkifyTextView) convertView.findViewById(R.id.feed_item_content_text);
            holder.mImageContent = (SquareImageView) convertView.findViewById(R.id.feed_item_content_image);
            holder.mImageList = (HorizontalListView) convertView.findViewById(R.id.feed_item_content_image_list);
            holder.mImageListEmpty = (SquareImageView) convertView.findViewById(R.id.feed_item_content_image_list_empty);
            holder.mImageList.setEmptyView(holder.mImageListEmpty);
            holder.mProgress = (ImageView) convertView.findViewById(R.id.feed_item_content_progress);
            holder.mShareButton = (ImageButton) convertView.findViewById(R.id.feed_item_action_share);
            holder.mCopyButton = (ImageButton) convertView.findViewById(R.id.feed_item_action_copy);
            holder.mDeleteButton = (ImageButton) convertView.findViewById(R.id.feed_item_action_delete);

            // Each row gets its own drawable, so setting the level on one row does not move
            // another row's pie.
            PieProgressDrawable drawable = new PieProgressDrawable();
            drawable.setProgressColor(context.getResources().getColor(R.color.v2_blue));
            drawable.setBackgroundColor(context.getResources().getColor(R.color.v2_feed_title_text_color));
            holder.mProgress.setImageDrawable(drawable);

            holder.mShareButton.setColorFilter(context.getResources().getColor(R.color.v2_feed_title_text_color));
            holder.mCopyButton.setColorFilter(context.getResources().getColor(R.color.v2_feed_title_text_color));
            holder.mDeleteButton.setColorFilter(context.getResources().getColor(R.color.v2_feed_title_text_color));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mPosition = position;
        holder.mCache = cache;
        holder.mHostname.setText(cache.getDeviceInfo().getHostname());
        holder.mDate.setText(dateFormatter.format(cache.getTimestampMs()));

        holder.mShareButton.setTag(cache);
        holder.mCopyButton.setTag(cache);
        holder.mDeleteButton.setTag(cache);

        // Listeners and the enabled state are reset on every bind, because an in-progress entry
        // bound earlier may have disabled these buttons on this recycled view.
        holder.mShareButton.setOnClickListener(shareClickListener);
        holder.mCopyButton.setOnClickListener(copyClickListener);
        holder.mDeleteButton.setOnClickListener(deleteClickListener);
        holder.mShareButton.setEnabled(true);
        holder.mCopyButton.setEnabled(true);
        holder.mDeleteButton.setEnabled(true);

        PieProgressDrawable drawable;
        // Each branch sets the visibility of every content view, since a recycled row may still
        // show another type's layout. A type not listed here leaves the previous content views as
        // they were.
        switch (cache.getType()) {
            case TEXT_CACHE:
                try {
                    holder.mProgress.setVisibility(View.GONE);
                    holder.mImageContent.setVisibility(View.GONE);
                    holder.mImageList.setVisibility(View.GONE);
                    holder.mImageListEmpty.setVisibility(View.GONE);
                    holder.mCopyButton.setImageResource(R.drawable.ic_copy);
                    String text = holder.mCache.getData().getContent();
                    // Only a preview of long text is shown
                    String content;
                    // For example, a 1000-character text shows only its first 640 characters.
                    if (text.length() > 640) {
                        content = text.substring(0, 640);
                    } else {
                        content = text;
                    }

                    holder.mTextContent.setText(content);
                    holder.mTextContent.setVisibility(View.VISIBLE);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case TEXT_FILE_CACHE:
                bindTextFile(holder);
                break;
            case IMAGE_FILE_DOWNLOAD_CACHE:
            case FILE_SERVE_CACHE:
                // More than one data item uses the horizontal strip; otherwise the single square
                // image is used.
                if (cache.getDataCount() > 1) {
                    holder.mTextContent.setVisibility(View.GONE);
                    holder.mImageContent.setVisibility(View.GONE);
                    holder.mImageList.setVisibility(View.VISIBLE);
                    holder.mImageListEmpty.setVisibility(View.VISIBLE);
                    holder.mProgress.setVisibility(View.INVISIBLE);
                    holder.mCopyButton.setImageResource(R.drawable.ic_save);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) contentWidth, (int) contentWidth);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // Params are replaced only when the measured width differs; a view not yet
                    // laid out reports 0 and so always gets them.
                    if (holder.mImageListEmpty.getWidth() != contentWidth) {
                        holder.mImageListEmpty.setLayoutParams(params);
                    }

                    if (holder.mProgress.getWidth() != contentWidth) {
                        holder.mProgress.setLayoutParams(params);
                    }

                    if (holder.mCache.isFileReady()) {
                        // Every bind of a ready entry builds a new ImageAdapter. It is given this
                        // adapter's bitmap cache, so strip thumbnails are shared, and the row
                        // position, so image clicks route back through onImageClick.
                        ImageAdapter adapter = new ImageAdapter(context, R.layout.image_item, holder.mPosition, holder.mCache.getAllData(), bitmapCache, this);
                        holder.mImageList.setAdapter(adapter);
                        holder.mImageList.setItemMargin(imageMargin);
                        holder.mImageList.setOnItemClickListener(imageItemClickListener);
                    } else {
                        // While the transfer runs, the actions are disabled and any old strip
                        // adapter is emptied, so the recycled row shows none of a previous entry's
                        // images.
                        holder.mShareButton.setEnabled(false);
                        holder.mCopyButton.setEnabled(false);
                        holder.mDeleteButton.setEnabled(false);

                        ImageAdapter adapter = (ImageAdapter) holder.mImageList.getAdapter();
                        if (adapter != null) {
                            adapter.clear();
                        }

                        drawable = (PieProgressDrawable) holder.mProgress.getDrawable();
                        // Downloads draw blue progress on the title color; other transfers swap
                        // the two colors.
                        if (holder.mCache.getType() == CacheType.IMAGE_FILE_DOWNLOAD_CACHE) {
                            drawable.setProgressColor(context.getResources().getColor(R.color.v2_blue));
                            drawable.setBackgroundColor(context.getResources().getColor(R.color.v2_feed_title_text_color));
                        } else {
                            drawable.setProgressColor(context.getResources().getColor(R.color.v2_feed_title_text_color));
                            drawable.setBackgroundColor(context.getResources().getColor(R.color.v2_blue));
                        }

                        holder.mProgress.setVisibility(View.VISIBLE);
                        // The pie level comes from the entry's average progress.
                        bindProgress(holder);
                    }
                } else {
                    holder.mTextContent.setVisibility(View.GONE);
                    holder.mImageContent.setVisibility(View.VISIBLE);
                    holder.mImageList.setVisibility(View.GONE);
                    holder.mImageListEmpty.setVisibility(View.GONE);
                    holder.mProgress.setVisibility(View.INVISIBLE);
                    holder.mCopyButton.setImageResource(R.drawable.ic_save);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) contentWidth, (int) contentWidth);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    if (holder.mImageContent.getWidth() != contentWidth) {
                        holder.mImageContent.setLayoutParams(params);
                    }

                    if (holder.mProgress.getWidth() != contentWidth) {
                        holder.mProgress.setLayoutParams(params);
                    }

                    if (holder.mCache.isFileReady()) {
                        // On a hit the bitmap is shown at once with center crop; on a miss the
                        // progress view is shown and a load is posted to the background looper.
                        Bitmap bitmap = bitmapCache.get(holder.mCache.getAllData().get(0).getContent());
                        if (bitmap != null) {
                            holder.mImageContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.mImageContent.setImageBitmap(bitmap);
                        } else {
                            holder.mProgress.setVisibility(View.VISIBLE);
                            // A new loader is created for each miss, as ImageAdapter does, so each
                            // row bound before the loader thread runs gets its own thumbnail.
                            thumbnailLoader = new ThumbnailLoader(holder.mCache.getAllData().get(0).getContent(), holder, holder.mPosition, this);

                            handler.post(thumbnailLoader);
                        }
                    } else {
                        holder.mShareButton.setEnabled(false);
                        holder.mCopyButton.setEnabled(false);
                        holder.mDeleteButton.setEnabled(false);
                        // Clearing the old image while the transfer runs keeps a recycled row from
                        // showing another entry's image.
                        holder.mImageContent.setImageDrawable(null);

                        drawable = (PieProgressDrawable) holder.mProgress.getDrawable();
                        if (holder.mCache.getType() == CacheType.IMAGE_FILE_DOWNLOAD_CACHE) {
                            drawable.setProgressColor(context.getResources().getColor(R.color.v2_blue));
                            drawable.setBackgroundColor(context.getResources().getColor(R.color.v2_feed_title_text_color));
                        } else {
                            drawable.setProgressColor(context.getResources().getColor(R.color.v2_feed_title_text_color));
                            drawable.setBackgroundColor(context.getResources().getColor(R.color.v2_blue));
                        }

                        holder.mProgress.setVisibility(View.VISIBLE);
                        bindProgress(holder);
                    }
                }
                break;
        }

        return convertView;
    }

    /**
     * The text view is INVISIBLE rather than GONE, so it keeps its space until the file is ready.
     * Files are read in list order on the calling thread, and the first one that exists with a
     * non-empty read is shown. If none qualifies, an error message is shown.
     */
    private void bindTextFile(ViewHolder holder) {
        holder.mProgress.setVisibility(View.GONE);
        holder.mImageContent.setVisibility(View.GONE);
        holder.mImageList.setVisibility(View.GONE);
        holder.mImageListEmpty.setVisibility(View.GONE);
        holder.mTextContent.setVisibility(View.INVISIBLE);
        holder.mCopyButton.setImageResource(R.drawable.ic_copy);

        if (holder.mCache.isFileReady()) {
            // Show the first existing, non-empty file
            String content = "";
            for (ClipboardData data : holder.mCache.getAllData()) {
                File file = new File(data.getContent());
                if (file.exists()) {
                    content = Utils.readSmallFile(file, true);
                    if (!content.isEmpty()) {
                        break;
                    }
                }
            }

            if (!content.isEmpty()) {
                // Uses the same 640-character preview cut as plain text entries.
                if (content.length() > 640) {
                    content = content.substring(0, 640);
                }
                holder.mTextContent.setText(content);
            } else {
                holder.mTextContent.setText(context.getString(R.string.file_not_found_error_message));
            }
            holder.mTextContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The average progress is cast to an int level, which truncates; for example, 42.7 becomes 42.
     */
    private static void bindProgress(final ViewHolder holder) {
        holder.mProgress.setImageLevel((int) holder.mCache.getAverageProgress());
    }
}
