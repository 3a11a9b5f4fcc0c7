/*
 * Robolectric tests drive the clipboard page through a host activity that holds a
 * ClipboardFragment in one container and swaps detail fragments into a second. setUp fills a
 * limited history with a photo cache stamped 1000 and a text cache stamped 2000 and hands it to
 * the fragment; the tests then click rows, buttons, pager pages and the share sheet, and check the
 * adapter, the details container and the strings the host records. Main-looper work runs only when
 * idle() advances the paused looper, so each action is followed by idle(); work finished on other
 * threads is awaited with waitFor.
 */
package com.fenratix.pasteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.Clipboard;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistory;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistoryLimitType;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.ActionConfirmToast;
import com.fenratix.pasteasy.view.ShareMenuSheet;
import com.fenratix.pasteasy.view.ShareMenuSheet$OnShareMenuInteractionListener;
import com.fenratix.pasteasy.view.TouchImageView;
import com.fenratix.pasteasy.view.adapter.FeedAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The clipboard page hosted the way the main screen hosts it: the feed fragment in one container,
 * a details fragment (text or slide show) in another, the share sheet over both.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardPageTest {

    /** Stands in for the main screen: records the callbacks and opens details and the sheet. */
    public static class Host extends FragmentActivity implements ClipboardFragment$OnFragmentInteractionListener,
            TextFragment$OnFragmentInteractionListener, SlideShowFragment$OnFragmentInteractionListener,
            PhotoFragment$OnFragmentInteractionListener, ShareMenuSheet$OnShareMenuInteractionListener {
        /**
         * root is the view the share sheet is shown over; feedId and detailsId let
         * findFragmentById look up what each container holds.
         */
        FrameLayout root;
        int feedId, detailsId;
        ClipboardFragment feed;
        ShareMenuSheet sheet;
        /**
         * Trace of host callbacks, such as "deleted 2000" or "full screen true", that the tests
         * search with contains.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Last intent picked in the share sheet, null until onShareMenuClick runs.
         */
        Intent sharedIntent;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            root = new FrameLayout(this);
            FrameLayout feedContainer = new FrameLayout(this);
            FrameLayout detailsContainer = new FrameLayout(this);
            // Generated ids keep the two containers apart, so a fragment replaced into detailsId
            // never lands over the feed.
            feedId = View.generateViewId();
            detailsId = View.generateViewId();
            feedContainer.setId(feedId);
            detailsContainer.setId(detailsId);
            root.addView(feedContainer);
            root.addView(detailsContainer);
            setContentView(root);
            feed = ClipboardFragment.newInstance();
            // The commit is asynchronous; it runs during setup() and the idle() that follows.
            getSupportFragmentManager().beginTransaction().add(feedId, feed).commit();
        }

        /**
         * replace rather than add, so opening a second feed swaps out the earlier details fragment
         * instead of stacking on it.
         */
        void showDetails(Fragment details) {
            getSupportFragmentManager().beginTransaction().replace(detailsId, details).commit();
        }

        public void onClipboardViewCreated() { calls.add("created"); }
        public void onClipboardViewResumed() { }
        public void onClipboardViewDestroyed() { }
        /**
         * Text feeds open a TextFragment and image feeds a SlideShowFragment at the tapped image;
         * the tests tell these apart with instanceof.
         */
        public void onClipboardTextFeedClick(ClipboardCache cache) { showDetails(TextFragment.newInstance(cache)); }
        public void onClipboardImageFeedClick(ClipboardCache cache, int position) { showDetails(SlideShowFragment.newInstance(cache, position)); }
        /**
         * The timestamp identifies which cache was removed; the text cache from setUp yields
         * "deleted 2000".
         */
        public void onClipboardFeedDeleted(ClipboardCache cache) { calls.add("deleted " + cache.getTimestampMs()); }
        public void onGettingStartedClick() { }
        public void onProPackClick() { }

        /**
         * Shares the first data item's content as text/plain; the sheet lists the apps resolving
         * this intent and reports the chosen one through onShareMenuClick.
         */
        public void onFeedShareClick(ClipboardCache cache) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, cache.getAllData().get(0).getContent());
            sheet = new ShareMenuSheet(this);
            sheet.show(root, intent, this);
        }

        public void onFeedCopyClick(ClipboardCache cache) {
            // Puts the text on the system clipboard first, then lets the feed react to the copy;
            // copyPutsTheTextOnTheClipboardAndConfirms checks both.
            new Clipboard(this).setText(cache.getAllData().get(0).getContent());
            feed.insertCopied(cache);
        }

        public void onFeedSaveClick(ClipboardCache cache) { }
        /**
         * Deletion goes through the fragment, which removes the row and then calls
         * onClipboardFeedDeleted.
         */
        public void onFeedDeleteClick(ClipboardCache cache) { feed.delete(cache); }
        /**
         * Matches the 20 that historyLimitRules expects as the list size under a chosen limit.
         */
        public int onGetHistoryLimit() { return 20; }
        public void onTextCopy(ClipboardCache cache) { calls.add("text copy"); }
        public void onTextShare(ClipboardCache cache) { calls.add("text share"); }
        public void onSlideShowTitleRefresh(String title) { }
        public void onPhotoSave(ClipboardCache cache, int position) { }
        public void onPhotoShare(ClipboardCache cache, int position) { }
        public void onPhotoFullScreen(boolean fullScreen) { calls.add("full screen " + fullScreen); }
        public void onPhotoLoadFailed() { calls.add("load failed"); }
        public void onShareMenuClick(Intent shareIntent) { sharedIntent = shareIntent; }
        public void onShareViaPasteasy(Intent shareIntent) { }
    }

    private ActivityController<Host> controller;
    private Host host;
    private ClipboardCache textCache;
    private ClipboardCache photoCache;

    @Before
    public void setUp() throws Exception {
        // setup() runs the activity through create, start and resume, so host.feed exists once it
        // returns.
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        idle();
        DeviceInfo device = new DeviceInfo();
        device.setHostname("Laptop");

        // A real 64 by 48 PNG in the files directory gives the image views something to decode;
        // photoOpensTheSlideShow checks the 64.
        File photo = new File(host.getFilesDir(), "photo.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        photoCache = ClipboardCache.newFileCache(CacheType.IMAGE_FILE_DOWNLOAD_CACHE, device, 1);
        photoCache.addData(ClipboardData.newInstance(device, photo.getPath(), "image/png", 1000L));
        photoCache.markFileReady();
        // Stamped 2000, later than the photo's 1000, so the text is the newest feed and shows as
        // row 0, with the photo as row 1.
        textCache = ClipboardCache.newTextCache(device, ClipboardData.newInstance(device, "hello from the laptop", "text/plain", 2000L));

        // The history is built with the LIMIT type and a limit of 20, matching the host's
        // onGetHistoryLimit.
        ClipboardHistory history = new ClipboardHistory(host, new ClipboardHistory.OnHistoryInteractionListener() {
            public ClipboardHistoryLimitType onShallHistoryBeLimited() { return ClipboardHistoryLimitType.LIMIT; }
            public int onGetHistoryLimit() { return 20; }
        });
        history.add(photoCache);
        history.add(textCache);
        // getAll is handed over with LIMIT, the same type the history was built with.
        host.feed.setFeedList(history.getAll(), ClipboardHistoryLimitType.LIMIT);
        idle();
    }

    @After
    public void tearDown() {
        // Ends the feed adapters' thumbnail threads.
        controller.pause().stop().destroy();
    }

    /**
     * Runs main-looper tasks due within the next two seconds of the looper's clock, so delayed
     * posts such as the toast's self-dismissal can come due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Idles the main looper until the condition holds (AsyncTasks finish on other threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of a 10 ms sleep plus an idle, about two seconds of real time; the
        // final assert turns a condition that never holds into a failure rather than a hang.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    private ListView list() {
        return ClipboardFragment.getClipboardListView(host.feed);
    }

    /** The row showing the feed at adapter index i (the getting-started header is position 0). */
    private View row(int i) {
        // Converts an adapter index to a child index; with one header and the list at its top,
        // row(0) is child 1 and row(1) is child 2. Only rows on screen have a child.
        return list().getChildAt(i + list().getHeaderViewsCount() - list().getFirstVisiblePosition());
    }

    @Test
    public void feedShowsTextAndPhotoCachesFromHistory() {
        FeedAdapter adapter = ClipboardFragment.getFeedAdapter(host.feed);
        // The count excludes the getting-started header, so two caches give 2.
        assertEquals(2, adapter.getCount());
        // Newest first: the text, then the photo.
        TextView text = (TextView) row(0).findViewById(R.id.feed_item_content_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("hello from the laptop", text.getText().toString());
        // The hostname comes from the DeviceInfo set in setUp.
        assertEquals("Laptop", ((TextView) row(0).findViewById(R.id.feed_item_hostname)).getText().toString());
        // A photo row shows its image view and hides the text view.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.feed_item_content_image).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.feed_item_content_text).getVisibility());
    }

    @Test
    public void aRecycledPhotoRowShowsNoOldPhotoWhileTheNextPhotoArrives() throws Exception {
        final ImageView image = (ImageView) row(1).findViewById(R.id.feed_item_content_image);
        // The thumbnail loads off the main thread, so the test waits until the old photo is really
        // shown before recycling the row.
        waitFor(() -> image.getDrawable() != null);
        DeviceInfo device = photoCache.getDeviceInfo();
        ClipboardCache arriving = ClipboardCache.newFileCache(CacheType.IMAGE_FILE_DOWNLOAD_CACHE, device, 1);
        // next.png is never written, so this feed has no image to show while the check runs.
        arriving.addData(ClipboardData.newInstance(device, new File(host.getFilesDir(), "next.png").getPath(), "image/png", 3000L));
        FeedAdapter adapter = ClipboardFragment.getFeedAdapter(host.feed);
        adapter.addFeed(arriving);

        // Rebinds row(1)'s view as the convert view for index 0; the image must already be empty
        // at this point, not still hold the earlier photo.
        adapter.getView(0, row(1), list());
        assertNull(image.getDrawable());
    }

    @Test
    public void textFeedOpensItsDetails() throws Exception {
        // List position getHeaderViewsCount() is adapter index 0, the text feed.
        list().performItemClick(row(0), list().getHeaderViewsCount(), 0);
        idle();
        final Fragment details = host.getSupportFragmentManager().findFragmentById(host.detailsId);
        assertTrue(details instanceof TextFragment);
        // The text may be filled in after the fragment appears, so its content is polled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "hello from the laptop".equals(((TextView) details.getView().findViewById(R.id.fragment_text_content)).getText().toString());
            }
        });
        // Its bottom bar reports the button by label.
        ViewGroup bar = (ViewGroup) details.getView().findViewById(R.id.bottom_bar);
        // Child 0 is the copy button and child 1 the share button, as the two asserts below
        // expect.
        bar.getChildAt(0).performClick();
        bar.getChildAt(1).performClick();
        assertTrue(host.calls.contains("text copy"));
        assertTrue(host.calls.contains("text share"));
    }

    @Test
    public void photoOpensTheSlideShow() throws Exception {
        // Header count plus 1 is adapter index 1, the photo feed.
        list().performItemClick(row(1), list().getHeaderViewsCount() + 1, 0);
        idle();
        Fragment details = host.getSupportFragmentManager().findFragmentById(host.detailsId);
        assertTrue(details instanceof SlideShowFragment);
        ViewPager pager = (ViewPager) details.getView().findViewById(R.id.slide_show_view_pager);
        // A cache holding one file gives a slide show of one page.
        assertEquals(1, pager.getAdapter().getCount());
        final TouchImageView image = (TouchImageView) pager.findViewById(R.id.photo_image_content);
        assertNotNull(image);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        // 64 is the width of the PNG written in setUp, so the drawable is that file decoded at its
        // own size.
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shareOpensTheSheetListingTheAppsThatTakeIt() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "org.example.notes";
        notes.activityInfo.name = "org.example.notes.ShareActivity";
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        notes.activityInfo.applicationInfo.packageName = "org.example.notes";
        notes.activityInfo.applicationInfo.nonLocalizedLabel = "Notes";
        // Registers Notes with Robolectric's package manager, so resolving the send intent finds
        // it.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(send, notes);

        row(0).findViewById(R.id.feed_item_action_share).performClick();
        idle();
        assertNotNull(host.sheet);
        assertTrue(host.sheet.isShowing());
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) host.sheet.findViewById(R.id.share_menu_list);
        // The app's own share target is taken out of the list; the other app stays.
        int items = 0;
        View item = null;
        // Only item views hold a resolve_info_title, so header cells of the grid are skipped in
        // the count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child.findViewById(R.id.resolve_info_title) != null) {
                items++;
                item = child.findViewById(R.id.resolve_info_title);
            }
        }
        assertEquals(1, items);
        assertEquals("Notes", ((TextView) item).getText().toString());

        ((View) item.getParent()).performClick();
        idle();
        // The chosen intent carries the Notes component and still holds the shared text.
        assertEquals("org.example.notes.ShareActivity", host.sharedIntent.getComponent().getClassName());
        assertEquals("hello from the laptop", host.sharedIntent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(!host.sheet.isShowing());
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndConfirms() {
        row(0).findViewById(R.id.feed_item_action_copy).performClick();
        idle();
        ClipboardManager manager = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy reached the system clipboard as the first item of the primary clip.
        assertEquals("hello from the laptop", manager.getPrimaryClip().getItemAt(0).getText().toString());
        // The confirmation toast shows over the feed, then dismisses itself.
        ViewGroup container = ClipboardFragment.getContainerLayout(host.feed);
        ActionConfirmToast toast = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ActionConfirmToast) {
                toast = (ActionConfirmToast) container.getChildAt(i);
            }
        }
        assertNotNull(toast);
        assertEquals(host.getString(R.string.copy_confirmation),
                ((TextView) toast.findViewById(R.id.action_confirm_dialog_text)).getText().toString());
        // Two idle rounds advance the looper clock by up to four seconds, time for the toast to
        // remove itself from the container.
        idle();
        idle();
        assertTrue(toast.getParent() == null);
    }

    @Test
    public void deleteRemovesTheFeed() {
        row(0).findViewById(R.id.feed_item_action_delete).performClick();
        // Two idle rounds let the delayed steps of the removal run before the adapter is checked.
        idle();
        idle();
        FeedAdapter adapter = ClipboardFragment.getFeedAdapter(host.feed);
        assertEquals(1, adapter.getCount());
        // Only the text row was deleted, so the photo cache is left at index 0.
        assertSame(photoCache, adapter.getItem(0));
        assertTrue(host.calls.contains("deleted 2000"));
        // The list is enabled again once the deletion has finished.
        assertTrue(list().isEnabled());
    }

    @Test
    public void newFeedOnAnEmptyListHidesTheGettingStartedCard() {
        host.feed.setFeedList(new ArrayList<ClipboardCache>(), ClipboardHistoryLimitType.LIMIT);
        idle();
        // The getting-started card is the header layout's first child; an empty feed list shows
        // it.
        View card = ((ViewGroup) ClipboardFragment.getHeaderLayout(host.feed)).getChildAt(0);
        assertEquals(View.VISIBLE, card.getVisibility());

        host.feed.insertNew(textCache);
        idle();
        // The first inserted feed hides the card and becomes row 0.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(1, ClipboardFragment.getFeedAdapter(host.feed).getCount());
        assertEquals("hello from the laptop",
                ((TextView) row(0).findViewById(R.id.feed_item_content_text)).getText().toString());
    }

    @Test
    public void aRecreatedFeedViewListsNewFeedsAndOpensThem() {
        // Detaching and reattaching destroys and rebuilds the fragment's view;
        // executePendingTransactions runs each step at once instead of on the looper.
        host.getSupportFragmentManager().beginTransaction().detach(host.feed).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().beginTransaction().attach(host.feed).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.feed.setFeedList(new ArrayList<ClipboardCache>(), ClipboardHistoryLimitType.LIMIT);
        idle();
        host.feed.insertNew(textCache);
        idle();

        // The rebuilt list must still route item clicks to the host and open the text details.
        list().performItemClick(row(0), list().getHeaderViewsCount(), 0);
        idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(host.detailsId) instanceof TextFragment);
    }

    @Test
    public void historyLimitRules() {
        FeedAdapter adapter = ClipboardFragment.getFeedAdapter(host.feed);
        DeviceInfo device = textCache.getDeviceInfo();
        // A feed whose timestamp is already listed is dropped.
        adapter.addFeed(ClipboardCache.newTextCache(device, ClipboardData.newInstance(device, "other text", "text/plain", 2000L)));
        // The duplicate stamped 2000 is dropped, so the count stays at 2.
        assertEquals(2, adapter.getCount());

        // The Pro Pack card shows once a LIMIT history holds pref_history_size_limit feeds.
        int limit = host.getResources().getInteger(R.integer.pref_history_size_limit);
        List<ClipboardCache> feeds = new ArrayList<>();
        for (int i = 0; i < limit; i++) {
            // Stamps 5000, 4999 and on down are distinct, so no feed is dropped as a duplicate.
            feeds.add(ClipboardCache.newTextCache(device, ClipboardData.newInstance(device, "text " + i, "text/plain", 5000L - i)));
        }
        // subList(1, limit) holds one feed fewer than the limit, so the card stays hidden; the
        // full list then reaches the limit and shows it.
        host.feed.setFeedList(new ArrayList<>(feeds.subList(1, limit)), ClipboardHistoryLimitType.LIMIT);
        assertEquals(View.GONE, ClipboardFragment.getProPack(host.feed).getVisibility());
        host.feed.setFeedList(new ArrayList<>(feeds), ClipboardHistoryLimitType.LIMIT);
        assertEquals(View.VISIBLE, ClipboardFragment.getProPack(host.feed).getVisibility());
        // With a chosen limit the card stays hidden, and the list keeps no more than that limit.
        host.feed.setFeedList(new ArrayList<>(feeds), ClipboardHistoryLimitType.LIMIT_WITH_VALUE);
        assertEquals(View.GONE, ClipboardFragment.getProPack(host.feed).getVisibility());
        // Adding a feed stamped 9000, newer than all the others, still leaves 20 rows.
        ClipboardFragment.getFeedAdapter(host.feed).addFeed(ClipboardCache.newTextCache(device, ClipboardData.newInstance(device, "newest", "text/plain", 9000L)));
        assertEquals(20, ClipboardFragment.getFeedAdapter(host.feed).getCount());
    }

    @Test
    public void doubleTapOnAPhotoZoomsInAndOut() throws Exception {
        list().performItemClick(row(1), list().getHeaderViewsCount() + 1, 0);
        idle();
        // The photo view lives in the slide show's pager page, so it is found through the
        // activity.
        final TouchImageView image = (TouchImageView) host.findViewById(R.id.photo_image_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        // The first double tap zooms to the maximum scale and reports full screen; the second goes
        // back to the minimum and reports leaving it.
        doubleTap(image);
        assertEquals(TouchImageView.getMaxScale(image), TouchImageView.getCurrentZoom(image), 0.001f);
        assertTrue(host.calls.contains("full screen true"));
        doubleTap(image);
        assertEquals(TouchImageView.getMinScale(image), TouchImageView.getCurrentZoom(image), 0.001f);
        assertTrue(host.calls.contains("full screen false"));
    }

    private static void doubleTap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Two down and up pairs at the view's centre, the second starting 100 ms after the first,
        // close enough to count as a double tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 100, t + 100, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 100, t + 150, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs the zoom and any callbacks it posts before the scale is read.
        idle();
    }

    @Test
    public void anImageOfAStripOpensTheSlideShowAtThatImage() {
        DeviceInfo device = photoCache.getDeviceInfo();
        // A file cache of two data items that share one path, stamped 3000 and 3001.
        ClipboardCache album = ClipboardCache.newFileCache(CacheType.FILE_SERVE_CACHE, device, 2);
        String path = photoCache.getAllData().get(0).getContent();
        album.addData(ClipboardData.newInstance(device, path, "image/png", 3000L));
        album.addData(ClipboardData.newInstance(device, path, "image/png", 3001L));
        album.markFileReady();
        List<ClipboardCache> feeds = new ArrayList<>();
        feeds.add(album);
        // The album replaces the list and becomes row 0.
        host.feed.setFeedList(feeds, ClipboardHistoryLimitType.LIMIT);
        idle();

        ViewGroup strip = (ViewGroup) row(0).findViewById(R.id.feed_item_content_image_list);
        assertEquals(View.VISIBLE, strip.getVisibility());
        View second = strip.getChildAt(1);
        ((android.widget.AdapterView<?>) strip).performItemClick(second, 1, 1);
        idle();
        Fragment details = host.getSupportFragmentManager().findFragmentById(host.detailsId);
        ViewPager pager = (ViewPager) details.getView().findViewById(R.id.slide_show_view_pager);
        // Both images of the cache are pages, and the pager starts on the tapped one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
