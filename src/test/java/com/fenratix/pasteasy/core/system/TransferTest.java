package com.fenratix.pasteasy.core.system;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.util.Base64;

import com.fenratix.pasteasy.LoopbackWifi;
import com.fenratix.pasteasy.ShareActivity;
import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.security.SecurityStore;
import com.fenratix.pasteasy.core.utility.Utils;
import com.koushikdutta.async.AsyncServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.WebStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two devices in one JVM, joined over loopback: device A is the service as Robolectric builds it,
 * device B a second service on its own preferences and files (its own source id).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.koushikdutta.async", shadows = TransferTest.OwnReactorPerDevice.class)
public class TransferTest {

    /**
     * On real devices each app has its own AndroidAsync reactor, so when one device ends its last
     * transfer (FileTransferHttp.terminate stops the default AsyncServer) the other keeps serving.
     * Here the two devices share one JVM and that static reactor: its stop is kept from closing
     * the other device's sockets (each device still stops its own AsyncHttpServer).
     */
    @Implements(AsyncServer.class)
    public static class OwnReactorPerDevice {
        @Implementation
        protected void stop() {
        }
    }

    private Application app;
    private ServiceController<PasteasyService> a;
    private PasteasyService b;
    private SystemManager managerA;
    private SystemManager managerB;

    private void joinTwoDevices() throws Exception {
        WebStandIn.start();
        app = RuntimeEnvironment.getApplication();
        LoopbackWifi.connect(app);
        a = Robolectric.buildService(PasteasyService.class).create();
        b = new PasteasyService();
        ReflectionHelpers.callInstanceMethod(Service.class, b, "attach",
                ClassParameter.from(Context.class, new DeviceContext(app.getBaseContext(), "b")),
                ClassParameter.from(ActivityThread.class, null),
                ClassParameter.from(String.class, "PasteasyService"),
                ClassParameter.from(IBinder.class, null),
                ClassParameter.from(Application.class, app),
                ClassParameter.from(Object.class, null));
        b.onCreate();
        managerA = PasteasyService.getSystemManager(a.get());
        managerB = PasteasyService.getSystemManager(b);

        final CountDownLatch joined = new CountDownLatch(2);
        managerA.addSystemStatusListener(new SystemStatusListenerAdapter() {
            @Override
            public void onAccepted(String sourceId) {
                joined.countDown();
            }
        });
        managerB.addSystemStatusListener(new SystemStatusListenerAdapter() {
            @Override
            public void onJoined(String sourceId) {
                joined.countDown();
            }
        });
        String qr = Base64.encodeToString(new SecurityCipher().encrypt(managerA.getQrCodeInfo(),
                new SecurityStore(app).getKey()), Base64.DEFAULT);
        b.onStartCommand(new Intent().putExtra(PasteasyService.ACTION, PasteasyService.JOIN)
                .putExtra(PasteasyService.EXTRA, qr), 0, 1);
        assertTrue("devices joined", joined.await(15, TimeUnit.SECONDS));
    }

    @After
    public void stopDevices() {
        try {
            if (b != null) {
                b.onDestroy();
            }
        } finally {
            if (a != null) {
                a.destroy();
            }
        }
    }

    @Test
    public void imageSharedIntoShareActivityReachesTheOtherDevice() throws Exception {
        joinTwoDevices();
        byte[] bytes = randomBytes(20000);
        File image = new File(app.getCacheDir(), "photo.png");
        Files.write(image.toPath(), bytes);
        managerB.changeAutoSaveGalleryStatus(true);     // B's settings switch

        // A file whose path has no extension is left out, and the next share goes on.
        File plain = new File(Files.createTempDirectory("shared").toFile(), "photo");
        Files.write(plain.toPath(), bytes);
        share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(plain)));
        share(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));

        File received = receivedImage();
        assertArrayEquals(bytes, Files.readAllBytes(received.toPath()));
        File saved = new File(Utils.getSystemStorageDirectory("image/png"), received.getName());
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void textSharedIntoShareActivityArrivesAsFeed() throws Exception {
        joinTwoDevices();
        share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words"));

        String received = null;
        long end = System.currentTimeMillis() + 15000;
        while (received == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            for (ClipboardCache cache : managerB.getClipboardFeeds()) {
                if (cache.getType() == CacheType.TEXT_CACHE) {
                    received = ((ClipboardData) cache.getAllData().get(0)).getContent();
                }
            }
        }
        assertNotNull("text in B's feed", received);
        assertTrue(received, received.startsWith("shared words"));
    }

    @Test
    public void newFileInTheWatchedScreenshotFolderReachesTheOtherDevice() throws Exception {
        joinTwoDevices();
        // what the settings screen does when screenshot sharing is switched on for a folder
        File folder = new File(app.getCacheDir(), "Screenshots");
        folder.mkdirs();
        managerA.changeShareScreenshotStatus(true);
        managerA.changeScreenshotDirectory(folder.getAbsolutePath());

        byte[] bytes = randomBytes(5000);
        Files.write(new File(folder, "shot.png").toPath(), bytes);
        // Robolectric's file observer reports the creation; the closed write, which it cannot see,
        // is delivered here as the kernel would
        FileMonitor monitor = ReflectionHelpers.getField(managerA, "screenshotMonitor");
        long end = System.currentTimeMillis() + 5000;
        while (FileMonitor.matchFile(monitor, "shot.png") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        FileObserver observer = ReflectionHelpers.getField(monitor, "fileObserver");
        observer.onEvent(FileObserver.CLOSE_WRITE, "shot.png");

        assertArrayEquals(bytes, Files.readAllBytes(receivedImage().toPath()));
    }

    @Test
    public void notificationsShowAndTheirActionsDoWhatTheyName() throws Exception {
        joinTwoDevices();
        Notification connection = shadowOf(b).getLastForegroundNotification();
        assertEquals("Connected to 1 device", shadowOf(connection).getContentText());

        // on devices each app has its own receiver; here A's would answer B's notifications too
        app.unregisterReceiver(ReflectionHelpers.<BroadcastReceiver>getField(a.get(), "notificationActionReceiver"));
        ReflectionHelpers.setField(a.get(), "notificationActionReceiver", null);

        byte[] bytes = randomBytes(3000);
        File image = new File(app.getCacheDir(), "photo.png");
        Files.write(image.toPath(), bytes);
        share(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));
        File received = receivedImage();

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification update = null;
        long end = System.currentTimeMillis() + 5000;
        while (update == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            update = shadowOf(notificationManager).getNotification(-2);
        }
        assertNotNull("update notification", update);

        action(update, "Save").actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(Utils.getSystemStorageDirectory("image/png"), received.getName());
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

        action(update, "Share").actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // opening the app (a start without action) clears the pending update notifications
        b.onStartCommand(new Intent(), 0, 2);
        assertNull(shadowOf(notificationManager).getNotification(-2));

        update.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PasteasyService.getNotificationTexts(b).isEmpty());

        action(connection, "Stop").actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        idle(PasteasyService.getHandler(b));
        assertTrue(shadowOf(b).isStoppedBySelf());
    }

    private static Notification.Action action(Notification notification, String title) {
        for (Notification.Action action : notification.actions) {
            if (title.contentEquals(action.title)) {
                return action;
            }
        }
        throw new AssertionError("no action " + title);
    }

    /** Waits for the first image in B's feed that is downloaded and decrypted. */
    private File receivedImage() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            for (ClipboardCache cache : managerB.getClipboardFeeds()) {
                ClipboardData data = (ClipboardData) cache.getAllData().get(0);
                if (cache.getType() == CacheType.IMAGE_FILE_DOWNLOAD_CACHE && data.isReady()) {
                    return new File(data.getContent());
                }
            }
        }
        throw new AssertionError("no image in B's feed");
    }

    private static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        new Random(count).nextBytes(bytes);
        return bytes;
    }

    /** Runs ShareActivity with the intent another app sends, and hands its service start to A. */
    private void share(Intent intent) {
        Robolectric.buildActivity(ShareActivity.class, intent).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PasteasyService.class.getName(), start.getComponent().getClassName());
        a.withIntent(start).startCommand(0, 2);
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

    /** A second device's storage: its own preferences and files, the rest of the app shared. */
    static final class DeviceContext extends ContextWrapper {
        private final String name;
        private final File files;

        DeviceContext(Context base, String name) {
            super(base);
            this.name = name;
            files = new File(base.getFilesDir().getParentFile(), "device-" + name);
            files.mkdirs();
        }

        @Override
        public SharedPreferences getSharedPreferences(String file, int mode) {
            return super.getSharedPreferences(name + "_" + file, mode);
        }

        @Override
        public File getFilesDir() {
            return files;
        }

        @Override
        public FileOutputStream openFileOutput(String file, int mode) throws FileNotFoundException {
            return new FileOutputStream(new File(files, file));
        }

        @Override
        public FileInputStream openFileInput(String file) throws FileNotFoundException {
            return new FileInputStream(new File(files, file));
        }
    }
}
