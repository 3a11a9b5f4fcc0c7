package com.fenratix.pasteasy.core.system;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.fenratix.pasteasy.LoopbackWifi;
import com.fenratix.pasteasy.v2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The handlers of the service and of the system manager must run on threads of their own. idle()
 * posts to them and then blocks, so a handler on the paused main looper would never answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAndPowerTest {

    private Application app;
    private ServiceController<PasteasyService> service;

    @Before
    public void network() {
        WebStandIn.start();
        app = RuntimeEnvironment.getApplication();
        LoopbackWifi.connect(app);
    }

    @After
    public void stopService() {
        // JUnit builds a new instance for each test, so this is null when a test fails before it
        // builds the service.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void wifiBroadcastsStartAndStopTheService() throws Exception {
        // the settings' defaults (launch on Wi-Fi is on), as the app's first start left them
        PreferenceManager.setDefaultValues(app, R.xml.preference_settings, false);
        // a disconnect first, so the receiver's per-process state starts clean
        setWifi(NetworkInfo.State.DISCONNECTED);
        // The disconnect must queue no start. getNextStartedService pops in order, so a stray
        // intent would be read as the connect below.
        assertNull(shadowOf(app).getNextStartedService());

        setWifi(NetworkInfo.State.CONNECTED);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PasteasyService.WIFI_CONNECTED, start.getIntExtra(PasteasyService.ACTION, 0));
        // the system creates the service and hands it the intent
        service = Robolectric.buildService(PasteasyService.class, start).create().startCommand(0, 1);
        assertTrue(PasteasyService.isRunning());

        setWifi(NetworkInfo.State.DISCONNECTED);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(PasteasyService.WIFI_DISCONNECTED, stop.getIntExtra(PasteasyService.ACTION, 0));
        // Start id 2 follows the 1 given at creation, as the system numbers successive starts.
        service.withIntent(stop).startCommand(0, 2);
        // Waits for the service handler to act on the disconnect before the clock moves.
        idle(PasteasyService.getHandler(service.get()));
        // without a network the system shuts itself down after a minute
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        // The shutdown ends on the worker thread, which must drain before isStoppedBySelf can see
        // it.
        idle(SystemManager.getWorkerHandler(PasteasyService.getSystemManager(service.get())));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void screenOffHoldsTheWakeLockUntilThreeIdleMinutesPass() throws Exception {
        // the intelligent mode, the default
        service = Robolectric.buildService(PasteasyService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The lock the screen-off receiver took is the newest one created.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // 181 seconds is just past the three idle minutes.
        shadowOf(Looper.getMainLooper()).idleFor(181, TimeUnit.SECONDS);
        // The release may land on another thread, so this polls up to five seconds of real time.
        // The assert below still fails if the release never comes.
        long end = System.currentTimeMillis() + 5000;
        while (lock.isHeld() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(lock.isHeld());

        // The same lock object is taken again, and screen-on releases it at once with no idle
        // wait.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isHeld());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isHeld());
    }

    /** Waits until the handler's thread has run everything posted to it so far. */
    private static void idle(Handler handler) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
    }

    private void setWifi(NetworkInfo.State state) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // The network info is set before the broadcast, so a receiver that queries it sees the new
        // state.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receiver, and any service start it asks for, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
