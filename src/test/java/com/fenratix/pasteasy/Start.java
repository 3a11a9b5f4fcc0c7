package com.fenratix.pasteasy;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.v2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.WebStandIn;

/**
 * The start command: runs the app under Robolectric as its host, as one device on this machine's
 * loopback network, for a given time.
 *
 * <pre>
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Ddevice=a -Dstart.seconds=120
 * </pre>
 *
 * SplashActivity shows, then MainActivity with PasteasyService bound. Each screen shown is written
 * as a PNG to target/start-DEVICE/, with this device's QR code as qr.png. Options:
 * -Dcamera.image=PNG holds that image before the camera, so the connect page's camera reads it
 * (e.g. another device's qr.png; the host opens the camera once the main screen is up). A second
 * device runs beside the first with its own build directory:
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Ddevice=b -Dbuild.dir=target/build-b
 *     -Dcamera.image=target/start-a/qr.png
 * Further options:
 * -Dcopy.text=TEXT copies that text to this device's clipboard once a device has joined.
 * While it runs, lines appended to target/start-DEVICE/input act as a user's taps:
 * "page 0|1|2", "connect", "disconnect", "kick", "copy TEXT", "share PATH" (another app shares that
 * image file), "debug" (three taps on the version row), "row KEY" (a tap on the settings row with
 * that preference key), "open N" (a tap on the clipboard page's Nth feed, 0 the newest), "back".
 * The output directory is cleared when a run starts; "group: joined" and "group: left" are logged
 * as this device joins and leaves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private final StartHost host = new StartHost();
    private File out;
    private int shots;

    @Test
    public void start() throws Exception {
        String device = System.getProperty("device", "device");
        // Defaults are device "device" and 60 seconds.
        long seconds = Long.getLong("start.seconds", 60L);
        String cameraImage = System.getProperty("camera.image");
        String copyText = System.getProperty("copy.text");
        out = new File("target/start-" + device);
        out.mkdirs();
        // Only files and empty folders go; delete fails on a folder with contents.
        for (File old : out.listFiles()) {
            old.delete();
        }
        File input = new File(out, "input");
        // The input file starts empty so lines from an earlier run are not replayed; inputLines
        // counts lines already acted on.
        Files.write(input.toPath(), new byte[0]);
        int inputLines = 0;
        log("device " + device + " for " + seconds + " s; output in " + out);

        // The host device: its name, Wi-Fi on loopback, the web pages the app fetches.
        BluetoothAdapter.getDefaultAdapter().setName(device);
        // One back-facing camera is registered as camera 0 so the connect page has a camera to
        // open.
        Camera.CameraInfo camera = new Camera.CameraInfo();
        camera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, camera);
        LoopbackWifi.connect(host.app);
        WebStandIn.start();
        host.startService();

        boolean cameraOpened = false;
        boolean copied = false;
        boolean qrWritten = false;
        boolean joined = false;
        String clipText = null;
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        String shownScreen = null;
        long shownAt = 0;
        boolean shotTaken = false;
        long lastFrame = 0;

        host.launch(SplashActivity.class);
        long startNs = System.nanoTime();
        long last = startNs;
        // The end is in nanoseconds: 120 s gives 120,000,000,000 ns.
        long end = startNs + seconds * 1000000000L;
        while (System.nanoTime() < end) {
            Thread.sleep(20);
            long now = System.nanoTime();
            // The looper's clock follows real time, so the network threads' timers keep pace.
            host.idle((now - last) / 1000000L);
            last = now;
            long ms = (now - startNs) / 1000000L;

            // main is set only while MainActivity is on top; steps that need it wait until then.
            MainActivity main = host.top() instanceof MainActivity ? (MainActivity) host.top() : null;
            SystemManager systemManager = main == null ? null : MainActivity.getSystemManager(main);

            // The QR code is written once, the first time the group id image exists.
            if (systemManager != null && !qrWritten && systemManager.getGroupIdImage() != null) {
                StartHost.write(systemManager.getGroupIdImage(), new File(out, "qr.png"));
                log("QR code of this device: " + new File(out, "qr.png"));
                qrWritten = true;
            }
            // joined holds the last logged state, so only changes are logged.
            if (systemManager != null && systemManager.isClipboardShared() != joined) {
                joined = !joined;
                log(joined ? "group: joined" : "group: left");
            }
            // The camera is opened once, 4 s in, once the pager is ready.
            if (cameraImage != null && main != null && MainActivity.isPagerReady(main) && !cameraOpened && ms > 4000) {
                act(main, "connect");
                cameraOpened = true;
            }
            // The image is read for every frame, so a QR code written meanwhile is seen.
            if (cameraImage != null && ms - lastFrame > 500 && new File(cameraImage).isFile()) {
                lastFrame = ms;
                try {
                    host.feedCamera(StartHost.readImage(cameraImage));
                } catch (IOException e) {
                    log("camera image not readable yet: " + e.getMessage());
                }
            }
            // The text is copied once, after the first join.
            if (copyText != null && !copied && systemManager != null && systemManager.isClipboardShared()) {
                act(main, "copy " + copyText);
                copied = true;
            }
            // The whole file is read each round and only lines past inputLines act; if the file
            // shrinks, nothing acts until it grows past that count again.
            List<String> lines = Files.readAllLines(input.toPath(), StandardCharsets.UTF_8);
            for (; inputLines < lines.size(); inputLines++) {
                act(main, lines.get(inputLines).trim());
            }

            ClipData clip = clipboard.getPrimaryClip();
            // Only the first item counts; an item without text gives "null".
            String text = clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).getText());
            if (text != null && !text.equals(clipText)) {
                clipText = text;
                log("clipboard: " + text);
            }

            // A screen is drawn once it has been shown for a second.
            String screen = host.screenName();
            if (!screen.equals(shownScreen)) {
                shownScreen = screen;
                shownAt = ms;
                shotTaken = false;
            } else if (!shotTaken && ms - shownAt > 1000 && host.top() != null) {
                // The counter is shared by all screens: the third shot is 03-NAME.png.
                File file = new File(out, String.format("%02d-%s.png", ++shots, screen));
                host.shot(file);
                log("screen " + screen + ": " + file);
                shotTaken = true;
            }
        }
        // A last shot of whatever screen is up when time runs out.
        if (host.top() != null) {
            host.shot(new File(out, "final.png"));
        }
        log("done");
    }

    /**
     * Does what a user's tap would; unknown lines are ignored.
     */
    private void act(MainActivity main, String line) throws Exception {
        log("> " + line);
        Activity top = host.top();
        if (line.equals("back") && top != null) {
            top.onBackPressed();
            return;
        }
        if (line.startsWith("copy ")) {
            // Text is copied in another app, as a user would.
            final ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
            // The line was trimmed by the caller, so the text is everything after "copy ".
            final String text = line.substring(5);
            host.inOtherApp(new Runnable() {
                @Override
                public void run() {
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                }
            });
            return;
        }
        if (line.startsWith("share ")) {
            // Another app shares an image file; the manifest picks the activity that takes it.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(line.substring(6).trim()).getAbsoluteFile()));
            // The share is made explicit with the activity the manifest resolves; the component
            // stays null if none takes it.
            share.setComponent(share.resolveActivity(host.app.getPackageManager()));
            host.start(share);
            return;
        }
        // back, copy and share work without the main screen; the commands below need its pager.
        if (main == null || !MainActivity.isPagerReady(main)) {
            log("the main screen is not up");
            return;
        }
        ConnectFragment connect = (ConnectFragment) MainActivity.findTabFragment(main, MainActivity.getShareTabTitle());
        SettingsFragment settings = (SettingsFragment) MainActivity.findTabFragment(main, MainActivity.getSettingsTabTitle());
        if (line.startsWith("page ")) {
            int[] items = { R.id.navigation_bar_settings_container, R.id.navigation_bar_connect_container,
                    R.id.navigation_bar_clipboard };
            // 0 is settings, 1 connect, 2 clipboard; another number or a non-number throws, and
            // that ends the run.
            View item = main.findViewById(items[Integer.parseInt(line.substring(5).trim())]);
            item.performClick();
        } else if (line.equals("connect")) {
            connect.onSnapClick();
        } else if (line.equals("disconnect")) {
            connect.onDisconnect();
        } else if (line.equals("kick")) {
            List<DeviceInfo> devices = MainActivity.getSystemManager(main).getConnectedRemoteDeviceInfoList();
            if (!devices.isEmpty()) {
                // Only the first connected device is kicked; with none, nothing happens.
                connect.onKick(devices.get(0));
            }
        } else if (line.equals("debug")) {
            Preference version = settings.findPreference(main.getString(R.string.pref_about_app_version_key));
            for (int i = 0; i < 3; i++) {
                settings.onPreferenceClick(version);
            }
        } else if (line.startsWith("row ")) {
            // The key is used as typed; an unknown key passes null to onPreferenceClick.
            settings.onPreferenceClick(settings.findPreference(line.substring(4).trim()));
        } else if (line.startsWith("open ")) {
            ListView feeds = ClipboardFragment.getClipboardListView(
                    (ClipboardFragment) MainActivity.findTabFragment(main, MainActivity.getClipboardTabTitle()));
            // Header rows come first: with one header, "open 2" is position 3.
            int position = feeds.getHeaderViewsCount() + Integer.parseInt(line.substring(5).trim());
            // Child views exist only for visible rows, so the feed must be on screen.
            feeds.performItemClick(feeds.getChildAt(position - feeds.getFirstVisiblePosition()), position, 0);
        }
    }

    private void log(String text) {
        System.out.println("[start-" + System.getProperty("device", "device") + "] " + text);
    }
}
