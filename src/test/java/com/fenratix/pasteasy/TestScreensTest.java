package com.fenratix.pasteasy;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.inappbilling.InappBilling;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.system.SystemStatusListenerAdapter;
import com.fenratix.pasteasy.test.SettingsActivity;
import com.fenratix.pasteasy.v2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two test screens, test.MainActivity and test.SettingsActivity, on the running service.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    private StartHost host;
    private SystemManager manager;

    @Before
    public void setUp() {
        host = new StartHost();
        LoopbackWifi.connect(host.app);
        WebStandIn.start();
        // startService registers the service's binder before any screen is launched, so the
        // screens bind to this instance, and the manager taken here is the one the assertions
        // compare against.
        manager = PasteasyService.getSystemManager(host.startService());
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private com.fenratix.pasteasy.test.MainActivity testMain() {
        com.fenratix.pasteasy.test.MainActivity main = host.launch(com.fenratix.pasteasy.test.MainActivity.class);
        // A launched screen still has queued main-looper work; idling 100 ms runs it and delivers
        // any intents it started, so the screen's views are filled before the test reads them.
        host.idle(100);
        return main;
    }

    /**
     * Casts the found view, so an id that is missing gives a NullPointerException and a
     * non-TextView id gives a ClassCastException.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void testMainSendsTheTypedCodeShowsUpdatesAndLeaves() throws Exception {
        com.fenratix.pasteasy.test.MainActivity main = testMain();
        View screen = main.getWindow().getDecorView();
        SystemStatusListenerAdapter listener = com.fenratix.pasteasy.test.MainActivity.getSystemStatusListener(main);
        assertTrue(SystemManager.getStatusListeners(manager).contains(listener));
        assertEquals(manager.getGroupIdText(), text(screen, R.id.group_id));

        ((EditText) main.findViewById(R.id.group_input)).setText("typed code");
        main.findViewById(R.id.join_button).performClick();
        // The click only queues a start intent on the shadow application; taking it off the queue
        // here means a later host.idle will not deliver it again, so the service sees it exactly
        // once, from the next line.
        Intent sent = shadowOf(host.app).getNextStartedService();
        // Reading with default 0 makes a missing ACTION extra fail the check instead of passing.
        assertEquals(1, sent.getIntExtra(PasteasyService.ACTION, 0));
        assertEquals("typed code", sent.getStringExtra(PasteasyService.EXTRA));
        // the service finds the code invalid and the screen says so
        host.serviceController.get().onStartCommand(sent, 0, 1);
        // Polls at most 100 rounds of 50 ms looper time plus 20 ms real sleep (about 5 s looper, 2
        // s wall); the real sleep lets other threads run so the reply can be posted back.
        for (int i = 0; i < 100 && text(screen, R.id.clipboard).isEmpty(); i++) {
            host.idle(50);
            Thread.sleep(20);
        }
        assertEquals("typed code is not valid", text(screen, R.id.clipboard));

        // what the system manager reports reaches the screen
        DeviceInfo device = new DeviceInfo();
        // Calling the listener directly skips the service, so this part checks only the rendering:
        // a text cache holding "hello" from a fresh DeviceInfo, then acceptance by "peer".
        listener.onClipUpdated(ClipboardCache.newTextCache(device, ClipboardData.newInstance(device, "hello", "text/plain", 1000L)));
        listener.onAccepted("peer");
        // The listener callbacks may post to the main looper; idling runs them before the views
        // are checked.
        host.idle(100);
        assertEquals("hello", text(screen, R.id.clipboard));
        assertEquals(View.VISIBLE, main.findViewById(R.id.unshare_button).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.join_button).getVisibility());

        // leave goes to the service, whose completion restores the screen
        main.findViewById(R.id.unshare_button).performClick();
        // Same bounded polling as above, this time until the join button is visible again.
        for (int i = 0; i < 100 && main.findViewById(R.id.join_button).getVisibility() != View.VISIBLE; i++) {
            host.idle(50);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.join_button).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.unshare_button).getVisibility());
        assertEquals("", text(screen, R.id.clipboard));
    }

    @Test
    public void testSettingsShowsTheProductAndItsBuyEndsUnpaid() {
        // The click queues an activity intent; idle delivers it through host.start, which pushes
        // the settings screen on top of the stack.
        testMain().findViewById(R.id.main_settings).performClick();
        host.idle(100);
        if (!(host.top() instanceof SettingsActivity)) {
            // The message names whatever ended up on top, to show which screen opened instead.
            fail("settings not opened: " + host.top());
        }
        View screen = host.top().getWindow().getDecorView();
        assertEquals("Pro Pack", text(screen, R.id.settings_title));
        assertEquals("$2.99", text(screen, R.id.settings_price));

        screen.findViewById(R.id.settings_buy).performClick();
        host.idle(100);
        boolean failed = false;
        // The outcome is visible only in the log: any entry under the SettingsActivity tag that
        // starts with "purchase done: status=2" sets the flag, and |= keeps it set once found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SettingsActivity")) {
            failed |= item.msg.startsWith("purchase done: status=2");
        }
        assertTrue(failed);
        assertFalse(manager.getInventory().get(InappBilling.SKU_PRO_PACK).isPurchased());
    }
}
