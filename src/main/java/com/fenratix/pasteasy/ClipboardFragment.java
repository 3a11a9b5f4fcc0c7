/*
 * Shows the clipboard history as a list, with a getting-started view as its header and a pro pack
 * as its footer, and animates feeds as they are inserted, copied, shared and removed. The host
 * activity must implement the interaction listener. onAttach casts it, the view lifecycle and most
 * user actions are forwarded to it, and onDetach clears it. setFeedList must run after
 * onCreateView to create the FeedAdapter and wire up the list, and insertNew, insertCopied,
 * delete, clear and the progress updates all use that adapter. UI work from callbacks is posted to
 * a Handler made in onCreate, and onDestroyView drops everything still pending. Static methods
 * that take the fragment as an argument expose its private fields and operations to code outside
 * the class.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistoryLimitType;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.GettingStartedView;
import com.fenratix.pasteasy.view.GettingStartedView$OnViewInteractionListener;
import com.fenratix.pasteasy.view.ProPack;
import com.fenratix.pasteasy.view.adapter.FeedAdapter;
import com.fenratix.pasteasy.view.adapter.ImageAdapter;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;

import java.util.HashMap;
import java.util.List;

import unnamed.CacheAnimationEndListener;
import unnamed.CacheAnimationEndListenerAlt;
import unnamed.CopyAnimationListener;
import unnamed.DeferredCacheDisplay;
import unnamed.DeferredCacheDisplayForced;
import unnamed.DeleteAnimationStarter;
import unnamed.FeedAddPreDrawSetup;
import unnamed.FeedItemClickListener;
import unnamed.FeedThumbnailUpdater;
import unnamed.ImageThumbnailUpdater;
import unnamed.ItemViewRefresher;
import unnamed.ItemViewRefresherAlt;
import unnamed.ListPreDrawAnimator;
import unnamed.PreviewLayoutListener;
import unnamed.ScrapViewRecycler;
import unnamed.ThumbnailRemoveListener;

/**
 * As the header, footer and adapter listener, it receives the more-button clicks and the
 * thumbnail, progress and per-feed action callbacks.
 */
public class ClipboardFragment extends ListFragment implements GettingStartedView$OnViewInteractionListener, ProPack.OnViewInteractionListener, FeedAdapter.OnFeedStatusListener {

    /**
     * Token for progress-refresh posts, so onFeedCompleteRefresh can cancel every pending one with
     * removeCallbacksAndMessages before it posts the completion refresh.
     */
    private final Object refreshToken = new Object();

    /**
     * Filled by removeFeedAnimated just before a removal, with the top in pixels of each remaining
     * visible row, keyed by adapter item id.
     */
    private final HashMap<Long, Integer> savedItemTops = new HashMap<Long, Integer>();

    // Device screen width in pixels.
    private int screenWidth;

    // The feed image view will be animated to this position in copy process
    private float targetY;

    /**
     * Takes no arguments; all setup happens in onCreate and onCreateView.
     */
    public static ClipboardFragment newInstance() {
        ClipboardFragment fragment = new ClipboardFragment();
        return fragment;
    }

    /**
     * Set in onAttach and null after onDetach; only the two more-button handlers check it for
     * null.
     */
    private ClipboardFragment$OnFragmentInteractionListener listener;

    private ListView listView;

    private FeedAdapter feedAdapter;

    // App handler to make delayed calls to update the UI.
    private Handler handler;

    /**
     * Read once in onCreate. Under the LIMIT type, a feed count at or above this value shows the
     * pro pack, and in removeFeedAnimated a count below it hides a visible pro pack.
     */
    private int historySizeLimit;

    /**
     * Null until setFeedList or updateLimit first sets it.
     */
    private ClipboardHistoryLimitType historyLimitType;

    private ProPack proPack;

    private GettingStartedView gettingStartedView;

    /**
     * Each wraps one view so it can be added to the list as a non-selectable header or footer.
     */
    private LinearLayout headerLayout, footerLayout;

    // The dim view is faded in behind the feed snapshot.
    private View dimView;

    // This image view holds a snapshot of the feed view for the animation.
    private ImageView transitionImageView;

    // The feed image view will be added dynamically to this container layout.
    private RelativeLayout containerLayout;

    // Duration of the animations on this fragment.
    private int animationDuration;

    // Interpolator used to control the animation feel.
    private Interpolator interpolator;

    /**
     * Both listeners are built once with this fragment and attached to the list whenever
     * setFeedList installs a new adapter.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new FeedItemClickListener(this);

    private final AbsListView.RecyclerListener recyclerListener = new ScrapViewRecycler(this);

    /**
     * The static getters below return private fields unchanged to code that holds a fragment
     * reference.
     */
    public static ListView getClipboardListView(ClipboardFragment fragment) {
        return fragment.listView;
    }

    /**
     * Removes the feed from the list and animates the remaining rows into place.
     */
    public static void removeFeedAnimated(ClipboardFragment fragment, ListView listView, View removedView, ClipboardCache clipboardCache) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // List positions count the header, so child c maps to adapter position
        // firstVisiblePosition + c - headerOffset. With first visible position 3 and a header,
        // child 2 is list position 5 and adapter position 4.
        int headerOffset = listView.getHeaderViewsCount() > 0 ? 1 : 0;
        // Remember the top of every other visible row; header and footer use the keys 0 and 1.
        for (int c = 0; c < listView.getChildCount(); c++) {
            View child = listView.getChildAt(c);
            if (child != removedView) {
                if (child == fragment.headerLayout) {
                    fragment.savedItemTops.put(0L, child.getTop());
                } else if (child == fragment.footerLayout) {
                    fragment.savedItemTops.put(1L, child.getTop());
                } else {
                    long itemId = fragment.feedAdapter.getItemId(firstVisiblePosition + c - headerOffset);
                    fragment.savedItemTops.put(itemId, child.getTop());
                }
            }
        }
        // The tops above are captured before removeFeed changes the adapter, so they describe the
        // layout as it was before the removal.
        fragment.feedAdapter.removeFeed(clipboardCache);
        fragment.listener.onClipboardFeedDeleted(clipboardCache);
        // Removing the last feed brings the getting-started header back with an animation.
        if (fragment.feedAdapter.getCount() == 0) {
            fragment.gettingStartedView.transitHiddenToPresent(true, null);
        }
        if (fragment.feedAdapter.getCount() < fragment.historySizeLimit && fragment.proPack.getVisibility() == View.VISIBLE) {
            fragment.proPack.transitPresentToHidden(true, null);
        }
        // The pre-draw listener receives this observer and the list, and runs on the next draw
        // after the adapter change, once layout has given the rows their new positions.
        ViewTreeObserver observer = listView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ListPreDrawAnimator(fragment, observer, listView));
    }

    /**
     * Gives code outside the class access to the private scroll-and-insert step.
     */
    public static void insertFeedAtTop(ClipboardFragment fragment, ClipboardCache clipboardCache) {
        fragment.scrollToTopAndInsert(clipboardCache);
    }

    /**
     * Places a snapshot of the feed view over the list and fades in the dim view.
     */
    public static void animateFeedImage(ClipboardFragment fragment, ClipboardCache clipboardCache, boolean forced) {
        // Runs only while the snapshot view is detached, so a request made while a snapshot is
        // showing does nothing.
        if (fragment.transitionImageView.getParent() == null) {
            int first = fragment.listView.getFirstVisiblePosition();
            int last = fragment.listView.getLastVisiblePosition();
            for (int c = first; c <= last; c++) {
                // Only visible positions are searched, and the match is by reference; list
                // position c is child c - first.
                if (clipboardCache != (ClipboardCache) fragment.listView.getItemAtPosition(c)) {
                    continue;
                }
                View feedView = fragment.listView.getChildAt(c - first);
                // The row top is shifted down by the navigation bar height before it is passed to
                // the layout listener.
                int top = (int) (feedView.getTop() + fragment.getResources()
                        .getDimension(R.dimen.navigation_bar_height));
                int left = feedView.getLeft();
                // The drawing cache is turned on only while the snapshot bitmap is built from it.
                feedView.setDrawingCacheEnabled(true);
                Bitmap snapshot = Bitmap.createBitmap(feedView.getDrawingCache());
                feedView.setDrawingCacheEnabled(false);
                // The previous snapshot's bitmap is recycled before the new one replaces it, which
                // releases its pixel memory.
                BitmapDrawable drawable = (BitmapDrawable) fragment.transitionImageView.getDrawable();
                if (drawable != null) {
                    Bitmap oldBitmap = drawable.getBitmap();
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                }
                fragment.transitionImageView.setImageBitmap(snapshot);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The layout listener is registered before the view joins the container, so it is
                // in place for the view's first layout; it is given the row position, the forced
                // flag and the cache.
                fragment.transitionImageView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new PreviewLayoutListener(fragment, left, top, forced, clipboardCache));
                fragment.containerLayout.addView(fragment.transitionImageView, params);
                break;
            }
            // This fade-in sits outside the loop, so the dim view appears even when no visible row
            // holds the cache.
            fragment.dimView.setAlpha(0);
            fragment.dimView.setVisibility(View.VISIBLE);
            fragment.dimView.animate().alpha(1).setDuration(fragment.animationDuration).setInterpolator(fragment.interpolator);
        }
    }

    public static ClipboardFragment$OnFragmentInteractionListener getInteractionListener(ClipboardFragment fragment) {
        return fragment.listener;
    }

    public static void insertCopiedFeedAtTop(ClipboardFragment fragment, ClipboardCache clipboardCache) {
        fragment.addCopiedFeed(clipboardCache);
    }

    public static Handler getHandler(ClipboardFragment fragment) {
        return fragment.handler;
    }

    public static ImageView getTransitionImageView(ClipboardFragment fragment) {
        return fragment.transitionImageView;
    }

    public static RelativeLayout getContainerLayout(ClipboardFragment fragment) {
        return fragment.containerLayout;
    }

    public static Interpolator getInterpolator(ClipboardFragment fragment) {
        return fragment.interpolator;
    }

    public static int getAnimationDuration(ClipboardFragment fragment) {
        return fragment.animationDuration;
    }

    public static LinearLayout getHeaderLayout(ClipboardFragment fragment) {
        return fragment.headerLayout;
    }

    public static LinearLayout getFooterLayout(ClipboardFragment fragment) {
        return fragment.footerLayout;
    }

    public static FeedAdapter getFeedAdapter(ClipboardFragment fragment) {
        return fragment.feedAdapter;
    }

    public static HashMap<Long, Integer> getSavedItemTops(ClipboardFragment fragment) {
        return fragment.savedItemTops;
    }

    public static ClipboardHistoryLimitType getHistoryLimitType(ClipboardFragment fragment) {
        return fragment.historyLimitType;
    }

    public static int getHistorySizeLimit(ClipboardFragment fragment) {
        return fragment.historySizeLimit;
    }

    public static ProPack getProPack(ClipboardFragment fragment) {
        return fragment.proPack;
    }

    public static int getScreenWidth(ClipboardFragment fragment) {
        return fragment.screenWidth;
    }

    public static View getDimView(ClipboardFragment fragment) {
        return fragment.dimView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        try {
            // A host that does not implement the listener fails at attach time, with a message
            // that names the activity.
            listener = (ClipboardFragment$OnFragmentInteractionListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        animationDuration = getResources().getInteger(R.integer.animation_duration);
        interpolator = new BaseInterpolator();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The y position that addCopiedFeed moves the snapshot to is the navigation bar height
        // plus the list's vertical padding, for example 56 + 8 = 64 pixels.
        targetY = getResources().getDimension(R.dimen.navigation_bar_height) + getResources().getDimension(R.dimen.feed_list_vertical_padding);
        historySizeLimit = getResources().getInteger(R.integer.pref_history_size_limit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_clipboard, container, false);

        listView = (ListView) fragmentView.findViewById(android.R.id.list);
        // The list starts invisible, and setFeedList fades it in.
        listView.setAlpha(0);

        containerLayout = (RelativeLayout) fragmentView.findViewById(R.id.clipboard_container);
        dimView = fragmentView.findViewById(R.id.clipboard_dim);
        // Created detached; animateFeedImage attaches it to containerLayout.
        transitionImageView = new ImageView(getActivity());

        gettingStartedView = new GettingStartedView(getActivity());
        gettingStartedView.setViewInteractionListener(this);

        headerLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerLayout.addView(gettingStartedView, headerParams);

        proPack = new ProPack(getActivity());
        proPack.setViewInteractionListener(this);
        footerLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        footerLayout.addView(proPack, footerParams);

        // Header and footer are added before any adapter is set, which ListView requires on older
        // platform versions; passing false keeps them from being selected.
        listView.addHeaderView(headerLayout, null, false);
        listView.addFooterView(footerLayout, null, false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        listener.onClipboardViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();

        listener.onClipboardViewResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Click listeners are cleared, and the adapter is destroyed and nulled, so the next
        // setFeedList builds a new adapter and rewires the list.
        gettingStartedView.setOnClickListener(null);
        proPack.setOnClickListener(null);
        listView.setOnItemClickListener(null);
        listView.setOnItemLongClickListener(null);

        if(feedAdapter != null) {
            feedAdapter.destroy();
            feedAdapter = null;
        }

        // A null token removes every pending callback and message, so nothing posted earlier runs
        // against the destroyed view.
        handler.removeCallbacksAndMessages(null);

        listener.onClipboardViewDestroyed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Must run after onCreateView because it uses listView, the header view and the footer view.
     * With no adapter, it creates one. With an empty list, it only clears the existing adapter and
     * keeps its listeners. Otherwise, it destroys the old adapter and builds a new one. For
     * example, a first call with 3 feeds creates an adapter, a later call with 0 feeds clears it,
     * and a call with 5 feeds after that replaces it.
     */
    public synchronized void setFeedList(List<ClipboardCache> feeds, ClipboardHistoryLimitType historyLimitType) {
        new StringBuilder("setFeedList: size=").append(feeds.size());

        this.historyLimitType = historyLimitType;

        boolean setupList = false;
        if(feedAdapter == null) {
            feedAdapter = new FeedAdapter(getActivity(), R.layout.clipboard_item, feeds, historyLimitType, this);
            setupList = true;

        } else if(feeds.isEmpty()) {
            feedAdapter.clear();

        } else {
            // Destroy the old adapter before replacing it.
            feedAdapter.destroy();
            feedAdapter = new FeedAdapter(getActivity(), R.layout.clipboard_item, feeds, historyLimitType, this);
            setupList = true;
        }

        if(setupList) {
            setListAdapter(feedAdapter);
            listView.setRecyclerListener(recyclerListener);
            listView.setOnItemClickListener(itemClickListener);
        }

        // The limit is applied on every path; the fade that follows waits one animation duration
        // before it starts.
        feedAdapter.updateLimit(historyLimitType);
        // Fade in the feed list view
        listView.animate().alpha(1).setDuration(animationDuration)
                .setStartDelay(animationDuration)
                .setListener(null);

        // A non-empty list maps to GONE and hides the header immediately; an empty list shows it.
        switch(feeds.size() > 0 ? View.GONE : View.VISIBLE) {
            case View.GONE:
                gettingStartedView.hidden();
                break;

            case View.VISIBLE:
                gettingStartedView.present();
                break;
        }

        // The pro pack appears only under the LIMIT type with a count at or above
        // historySizeLimit. With a limit of 20, 20 feeds under LIMIT show it, while 19 feeds, or
        // any other type, hide it.
        switch(historyLimitType == ClipboardHistoryLimitType.LIMIT &&
                feeds.size() >= historySizeLimit ? View.VISIBLE : View.GONE) {

            case View.GONE:
                proPack.hidden();
                break;

            case View.VISIBLE:
                proPack.present();
                break;
        }
    }

    /**
     * The adapter is updated only if one exists, but proPack must already have been created in
     * onCreateView.
     */
    public synchronized void updateLimit(ClipboardHistoryLimitType historyLimitType) {
        if(feedAdapter != null) {
            feedAdapter.updateLimit(historyLimitType);
        }

        this.historyLimitType = historyLimitType;
        // Switching to LIMIT_WITH_VALUE hides the pro pack without animation.
        if(this.historyLimitType == ClipboardHistoryLimitType.LIMIT_WITH_VALUE) {
            proPack.transitPresentToHidden(false, null);
        }
    }

    public synchronized void insertNew(ClipboardCache clipboardCache) {
        listView.setEnabled(false);

        // When the list is empty, the header animates away first and the insert is left to the end
        // listener built with this cache; otherwise the insert starts now.
        if(feedAdapter.getCount() == 0) {
            gettingStartedView.transitPresentToHidden(true, new CacheAnimationEndListener(this, clipboardCache));

        } else {
            scrollToTopAndInsert(clipboardCache);
        }
    }

    /**
     * Works like insertNew but leaves the list enabled; a non-empty list goes straight to
     * addCopiedFeed.
     */
    public synchronized void insertCopied(ClipboardCache clipboardCache) {
        if(feedAdapter.getCount() == 0) {
            gettingStartedView.transitPresentToHidden(true, new CacheAnimationEndListenerAlt(this, clipboardCache));

        } else {
            addCopiedFeed(clipboardCache);
        }
    }

    public synchronized void updateFeedProgress(ClipboardCache clipboardCache) {
        // Requires the adapter created by setFeedList; updateFeedComplete has the same
        // requirement.
        feedAdapter.refreshFeedProgress(clipboardCache);
    }

    public synchronized void updateFeedComplete(ClipboardCache clipboardCache) {
        feedAdapter.refreshFeedComplete(clipboardCache);
    }

    public synchronized void remove(ClipboardCache clipboardCache) {
        delete(clipboardCache);
    }

    /**
     * Scales the feed snapshot back and fades out the dim background.
     */
    public void cancelShare() {
        transitionImageView.animate().scaleX(1).scaleY(1)
                .setDuration(animationDuration)
                .setInterpolator(interpolator)
                .setListener(new ThumbnailRemoveListener(this));

        dimView.animate().alpha(0)
                .setDuration(animationDuration)
                .setInterpolator(interpolator);
    }

    /**
     * Scroll to top of the clipboard listview list.
     */
    public void scrollToTop() {
        // Does nothing before onCreateView has set listView.
        if(listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    public synchronized void delete(ClipboardCache clipboardCache) {
        // Matches by equals over the visible positions only, and posts one delete animation per
        // matching row, each carrying that row's view.
        final int first = listView.getFirstVisiblePosition();
        final int last = listView.getLastVisiblePosition();
        Object obj;
        for(int c = first; c <= last; c++) {
            obj = (ClipboardCache) listView.getItemAtPosition(c);
            if(clipboardCache.equals(obj)) {
                final View feedView = listView.getChildAt(c - first);
                handler.post(new DeleteAnimationStarter(this, feedView, clipboardCache));
            }
        }
    }

    /**
     * Needs the list to have at least one laid-out child, because it reads the top of child 0.
     */
    private void scrollToTopAndInsert(ClipboardCache clipboardCache) {
        // Jump to the first feed only if the list is not already at the top.
        if(Math.abs(listView.getChildAt(0).getTop()) != 0 ||
                listView.getFirstVisiblePosition() != 0) {
            // The list counts as at the top only when position 0 is first and its top is 0.
            // Otherwise the list jumps to position 1 (the first feed) when there is a header, or
            // to 0 when there is not.
            int scrollTo = listView.getHeaderViewsCount()>0?1:0;
            listView.setSelection(scrollTo);
        }

        final ClipboardCache finalCache = clipboardCache;
        // The insert setup runs 100 ms later on the handler, and onDestroyView cancels it if it is
        // still pending.
        handler.postDelayed(new FeedAddPreDrawSetup(this, finalCache), 100);
    }

    private void addCopiedFeed(ClipboardCache clipboardCache) {

        // Resolves to 1 when the list has a header and 0 otherwise, which is the position of the
        // first feed.
        final int firstVisiblePosition = Math.abs(listView.getChildAt(0).getTop()) != 0 || listView.getFirstVisiblePosition() != 0 ?
                listView.getHeaderViewsCount()>0?1:0 : listView.getHeaderViewsCount()>0?1:0;

        // In either case the feed is added and the list jumps to that position before the snapshot
        // starts moving.
        if((Math.abs(listView.getChildAt(0).getTop()) != 0 ||
                listView.getFirstVisiblePosition() != 0)) {

            feedAdapter.addFeed(clipboardCache);
            listView.setSelection(firstVisiblePosition);

        } else {
            feedAdapter.addFeed(clipboardCache);
            listView.setSelection(firstVisiblePosition);
        }

        // Move the feed snapshot to the top of the list
        transitionImageView.animate().y(targetY)
                .setDuration(animationDuration)
                .setInterpolator(interpolator)
                .setListener(new CopyAnimationListener(this, clipboardCache));
    }

    public synchronized void clear() {
        // Requires the adapter created by setFeedList.
        feedAdapter.clear();
    }

    @Override
    public void onFeedThumbnailLoaded(FeedAdapter.ViewHolder holder, Bitmap bitmap) {
        // The Handler was created in onCreate on the main thread, so posting moves the view update
        // there whatever thread delivered the bitmap.
        handler.post(new FeedThumbnailUpdater(this, holder, bitmap));
    }

    @Override
    public void onFeedThumbnailListLoaded(ImageAdapter.ViewHolder holder, Bitmap bitmap) {
        handler.post(new ImageThumbnailUpdater(this, holder, bitmap));
    }

    @Override
    public void onFeedProgressRefresh(final int visibleItemIndex) {

        // Posting at the current uptime runs the refresh as soon as possible and tags it with
        // refreshToken.
        handler.postAtTime(new ItemViewRefresher(this, visibleItemIndex), refreshToken, SystemClock.uptimeMillis());
    }

    @Override
    public void onFeedCompleteRefresh(final int visibleItemIndex) {
        // Pending progress refreshes are dropped first, so none queued so far runs after
        // completion; the completion refresh follows 500 ms later.
        handler.removeCallbacksAndMessages(refreshToken);
        handler.postDelayed(new ItemViewRefresherAlt(this, visibleItemIndex), 500);
    }

    @Override
    public void onFeedShareClick(ClipboardCache clipboardCache) {
        // The list is disabled and the snapshot step runs 100 ms later; onFeedCopyClick does the
        // same with the forced variant.
        listView.setEnabled(false);
        handler.postDelayed(new DeferredCacheDisplay(this, clipboardCache), 100);
    }

    @Override
    public void onFeedCopyClick(ClipboardCache clipboardCache) {
        listView.setEnabled(false);
        handler.postDelayed(new DeferredCacheDisplayForced(this, clipboardCache), 100);
    }

    @Override
    public void onFeedSaveClick(ClipboardCache clipboardCache) {
        listener.onFeedSaveClick(clipboardCache);
    }

    @Override
    public void onFeedDeleteClick(ClipboardCache clipboardCache) {
        listener.onFeedDeleteClick(clipboardCache);
    }

    @Override
    public void onFeedImageClick(int feedPosition, int imagePosition) {
        Log.e("ClipboardFragment", "onFeedImageClick: feed position=" + feedPosition + " image position=" + imagePosition);
        // feedPosition is used directly as the adapter index.
        ClipboardCache cache = feedAdapter.getItem(feedPosition);

        listener.onClipboardImageFeedClick(cache, imagePosition);
    }

    @Override
    public int onGetHistoryLimit() {
        // The limit comes from the host activity.
        return listener.onGetHistoryLimit();
    }

    @Override
    public void onProPackMoreButtonClick() {
        if(listener != null) listener.onProPackClick();
    }

    @Override
    public void onGettingStartedMoreButtonClick() {
        if(listener != null) listener.onGettingStartedClick();
    }
}
