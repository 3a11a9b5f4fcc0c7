/*
 * Runs a second device as a separate JVM and drives this one through StartHost; the test then
 * checks that the two find, join, share and leave each other. The peer runs the Start class
 * through JUnitCore with -Ddevice=peer and -Dstart.seconds=90. Its combined output goes to
 * target/start-peer.log, and its QR image is expected at target/start-peer/qr.png. This side
 * learns the peer's progress only by searching that log, and it scans the QR image by feeding it
 * to the camera. waitFor alternates real sleeps with looper time, so threads and posted work both
 * advance. tearDown shuts down the host before stopping the peer.
 */
package com.fenratix.pasteasy;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Camera;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.system.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Two devices on the loopback network: a second device runs the start command in its own JVM;
 * this one scans its QR code with the camera, both list each other, the newer feed of the two passes
 * at the join, text copied here is in this device's feed and reaches the other device's clipboard,
 * and a kick from the connect page makes the other device leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TwoDevicesTest {

    private final StartHost host = new StartHost();
    /**
     * Stays null until the command starts, so tearDown skips the peer when the test failed before
     * launching it.
     */
    private Process peer;

    @After
    public void tearDown() throws Exception {
        host.shutdown();
        if (peer != null) {
            peer.destroy();
            // The wait is bounded at 10 s, so a peer that does not exit cannot hang the build.
            peer.waitFor(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void deviceJoinsAnotherByItsQrCodeAndSharesTheClipboard() throws Exception {
        File peerDir = new File("target/start-peer");
        File qr = new File(peerDir, "qr.png");
        File log = new File("target/start-peer.log");
        // The old image is deleted first, so the wait below succeeds only once a new file appears
        // in this run.
        qr.delete();
        peerDir.mkdirs();
        // Under Maven surefire the test class path is kept in surefire.test.class.path, since
        // java.class.path may hold only the booter; outside surefire the plain class path is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-Drobolectric.usePreinstrumentedJars=false");
        command.add("-Djava.library.path=" + System.getProperty("java.library.path"));
        command.add("-Ddevice=peer");
        command.add("-Dstart.seconds=90");
        command.add("-cp");
        command.add(classPath);
        command.add("org.junit.runner.JUnitCore");
        command.add(Start.class.getName());
        // stderr is merged into the same log, so logHas sees the peer's errors as well as its
        // output.
        peer = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();

        BluetoothAdapter.getDefaultAdapter().setName("here");
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraInfo.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera with id 0, giving Robolectric a camera for the connect
        // page to open.
        ShadowCamera.addCameraInfo(0, cameraInfo);
        LoopbackWifi.connect(host.app);
        WebStandIn.start();
        host.startService();
        MainActivity main = host.launch(MainActivity.class);
        host.idle(100);
        SystemManager systemManager = MainActivity.getSystemManager(main);

        // The 90 s wait matches the peer's -Dstart.seconds=90.
        assertTrue("the other device shows its code", waitFor(90, () -> qr.isFile()));
        // Copied before joining, so at the join this device holds the newer feed and gives it.
        final ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // inOtherApp stops the top activity, so the clip changes while the app is in the
        // background, and the activity is resumed afterwards.
        host.inOtherApp(() -> clipboard.setPrimaryClip(ClipData.newPlainText("text", "copied before joining")));
        ConnectFragment connect = (ConnectFragment) MainActivity.findTabFragment(main, MainActivity.getShareTabTitle());
        connect.onSnapClick();
        // Each poll reads the QR file again and feeds it as a new preview frame, until the manager
        // reports a shared clipboard or 40 s pass.
        assertTrue("joined", waitFor(40, () -> {
            host.feedCamera(StartHost.readImage(qr.getPath()));
            return systemManager.isClipboardShared();
        }));

        List<DeviceInfo> devices = systemManager.getConnectedRemoteDeviceInfoList();
        assertEquals(1, devices.size());
        // "peer" is the device name the other JVM was started with.
        assertEquals("peer", devices.get(0).getHostname());
        // Matches the form StartHost.screenName builds for MainActivity on page 1 with the
        // clipboard shared.
        assertTrue("the other device lists this one", waitFor(20, () -> logHas(log, "page1-joined")));
        assertTrue("the newer feed reached the other device at the join",
                waitFor(20, () -> logHas(log, "clipboard: copied before joining")));

        host.inOtherApp(() -> clipboard.setPrimaryClip(ClipData.newPlainText("text", "shared over loopback")));
        assertTrue("the other device's clipboard has the text",
                waitFor(20, () -> logHas(log, "clipboard: shared over loopback")));
        boolean inFeed = false;
        for (ClipboardCache feed : systemManager.getClipboardFeeds()) {
            // Only the first entry of each feed is checked, and an empty feed would throw here; |=
            // passes if any feed's first entry holds the text.
            inFeed |= feed.getAllData().get(0).getContent().contains("shared over loopback");
        }
        assertTrue("this device's feed has the text", inFeed);

        // Kicks the only listed device, then expects it gone on both sides within 10 s.
        connect.onKick(devices.get(0));
        assertTrue("the kicked device is gone here", waitFor(10, () -> systemManager.getConnectedRemoteDeviceInfoList().isEmpty()));
        assertTrue("the other device left", waitFor(10, () -> logHas(log, "group: left")));
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    /**
     * Runs this device in real time until the condition holds or the seconds pass.
     */
    private boolean waitFor(int seconds, Condition condition) throws Exception {
        // The deadline uses nanoTime, so wall-clock changes do not stretch or cut the wait.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (System.nanoTime() < end) {
            if (condition.met()) {
                return true;
            }
            Thread.sleep(250);
            // Advances the main looper by the same 250 ms that passed in real time, so timers on
            // the looper's clock keep pace.
            host.idle(250);
        }
        // One last check after the deadline, so a condition met during the final round still
        // counts.
        return condition.met();
    }

    private static boolean logHas(File log, String text) throws Exception {
        // Returns false until the log file exists; otherwise it reads the whole file on every call
        // and searches it as UTF-8 text.
        return log.isFile() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(text);
    }
}
