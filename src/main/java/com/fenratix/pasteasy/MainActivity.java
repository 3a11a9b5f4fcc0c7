/*
 * Hosts the app's main screen, a pager of settings, connect, clipboard and an optional details
 * page, and routes the callbacks of those fragments, the navigation bar, the share sheet, the
 * debug panel and dialogs to a SystemManager or, as start intents, to PasteasyService. onStart
 * binds the service and onStop unbinds it; pager setup in triggerViewPagerSetup needs both the bar
 * ready and the service bound, and runs only once until resetPagerReady. Helper classes reach the
 * private state through the static accessors that take the activity as an argument. Most UI
 * follow-ups are posted to the main-thread handler as helper tasks rather than run inline.
 */
package com.fenratix.pasteasy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.powercontroller.PowerController$Mode;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.system.SystemStatusListenerAdapter;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.DebugPanel;
import com.fenratix.pasteasy.view.DebugPanel$OnViewInteractionListener;
import com.fenratix.pasteasy.view.Dialog;
import com.fenratix.pasteasy.view.NavigationBar;
import com.fenratix.pasteasy.view.ShareMenuSheet;
import com.fenratix.pasteasy.view.ShareMenuSheet$OnShareMenuInteractionListener;
import com.fenratix.pasteasy.view.ViewPagerBar;
import com.fenratix.pasteasy.view.adapter.TabPagerAdapter;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenEvents;
import com.fenratix.pasteasy.view.utility.IntentChooser;
import com.fenratix.pasteasy.view.utility.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.CancelConnectRunnable;
import unnamed.ClipboardFeedRefreshRunnable;
import unnamed.ClipboardFeedRefresher;
import unnamed.ClipboardScrollToTopRunnable;
import unnamed.ClipboardShareRunnable;
import unnamed.HideViewTask;
import unnamed.MainPageChangeListener;
import unnamed.MainServiceConnection;
import unnamed.MainStatusListener;
import unnamed.OutCubicInterpolator;
import unnamed.RelaunchToastTask;
import unnamed.RemoveDetailsTask;
import unnamed.SetFeedListTask;
import unnamed.ShareFileTask;
import unnamed.ShareTextTask;
import unnamed.ShowConnectingRunnable;
import unnamed.UpdateHistoryLimitTask;
import unnamed.UpdateLimitAndSettingsTask;

/**
 * The main screen: a pager with the settings, connect and clipboard pages (and a details page for
 * an opened feed) under the navigation bar, with the share sheet and the debug panel above them.
 */
public class MainActivity extends FragmentActivity implements
        ConnectFragment$OnFragmentInteractionListener,
        ClipboardFragment$OnFragmentInteractionListener,
        SettingsFragment.OnFragmentInteractionListener,
        TextFragment$OnFragmentInteractionListener,
        SlideShowFragment$OnFragmentInteractionListener,
        PhotoFragment$OnFragmentInteractionListener,
        ShareMenuSheet$OnShareMenuInteractionListener,
        DebugPanel$OnViewInteractionListener,
        Dialog.OnFragmentInteractionListener,
        ViewPagerBar.OnBarInteractionListener {

    // Pager positions of the pages.
    private static final int PAGE_SETTINGS = 0;
    /**
     * The connect page; ConnectFragment is looked up under SHARE_TAB_TITLE, and this is the
     * default start page.
     */
    private static final int PAGE_SHARE = 1;
    private static final int PAGE_CLIPBOARD = 2;
    /**
     * Exists only after showDetails inserts a fragment; also passed as the offscreen limit, and 3
     * pages on each side keeps every page of positions 0 to 3 alive.
     */
    private static final int PAGE_DETAILS = 3;

    // Titles the helpers look the pages up by.
    private static final String SETTINGS_TAB_TITLE = "Settings";
    private static final String SHARE_TAB_TITLE = "Share";
    private static final String CLIPBOARD_TAB_TITLE = "Clipboard";

    /**
     * Request code that onActivityResult matches to react to a finished purchase screen.
     */
    private static final int REQUEST_PRO_PACK = 1;

    /**
     * Dialog tags let the shared Dialog callbacks tell which dialog a button belongs to.
     */
    private static final String TAG_JOIN_ERROR = "pasteasy.customdialog.tag.join_error";
    private static final String TAG_CLEAR_HISTORY = "pasteasy.customdialog.tag.clear_hisotry";

    /**
     * Set through setSystemManager; onStop, onConnectFragmentResumed and onClipboardViewResumed
     * check it for null, while the other callbacks use it directly.
     */
    private SystemManager systemManager;
    /**
     * Final, so onStop removes the same instance that getSystemStatusListener hands out.
     */
    private final SystemStatusListenerAdapter statusListener;
    private final ServiceConnection serviceConnection;
    /**
     * Set through setServiceBound; onStop unbinds only while it is true and clears it, so a stop
     * without a bind never calls unbindService.
     */
    private boolean serviceBound;

    /**
     * Created in onCreate on the main thread, so every task posted to it runs on the UI thread.
     */
    private Handler handler;

    private ViewGroup fragmentContainer;
    private ViewPager viewPager;
    private TabPagerAdapter tabPagerAdapter;
    private NavigationBar navigationBar;
    private DebugPanel debugPanel;
    private ShareMenuSheet shareMenuSheet;

    /**
     * Set once by onBarReady; with serviceBound it decides when the pager can be set up.
     */
    private boolean barReady;
    /**
     * Guards every use of the pager's pages until an adapter is attached.
     */
    private boolean pagerReady;
    /**
     * Gates forwardFeedProgress and forwardFeedComplete; cleared when the clipboard view is
     * destroyed.
     */
    private boolean clipboardViewReady;
    /**
     * PAGE_SHARE unless an intent asked for the clipboard page.
     */
    private int startPage;
    private int pendingDetailIndex;
    /**
     * Prefixed to the diagnostic data when the join error dialog's report button is used.
     */
    private String lastErrorDetail;

    // Removes the details page once the pager is back on the clipboard page.
    private final Runnable uiRefreshTask;

    /**
     * The connection, listener and refresh task are created once per activity and reused on every
     * bind and unbind.
     */
    public MainActivity() {
        serviceConnection = new MainServiceConnection(this);
        statusListener = new MainStatusListener(this);
        uiRefreshTask = new RemoveDetailsTask(this);
    }

    /** Lifecycle methods **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        fragmentContainer = (ViewGroup) findViewById(R.id.main_container);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        navigationBar = (NavigationBar) findViewById(R.id.main_navigation_bar);
        debugPanel = (DebugPanel) findViewById(R.id.main_debug_panel);
        shareMenuSheet = new ShareMenuSheet(this);

        handler = new Handler();

        // Every page change runs at the scroller's fixed speed with a cubic ease-out.
        try {
            // Replaces the support ViewPager's private scroller by reflection; if the field cannot
            // be reached, only the stack trace is printed and the default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new ViewPagerScroller(this, new OutCubicInterpolator(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All pages stay alive, so the status events always find them.
        viewPager.setOffscreenPageLimit(PAGE_DETAILS);

        // Shadow on or off comes from a boolean resource.
        navigationBar.setShadowEnabled(getResources().getBoolean(R.bool.pref_bar_shadow_enabled));
        navigationBar.setBarInteractionListener(this);

        // Set before handleIntent so a notification intent can override it with PAGE_CLIPBOARD
        // before the bar shows the start item.
        startPage = PAGE_SHARE;
        handleIntent(getIntent());
        navigationBar.setCurrentBarItem(startPage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the pager is not ready yet, the new startPage is applied later by
        // triggerViewPagerSetup instead.
        if (handleIntent(intent) && pagerReady) {
            viewPager.setCurrentItem(startPage, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start; BIND_AUTO_CREATE creates the service if it is not running.
        bindService(new Intent(this, PasteasyService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The listener is removed before the unbind so no status event reaches a stopped activity.
        if (systemManager != null) {
            systemManager.removeSystemStatusListener(statusListener);
        }

        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the share sheet first, then leaves the details page for the clipboard page,
        // and only otherwise finishes.
        if (shareMenuSheet.isShowing()) {
            shareMenuSheet.hide();
            endFeedShare();
        } else if (pagerReady && viewPager.getCurrentItem() == PAGE_DETAILS) {
            viewPager.setCurrentItem(PAGE_CLIPBOARD, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful purchase result with one of the two refresh flags set triggers the
        // update.
        if (requestCode == REQUEST_PRO_PACK && resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("pasteasy.settings.REFRESH_UI_FOR_PRO_PACK_PURCHASED", false)
                    || data.getBooleanExtra("pasteasy.settings.REFRESH_UI_FOR_STARTER_PACK_PURCHASED", false)) {
                handler.post(new UpdateLimitAndSettingsTask(this));
            }
        }
    }

    /** Helper methods **/

    /**
     * Takes the page an incoming intent asks for (a clipboard notification, or a share without a
     * connected device) and removes its extras, since the notifications reuse one pending intent.
     */
    private boolean handleIntent(Intent intent) {
        // A null intent changes nothing and does not move the pager.
        if (intent == null) {
            return false;
        }
        // Example: FROM_NOTIFICATION 1 gives true; EXTRA 1 with no notification flag gives false
        // and startPage stays unchanged.
        boolean clipboardRequested = intent.getIntExtra("pasteasy.main.FROM_NOTIFICATION", 0) > 0
                || intent.getIntExtra("pasteasy.main.EXTRA", 0) == 2;
        // The extras are removed whether or not they asked for the clipboard, so handling the same
        // intent again does not jump again.
        intent.removeExtra("pasteasy.main.FROM_NOTIFICATION");
        intent.removeExtra("pasteasy.main.FROM_NOTIFICATION_DATA");
        intent.removeExtra("pasteasy.main.EXTRA");
        if (clipboardRequested) {
            startPage = PAGE_CLIPBOARD;
        }
        // Tells onNewIntent whether the pager must move to startPage.
        return clipboardRequested;
    }

    /**
     * Commands reach the service as start intents, not through the binding; the extra is left out
     * when null.
     */
    private void sendServiceAction(int action, String extra) {
        Intent intent = new Intent(this, PasteasyService.class);
        intent.putExtra(PasteasyService.ACTION, action);
        if (extra != null) {
            intent.putExtra(PasteasyService.EXTRA, extra);
        }
        startService(intent);
    }

    private void showDetails(Fragment detailsFragment, String title, boolean centered) {
        // The details page is inserted before the pager moves to position 3, so the target item
        // exists; the title is prepared before the scroll starts.
        tabPagerAdapter.insertDetails(detailsFragment);
        navigationBar.prepareDetailsTitle(title, centered);
        viewPager.setCurrentItem(PAGE_DETAILS, true);
    }

    /**
     * Ends the snapshot the clipboard page shows while one of its feeds is being shared.
     */
    private void endFeedShare() {
        // Cancels the share only while the pager is on the clipboard page and the page has been
        // added.
        ClipboardFragment fragment = (ClipboardFragment) findTabFragment(this, CLIPBOARD_TAB_TITLE);
        if (fragment != null && viewPager.getCurrentItem() == PAGE_CLIPBOARD) {
            fragment.cancelShare();
        }
    }

    private void sendEmail(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type plus the email-only chooser keeps non-email apps out of the
        // list.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.app_email) });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(IntentChooser.createEmailOnlyChooserIntent(this, intent,
                getString(R.string.activity_help_email_via)));
    }

    /** Accessors for the helper classes **/

    public static Fragment findTabFragment(MainActivity activity, String title) {
        int position;
        if (SHARE_TAB_TITLE.equals(title)) {
            position = PAGE_SHARE;
        } else if (CLIPBOARD_TAB_TITLE.equals(title)) {
            position = PAGE_CLIPBOARD;
        } else if (SETTINGS_TAB_TITLE.equals(title)) {
            position = PAGE_SETTINGS;
        } else {
            return null;
        }
        // The pager adapter adds each page under this tag; a page not added yet is not found.
        return activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + activity.viewPager.getId() + ":" + position);
    }

    public static String getShareTabTitle() {
        return SHARE_TAB_TITLE;
    }

    public static String getClipboardTabTitle() {
        return CLIPBOARD_TAB_TITLE;
    }

    public static String getSettingsTabTitle() {
        return SETTINGS_TAB_TITLE;
    }

    public static SystemManager getSystemManager(MainActivity activity) {
        return activity.systemManager;
    }

    /**
     * Returns the value it stores.
     */
    public static SystemManager setSystemManager(MainActivity activity, SystemManager systemManager) {
        activity.systemManager = systemManager;
        return systemManager;
    }

    public static SystemStatusListenerAdapter getSystemStatusListener(MainActivity activity) {
        return activity.statusListener;
    }

    /**
     * Returns the value it stores.
     */
    public static boolean setServiceBound(MainActivity activity, boolean serviceBound) {
        activity.serviceBound = serviceBound;
        return serviceBound;
    }

    public static boolean isBarReady(MainActivity activity) {
        return activity.barReady;
    }

    /**
     * Sets the pages up once both the service and the bar are ready; pagerReady makes a rebind
     * leave the pages as they are.
     */
    public static void triggerViewPagerSetup(MainActivity activity) {
        // A second call, for example after a rebind, does nothing until resetPagerReady clears the
        // flag.
        if (!activity.pagerReady) {
            activity.tabPagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());
            activity.viewPager.setAdapter(activity.tabPagerAdapter);
            // Attached before the first setCurrentItem, so a page change caused by the jump to
            // startPage reaches it.
            activity.viewPager.setOnPageChangeListener(new MainPageChangeListener(activity));
            activity.pagerReady = true;
            activity.viewPager.setCurrentItem(activity.startPage, false);
            activity.navigationBar.showBarItem(activity.startPage);
            // Seeded with the start page, so helpers comparing against it start from the page
            // actually shown.
            activity.pendingDetailIndex = activity.startPage;
        }
    }

    public static boolean isPagerReady(MainActivity activity) {
        return activity.pagerReady;
    }

    /**
     * The next triggerViewPagerSetup then builds and attaches a new adapter.
     */
    public static void resetPagerReady(MainActivity activity) {
        activity.pagerReady = false;
    }

    public static ViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    public static TabPagerAdapter getTabPagerAdapter(MainActivity activity) {
        return activity.tabPagerAdapter;
    }

    public static NavigationBar getNavigationBar(MainActivity activity) {
        return activity.navigationBar;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static void setLastErrorDetail(MainActivity activity, String lastErrorDetail) {
        activity.lastErrorDetail = lastErrorDetail;
    }

    /**
     * Progress comes straight from the notifier thread; the clipboard page only takes it once its
     * feed list is loaded.
     */
    public static synchronized void forwardFeedProgress(MainActivity activity, ClipboardCache cache) {
        ClipboardFragment fragment = (ClipboardFragment) findTabFragment(activity, CLIPBOARD_TAB_TITLE);
        if (fragment != null && activity.clipboardViewReady) {
            fragment.updateFeedProgress(cache);
        }
    }

    public static synchronized void forwardFeedComplete(MainActivity activity, ClipboardCache cache) {
        ClipboardFragment fragment = (ClipboardFragment) findTabFragment(activity, CLIPBOARD_TAB_TITLE);
        if (fragment != null && activity.clipboardViewReady) {
            fragment.updateFeedComplete(cache);
        }
    }

    public static boolean isClipboardViewReady(MainActivity activity) {
        return activity.clipboardViewReady;
    }

    /**
     * Only the helper classes set this; onClipboardViewDestroyed clears it again.
     */
    public static void markClipboardViewReady(MainActivity activity) {
        activity.clipboardViewReady = true;
    }

    public static int getPendingDetailIndex(MainActivity activity) {
        return activity.pendingDetailIndex;
    }

    public static void setPendingDetailIndex(MainActivity activity, int pendingDetailIndex) {
        activity.pendingDetailIndex = pendingDetailIndex;
    }

    public static Runnable getUiRefreshTask(MainActivity activity) {
        return activity.uiRefreshTask;
    }

    public static ShareMenuSheet getShareMenuSheet(MainActivity activity) {
        return activity.shareMenuSheet;
    }

    public static ViewGroup getFragmentContainer(MainActivity activity) {
        return activity.fragmentContainer;
    }

    public static DebugPanel getDebugPanel(MainActivity activity) {
        return activity.debugPanel;
    }

    /** ViewPagerBar.OnBarInteractionListener **/

    @Override
    public void onBarReady() {
        // Setup runs here only if the service is already bound; barReady lets the other side know
        // the bar is waiting.
        barReady = true;
        // If the service is not bound yet, setup is left to the service connection.
        if (serviceBound) {
            triggerViewPagerSetup(this);
        }
    }

    @Override
    public void onBarItemClick(int index) {
        // Bar clicks before the pager is ready are ignored.
        if (pagerReady) {
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    public void onBarItemLongClick(int index) {
        if (pagerReady) {
            viewPager.setCurrentItem(index, true);
            if (index == PAGE_CLIPBOARD) {
                // Posted so the scroll to top runs after the page change has started.
                handler.post(new ClipboardScrollToTopRunnable(this));
            }
        }
    }

    /** ConnectFragment$OnFragmentInteractionListener **/

    @Override
    public boolean onQrCodeValidation(String code) {
        return systemManager.isQrCodeValid(code);
    }

    @Override
    public String onNoNetworkInfoRequested() {
        // A hotspot without the portable hotspot product gets its own instruction.
        if (Utils.isWifiApEnabled(this) && !systemManager.hasPurchase("com.fenratix.pasteasy.iap1002")) {
            return getString(R.string.fragment_share_no_wifi_hotspot_not_purchased_insturction);
        }
        return getString(R.string.fragment_share_no_network_instruction);
    }

    @Override
    public Bitmap onQRImageRequested() {
        return systemManager.getGroupIdImage();
    }

    @Override
    public List<DeviceInfo> onConnectedDevicesRequested() {
        return systemManager.getConnectedRemoteDeviceInfoList();
    }

    /**
     * Status events are dropped while the page is missing, so the page is brought to the current
     * state whenever it resumes.
     */
    @Override
    public void onConnectFragmentResumed() {
        ConnectFragment fragment = (ConnectFragment) findTabFragment(this, SHARE_TAB_TITLE);
        if (fragment != null && systemManager != null) {
            // Order matters: a missing network wins over a shared clipboard, which wins over
            // disconnected.
            if (systemManager.isNetworkNotPresent()) {
                fragment.postEvent(ConnectScreenEvents.NetworkBroken);
            } else if (systemManager.isClipboardShared()) {
                fragment.postEvent(ConnectScreenEvents.Connected);
            } else {
                fragment.postEvent(ConnectScreenEvents.Disconnected);
            }
        }
    }

    @Override
    public void onConnectFragmentPaused() {
    }

    @Override
    public void onDisconnectClicked() {
        sendServiceAction(PasteasyService.LEAVE, null);
    }

    @Override
    public void onGroupIdSnapped(int resultCode, Bundle bundle) {
        // A cancelled or empty scan sends nothing and shows no connecting state.
        if (resultCode == RESULT_OK && bundle != null) {
            // The scanned text becomes the JOIN extra; a null result is left out by
            // sendServiceAction.
            sendServiceAction(PasteasyService.JOIN, bundle.getString("SCAN_RESULT"));
            handler.post(new ShowConnectingRunnable(this));
        }
    }

    @Override
    public void onSnapCancel() {
        // The service is told first, then the UI change is posted.
        sendServiceAction(PasteasyService.CANCEL_JOIN, null);
        handler.post(new CancelConnectRunnable(this));
    }

    @Override
    public void onUpdateConnectCount() {
        // The badge shows the size of the connected device list, so an empty list gives 0.
        navigationBar.updateConnectCount(systemManager.getConnectedRemoteDeviceInfoList().size());
    }

    @Override
    public void onKick(DeviceInfo info) {
        sendServiceAction(PasteasyService.KICK, info.getId());
    }

    @Override
    public void onCameraOpenFailed() {
        Dialog.newInstance(getString(R.string.camera_in_use_title), getString(R.string.camera_in_use_message))
                .show(getSupportFragmentManager(), "pasteasy.customdialog.tag.camera_in_use");
    }

    /** ClipboardFragment$OnFragmentInteractionListener **/

    @Override
    public void onClipboardViewCreated() {
        handler.post(new ClipboardFeedRefresher(this));
    }

    @Override
    public void onClipboardViewResumed() {
        if (systemManager != null) {
            // Nothing is refreshed until a SystemManager has been set.
            handler.post(new ClipboardFeedRefreshRunnable(this));
        }
    }

    @Override
    public void onClipboardViewDestroyed() {
        clipboardViewReady = false;
    }

    @Override
    public void onClipboardTextFeedClick(ClipboardCache clipboardCache) {
        // Text details use the source device's hostname as an uncentred title.
        showDetails(TextFragment.newInstance(clipboardCache),
                clipboardCache.getDeviceInfo().getHostname(), false);
    }

    @Override
    public void onClipboardImageFeedClick(ClipboardCache clipboardCache, int imagePosition) {
        // The title gets the 1-based image number and the count; imagePosition 0 of 3 images gives
        // the arguments 1 and 3.
        showDetails(SlideShowFragment.newInstance(clipboardCache, imagePosition),
                String.format(getString(R.string.activity_details_title), imagePosition + 1,
                        clipboardCache.getDataCount()), true);
    }

    @Override
    public void onClipboardFeedDeleted(ClipboardCache clipboardCache) {
        systemManager.removeClipboardFeed(clipboardCache);
    }

    @Override
    public void onGettingStartedClick() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    @Override
    public void onProPackClick() {
        startActivityForResult(new Intent(this, ProPackActivity.class), REQUEST_PRO_PACK);
    }

    @Override
    public void onFeedShareClick(ClipboardCache clipboardCache) {
        handler.post(new ClipboardShareRunnable(this, clipboardCache));
    }

    @Override
    public void onFeedCopyClick(ClipboardCache clipboardCache) {
        // Only the first data item of the feed is copied.
        systemManager.handleCopyToClipboard(clipboardCache.getAllData().get(0));
    }

    @Override
    public void onFeedSaveClick(ClipboardCache clipboardCache) {
        systemManager.saveToGallery(clipboardCache);
        Toast.makeText(this, R.string.save_confirmation, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFeedDeleteClick(ClipboardCache clipboardCache) {
        ClipboardFragment fragment = (ClipboardFragment) findTabFragment(this, CLIPBOARD_TAB_TITLE);
        if (fragment != null) {
            // Deletion goes through the clipboard page; if that page has not been added, nothing
            // happens.
            fragment.delete(clipboardCache);
        }
    }

    @Override
    public int onGetHistoryLimit() {
        return systemManager.onGetHistoryLimit();
    }

    /** SettingsFragment.OnFragmentInteractionListener **/

    @Override
    public void onLaunchOnWifiChanged(boolean value) {
        systemManager.changeLaunchOnWifiStatus(value);
    }

    @Override
    public void onAutoSaveAlbumChanged(boolean value) {
        systemManager.changeAutoSaveGalleryStatus(value);
    }

    @Override
    public void onShareCamerashotChanged(boolean value) {
        systemManager.changeShareCamerashotStatus(value);
    }

    @Override
    public void onCamerashotDirectoryChanged(String value) {
        systemManager.changeCamerashotDirectory(value);
    }

    @Override
    public void onPowerResponsiveModeSelected() {
        systemManager.changePowerMode(PowerController$Mode.POWER_RESPONSIVE_MODE);
    }

    @Override
    public void onPowerIntelligentModeSelected() {
        systemManager.changePowerMode(PowerController$Mode.POWER_INTELLIGENT_MODE);
    }

    @Override
    public void onPowerSavingModeSelected() {
        systemManager.changePowerMode(PowerController$Mode.POWER_SAVING_MODE);
    }

    @Override
    public void onHistoryLimitChanged(int value) {
        systemManager.changeHistoryLimit(value);
        // The limit is stored first, then the UI update is posted to read it.
        handler.post(new UpdateHistoryLimitTask(this));
    }

    @Override
    public void onFeedHistoryClear() {
        // Clearing is refused while a file transfer runs; otherwise the confirmation dialog does
        // the clearing in onDialogPositiveButtonClick.
        if (systemManager.isFileTransferInProgress()) {
            Toast.makeText(this, R.string.clear_history_while_transferring_file, Toast.LENGTH_LONG).show();
            return;
        }
        Dialog.newInstance(getString(R.string.pref_clipboard_clear_history_title),
                getString(R.string.dialog_clear_feed_history_content_text),
                getString(R.string.dialog_clear_feed_history_content_confirm_action),
                getString(R.string.dialog_button_negative_text)).show(getSupportFragmentManager(), TAG_CLEAR_HISTORY);
    }

    @Override
    public void onContactUsClick() {
        sendEmail(getString(R.string.contact_us_subject), "");
    }

    @Override
    public void onFaqRequested() {
        startActivity(new Intent(this, FaqActivity.class));
    }

    @Override
    public void onTutorialRequested() {
    }

    @Override
    public void onEmailLinkRequested() {
        // SENDTO with a bare mailto URI limits the handlers to email apps; the body's HTML is
        // turned into styled text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.get_desktop_link_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.get_desktop_link_email_body)));
        startActivity(IntentChooser.createEmailOnlyChooserIntent(this, intent,
                getString(R.string.activity_help_email_via)));
    }

    @Override
    public void onShareClick() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_pasteasy_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_pasteasy_email_body));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    @Override
    public void onRateUsClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    public void onExitClick() {
        // STOP is sent before finish so the service stops as well as the screen.
        sendServiceAction(PasteasyService.STOP, null);
        finish();
    }

    @Override
    public void onDebugEnabled() {
        // The listener is set before the panel is shown, so its first callbacks already reach this
        // activity.
        debugPanel.setViewInteractionListener(this);
        debugPanel.showFullScreen();
    }

    @Override
    public void onBugReportClick() {
        sendEmail(getString(R.string.send_diagnostic_subject), systemManager.getNetworkDiagnosticData());
    }

    @Override
    public boolean onHasProPack() {
        return systemManager.hasPurchase("com.fenratix.pasteasy.iap1002");
    }

    @Override
    public void onPrivacyPolicyRequested() {
        startActivity(new Intent(this, PrivacyActivity.class));
    }

    @Override
    public void onTermsConditionsRequested() {
        startActivity(new Intent(this, TncActivity.class));
    }

    @Override
    public void onLegalInfoRequested() {
        startActivity(new Intent(this, LicenseActivity.class));
    }

    @Override
    public void onShareScreenshotChanged(boolean value) {
        systemManager.changeShareScreenshotStatus(value);
    }

    @Override
    public void onScreenshotDirectoryChanged(String value) {
        systemManager.changeScreenshotDirectory(value);
    }

    /** TextFragment$OnFragmentInteractionListener **/

    @Override
    public void onTextCopy(ClipboardCache cache) {
        // Like onFeedCopyClick, only the first data item is copied.
        systemManager.handleCopyToClipboard(cache.getAllData().get(0));
    }

    @Override
    public void onTextShare(ClipboardCache cache) {
        handler.post(new ShareTextTask(this, cache));
    }

    /** SlideShowFragment$OnFragmentInteractionListener **/

    @Override
    public void onSlideShowTitleRefresh(String title) {
        navigationBar.updateDetailsTitle(title);
    }

    @Override
    public void onPhotoSave(ClipboardCache cache, int position) {
        systemManager.saveSingleToGallery(cache, position);
        Toast.makeText(this, R.string.save_confirmation, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPhotoShare(ClipboardCache cache, int position) {
        handler.post(new ShareFileTask(this, cache, position));
    }

    /** PhotoFragment$OnFragmentInteractionListener **/

    @Override
    public void onPhotoFullScreen(boolean fullScreen) {
        // The details page is found by its position 3 tag; for text details or no details page the
        // instanceof check fails and only the bar changes.
        Fragment details = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + PAGE_DETAILS);
        if (details instanceof SlideShowFragment) {
            ((SlideShowFragment) details).reactOnPhotoFullScreen(fullScreen);
        }
        // The bar is hidden while the photo is full screen and shown again when it leaves.
        navigationBar.updateVisibility(!fullScreen);
    }

    @Override
    public void onPhotoLoadFailed() {
        Toast.makeText(this, R.string.activity_details_bitmap_error, Toast.LENGTH_SHORT).show();
    }

    /** ShareMenuSheet$OnShareMenuInteractionListener **/

    @Override
    public void onShareMenuClick(Intent shareIntent) {
        startActivity(shareIntent);
        // Called after the share starts so the clipboard page leaves its share snapshot.
        endFeedShare();
    }

    /**
     * Sharing through this app goes to its own share target, as picking it from the system's
     * share menu would.
     */
    @Override
    public void onShareViaPasteasy(Intent shareIntent) {
        shareMenuSheet.hide();
        // setClass makes the intent explicit while its action, type and extras stay as they are.
        shareIntent.setClass(this, ShareActivity.class);
        startActivity(shareIntent);
        endFeedShare();
    }

    /** DebugPanel$OnViewInteractionListener **/

    @Override
    public void onDebugPanelClose() {
        handler.post(new HideViewTask(this));
    }

    @Override
    public String onPasskeyRequested() {
        return systemManager.getPasskey();
    }

    @Override
    public void onPasskeyRenew() {
        systemManager.renewPasskey();
    }

    @Override
    public String onQrCodeInfoRequested() {
        return systemManager.getQrCodeInfo();
    }

    @Override
    public List<DeviceInfo> onRemoteDeviceInfoListRequested() {
        return systemManager.getConnectedRemoteDeviceInfoList();
    }

    @Override
    public List<DeviceInfo> onPersistedRemoteDeviceInfoListRequested() {
        return systemManager.getPersistedRemoteDeviceInfoList();
    }

    @Override
    public DeviceInfo onDeviceInfoRequsted() {
        return systemManager.getDeviceInfo();
    }

    /**
     * The new port is only stored; it takes effect when the app starts again.
     */
    @Override
    public void onPortChanged(int port) {
        systemManager.changeListenPort(port);
        handler.post(new RelaunchToastTask(this));
    }

    /** Dialog.OnFragmentInteractionListener **/

    @Override
    public void onDialogPositiveButtonClick(DialogFragment dialog) {
        // Only the clear-history dialog acts here; storage usage is refreshed at once and the feed
        // list reset is posted.
        if (TAG_CLEAR_HISTORY.equals(dialog.getTag())) {
            systemManager.removeAllClipboardFeed();
            SettingsFragment fragment = (SettingsFragment) findTabFragment(this, SETTINGS_TAB_TITLE);
            if (fragment != null) {
                fragment.updateStorageUsage(Utils.getLocalStorageUsage(this));
            }
            handler.post(new SetFeedListTask(this));
        }
    }

    /**
     * The report button of a join error mails the diagnostic data with the error's code.
     */
    @Override
    public void onDialogNegativeButtonClick(DialogFragment dialog) {
        if (TAG_JOIN_ERROR.equals(dialog.getTag())) {
            // String concatenation writes an unset lastErrorDetail as the text null.
            sendEmail(getString(R.string.send_diagnostic_subject),
                    lastErrorDetail + "\n" + systemManager.getNetworkDiagnosticData());
        }
    }
}
