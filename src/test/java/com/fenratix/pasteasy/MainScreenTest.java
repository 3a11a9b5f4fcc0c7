/*
 * Exercises MainActivity and SplashActivity under Robolectric on a 360×640 dp xhdpi screen. Each
 * test gets a fresh StartHost, with LoopbackWifi and WebStandIn started before anything launches,
 * and tearDown shuts the host down. Most tests go through startMain, which starts the service
 * before launching the activity and idles 100 ms so binding and page setup can finish. Service
 * actions are read back as the intents started on the application, after earlier ones are cleared.
 * Page internals are reached through MainActivity's static accessors.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.widget.ListAdapter;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.DebugPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs: splash to main, binding and pages, bar navigation, service actions from
 * the pages, the debug panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    private StartHost host;

    @Before
    public void setUp() {
        // A new host for every test, so started activities and services do not carry over.
        host = new StartHost();
        LoopbackWifi.connect(host.app);
        WebStandIn.start();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private MainActivity startMain() {
        // The service starts before the launch so that binding succeeds;
        // pagesWaitForBothServiceAndBar shows what happens without it.
        host.startService();
        MainActivity main = host.launch(MainActivity.class);
        host.idle(100);
        return main;
    }

    private Intent nextServiceIntent() {
        // Runs posted work first, so a service start the page queued is in the list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host.app).getNextStartedService();
    }

    @Test
    public void splashMovesOnToMainAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // At 1.9 s nothing has started yet; the next 100 ms brings the total to 2 s, when
        // MainActivity is started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(host.app).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenBindsServiceAndSetsUpThreePages() {
        MainActivity main = startMain();

        assertNotNull(MainActivity.getSystemManager(main));
        assertTrue(MainActivity.isPagerReady(main));
        ViewPager pager = MainActivity.getViewPager(main);
        // Three pages, opening on index 1, the connect page; index 0 is settings and index 2 is
        // the clipboard.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(MainActivity.findTabFragment(main, MainActivity.getSettingsTabTitle()) instanceof SettingsFragment);
        assertTrue(MainActivity.findTabFragment(main, MainActivity.getShareTabTitle()) instanceof ConnectFragment);
        assertTrue(MainActivity.findTabFragment(main, MainActivity.getClipboardTabTitle()) instanceof ClipboardFragment);
    }

    @Test
    public void pagesWaitForBothServiceAndBar() {
        // Without the service the bar alone sets nothing up, and a missing page is not found.
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, PasteasyService.class));
        MainActivity main = host.launch(MainActivity.class);
        host.idle(100);
        assertTrue(MainActivity.isBarReady(main));
        assertFalse(MainActivity.isPagerReady(main));
        // A page that was never set up is reported as null instead of raising an error.
        assertNull(MainActivity.findTabFragment(main, MainActivity.getClipboardTabTitle()));
    }

    @Test
    public void navigationBarSwitchesPages() {
        MainActivity main = startMain();
        ViewPager pager = MainActivity.getViewPager(main);

        // The pager index and the bar's selected item must move together: 0 for settings, 2 for
        // the clipboard.
        main.findViewById(R.id.navigation_bar_settings_container).performClick();
        host.idle(1000);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, MainActivity.getNavigationBar(main).getCurrentBarItem());

        main.findViewById(R.id.navigation_bar_clipboard).performClick();
        host.idle(1000);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, MainActivity.getNavigationBar(main).getCurrentBarItem());
    }

    @Test
    public void clipboardNotificationOpensClipboardPage() {
        host.startService();
        Intent intent = new Intent(host.app, MainActivity.class);
        // With this extra the activity opens on the clipboard page, and it removes the extra from
        // its intent.
        intent.putExtra("pasteasy.main.FROM_NOTIFICATION", 1);
        host.start(intent);
        host.idle(100);
        MainActivity main = (MainActivity) host.top();

        assertEquals(2, MainActivity.getViewPager(main).getCurrentItem());
        assertFalse(main.getIntent().hasExtra("pasteasy.main.FROM_NOTIFICATION"));
    }

    @Test
    public void joinFromConnectPageReachesServiceAsActionJoin() {
        MainActivity main = startMain();
        // Drops the start intent from startMain, so the next intent read is the one the page
        // caused.
        shadowOf(host.app).clearStartedServices();
        ConnectFragment connect = (ConnectFragment) MainActivity.findTabFragment(main, MainActivity.getShareTabTitle());

        Bundle scan = new Bundle();
        scan.putString("SCAN_RESULT", "remote-code");
        // RESULT_OK plus SCAN_RESULT is the same result the scan path reports to its listener in
        // ConnectFragmentTest.
        connect.onSnapped(Activity.RESULT_OK, scan);

        Intent intent = nextServiceIntent();
        assertEquals(PasteasyService.JOIN, intent.getIntExtra(PasteasyService.ACTION, -1));
        assertEquals("remote-code", intent.getStringExtra(PasteasyService.EXTRA));
    }

    @Test
    public void disconnectAndKickReachServiceAsTheirActions() {
        MainActivity main = startMain();
        shadowOf(host.app).clearStartedServices();
        ConnectFragment connect = (ConnectFragment) MainActivity.findTabFragment(main, MainActivity.getShareTabTitle());

        // Disconnect becomes LEAVE; a kick becomes KICK with the device id as its extra.
        connect.onDisconnect();
        assertEquals(PasteasyService.LEAVE, nextServiceIntent().getIntExtra(PasteasyService.ACTION, -1));

        connect.onKick(MainActivity.getSystemManager(main).getDeviceInfo());
        Intent kick = nextServiceIntent();
        assertEquals(PasteasyService.KICK, kick.getIntExtra(PasteasyService.ACTION, -1));
        assertEquals(MainActivity.getSystemManager(main).getDeviceInfo().getId(), kick.getStringExtra(PasteasyService.EXTRA));
    }

    @Test
    public void debugPanelOpensOnThreeTapsOnVersionAndCloses() {
        MainActivity main = startMain();
        SettingsFragment settings = (SettingsFragment) MainActivity.findTabFragment(main, MainActivity.getSettingsTabTitle());
        DebugPanel panel = MainActivity.getDebugPanel(main);
        float hiddenY = panel.getY();
        Preference version = settings.findPreference(main.getString(R.string.pref_about_app_version_key));

        // Two taps on the version row do nothing; the third attaches the panel to the activity and
        // slides it to its layout top, within half a pixel.
        settings.onPreferenceClick(version);
        settings.onPreferenceClick(version);
        assertNull(DebugPanel.getViewInteractionListener(panel));
        settings.onPreferenceClick(version);
        host.idle(1000);
        assertEquals(main, DebugPanel.getViewInteractionListener(panel));
        assertEquals(panel.getTop(), panel.getY(), 0.5f);

        // Close detaches the listener and returns the panel to the y it had before opening.
        main.findViewById(R.id.debug_panel_close_button).performClick();
        host.idle(1000);
        assertNull(DebugPanel.getViewInteractionListener(panel));
        assertEquals(hiddenY, panel.getY(), 0.5f);
    }

    @Test
    public void backFromDetailsReturnsToClipboardAndDropsDetails() {
        MainActivity main = startMain();
        ViewPager pager = MainActivity.getViewPager(main);
        main.findViewById(R.id.navigation_bar_clipboard).performClick();
        host.idle(1000);
        // Inserting a details page makes index 3 reachable; going back must leave the clipboard
        // page showing and remove that page again, bringing the count back to 3.
        MainActivity.getTabPagerAdapter(main).insertDetails(new android.support.v4.app.Fragment());
        pager.setCurrentItem(3, false);
        host.idle(100);

        main.onBackPressed();
        host.idle(1000);

        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void proPackRowOnSettingsPageOpensProPack() {
        MainActivity main = startMain();
        main.findViewById(R.id.navigation_bar_settings_container).performClick();
        host.idle(1000);

        // The pro pack row opens ProPackActivity; the failure message names whatever activity is
        // on top.
        main.findViewById(R.id.pro_pack_preference).performClick();
        host.idle(100);
        assertTrue(String.valueOf(host.top()), host.top() instanceof ProPackActivity);
    }

    @Test
    public void textCopiedInAnotherAppIsInTheFeedOnReturn() {
        MainActivity main = startMain();
        final ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);

        // Both copies go through host.inOtherApp; the feed is expected to hold them after the
        // idle.
        host.inOtherApp(new Runnable() {
            @Override
            public void run() {
                clipboard.setPrimaryClip(ClipData.newPlainText("text", "copied elsewhere"));
            }
        });
        // A label with a style is taken too.
        host.inOtherApp(() -> clipboard.setPrimaryClip(ClipData.newPlainText(new SpannableString("text"), "styled label")));
        // Gives the copies time to reach the feed.
        host.idle(1000);
        // A text the app copies while the feed's view is gone is there once the view is back.
        ClipboardFragment fragment = (ClipboardFragment) MainActivity.findTabFragment(main, MainActivity.getClipboardTabTitle());
        // Detaching removes the feed's view, and executePendingTransactions applies this at once
        // instead of on a later looper pass.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        // Shared while the view is gone; it must still show once the fragment is attached again.
        MainActivity.getSystemManager(main).shareText("copied while away");
        host.idle(1000);
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        host.idle(1000);

        ListAdapter feed = fragment.getListView().getAdapter();
        String texts = "";
        for (int i = 0; i < feed.getCount(); i++) {
            Object item = feed.getItem(i);
            if (item instanceof ClipboardCache) {
                // Only the first data item of each cache entry is read.
                texts += ((ClipboardCache) item).getAllData().get(0).getContent() + "\n";
            }
        }
        // The collected texts serve as the failure message, so a failure shows what the feed held.
        assertTrue(texts, texts.contains("copied elsewhere") && texts.contains("styled label") && texts.contains("copied while away"));
    }
}
