/*
 * Tests the connect page inside a bare FragmentActivity host whose listener methods only record
 * what the page reports, so assertions read the host's fields. Before each test, showPage
 * registers one back-facing camera and builds the host. Events go in through fire, which posts to
 * the fragment and then runs the main looper for two seconds of fake time before state() reads the
 * page's state machine. Scanning is driven by frame, which draws a QR code into the luminance
 * plane of a preview-sized buffer that is handed to the camera shadow's preview callback.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenEvents;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenStates;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The connect page, hosted in a plain activity that answers the page's listener as the main screen
 * would: a foreign code in the camera warns and scanning goes on, the state machine follows its
 * events, and the device list shows and kicks connected devices.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectFragmentTest {

    /**
     * Only this exact text passes onQrCodeValidation; any other scanned text counts as a foreign
     * code.
     */
    private static final String CODE = "code-of-another-device";

    /** Host of the page; records what the page reports. */
    public static class Host extends FragmentActivity implements ConnectFragment$OnFragmentInteractionListener {
        /**
         * A small fixed bitmap returned for every QR image request, so the page always gets a
         * non-null image.
         */
        final Bitmap qrImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        /**
         * Tests edit this list before firing Connected; the page sees only the copy made in
         * onConnectedDevicesRequested, so later edits change nothing it already holds.
         */
        final List<DeviceInfo> devices = new ArrayList<>();
        ConnectFragment fragment;
        /**
         * Stays 0 until a scanned code passes validation and the page reports it.
         */
        int snappedResult;
        /**
         * Null until a snap is reported; the foreign-code test relies on that.
         */
        Bundle snapped;
        DeviceInfo kicked;
        int disconnectClicks;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The fragment transaction needs a container id, and generateViewId gives one that
            // cannot clash with the layout's ids.
            container.setId(View.generateViewId());
            setContentView(container);
            fragment = ConnectFragment.newInstance();
            // The commit is queued rather than run at once; showPage idles after setup so the
            // fragment's view exists before a test looks it up.
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }

        @Override public boolean onQrCodeValidation(String code) { return CODE.equals(code); }
        @Override public String onNoNetworkInfoRequested() { return "no network here"; }
        @Override public Bitmap onQRImageRequested() { return qrImage; }
        /**
         * Returns a fresh copy on every call, so the page never holds the host's own list.
         */
        @Override public List<DeviceInfo> onConnectedDevicesRequested() { return new ArrayList<>(devices); }
        @Override public void onConnectFragmentResumed() { }
        @Override public void onConnectFragmentPaused() { }
        @Override public void onDisconnectClicked() { disconnectClicks++; }
        /**
         * Records the result code and bundle; the scan test reads the code back under the key
         * SCAN_RESULT.
         */
        @Override public void onGroupIdSnapped(int groupId, Bundle bundle) { snappedResult = groupId; snapped = bundle; }
        @Override public void onSnapCancel() { }
        @Override public void onUpdateConnectCount() { }
        @Override public void onKick(DeviceInfo info) { kicked = info; }
        @Override public void onCameraOpenFailed() { }
    }

    private Host host;

    @Before
    public void showPage() {
        // Registers camera 0 with the shadow camera as back-facing and turned 90 degrees, so the
        // page has a camera to open when scanning starts.
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        backCamera.orientation = 90;
        ShadowCamera.addCameraInfo(0, backCamera);
        // setup() takes the activity through create, start and resume.
        host = Robolectric.buildActivity(Host.class).setup().get();
        idle();
    }

    @Test
    public void foreignCodeWarnsAndScanningGoesOn() throws Exception {
        // Disconnected, then Connect, puts the page into scanning; the state test shows that
        // Connect after Disconnected gives the Camera state.
        fire(ConnectScreenEvents.Disconnected);
        fire(ConnectScreenEvents.Connect);
        Camera camera = camera();

        // A foreign code gives no snap and shows the warning view.
        shadowOf(camera).invokePreviewCallback(frame(camera, "some other code"));
        idle();
        assertNull(host.snapped);
        assertEquals(View.VISIBLE, host.findViewById(R.id.group_snap_warning).getVisibility());

        // The same camera object takes the second frame, which proves scanning went on after the
        // warning.
        shadowOf(camera).invokePreviewCallback(frame(camera, CODE));
        // Checked before any idle: the snap is reported directly from the preview callback, not
        // from a posted task.
        assertEquals(Activity.RESULT_OK, host.snappedResult);
        assertEquals(CODE, host.snapped.getString("SCAN_RESULT"));
        idle();
        // Only after the looper runs does the machine reach Connecting and switch the instruction
        // text.
        assertEquals(ConnectScreenStates.Connecting, state());
        TextView instruction = (TextView) host.findViewById(R.id.group_snap_instruction);
        assertEquals(host.getString(R.string.group_id_connecting_instruction_text), instruction.getText().toString());
    }

    @Test
    public void stateMachineMovesOnItsEvents() {
        // One connected device, so the later Cancel, which passes through Transit, ends in
        // Connected rather than Disconnected.
        host.devices.add(device("5f0c6d55-7e0a-4a4b-9d9b-000000000001", "desk"));

        // A first Connected enters Connected; a repeat steps on to ConnectionStatus instead of
        // entering Connected again.
        fire(ConnectScreenEvents.Connected);
        assertEquals(ConnectScreenStates.Connected, state());
        fire(ConnectScreenEvents.Connected);
        assertEquals(ConnectScreenStates.ConnectionStatus, state());

        // NetworkBroken slides the no-network view to y 0 and fills its text from
        // onNoNetworkInfoRequested.
        fire(ConnectScreenEvents.NetworkBroken);
        assertEquals(ConnectScreenStates.NoNetwork, state());
        View noNetwork = host.findViewById(R.id.fragment_share_nowifi);
        assertEquals(0f, noNetwork.getY(), 0f);
        assertEquals("no network here", ((TextView) host.findViewById(R.id.no_network_instruction)).getText().toString());
        fire(ConnectScreenEvents.NetworkBroken);
        assertEquals(ConnectScreenStates.NoNetworkStatus, state());
        // NetworkResumed leaves NoNetworkStatus as it is, per the assertion that follows.
        fire(ConnectScreenEvents.NetworkResumed);
        assertEquals(ConnectScreenStates.NoNetworkStatus, state());

        fire(ConnectScreenEvents.Disconnected);
        assertEquals(ConnectScreenStates.Disconnected, state());
        // Disconnected hides the no-network view again by moving it up by exactly its own height.
        assertEquals(-noNetwork.getHeight(), noNetwork.getY(), 0f);

        fire(ConnectScreenEvents.Connect);
        assertEquals(ConnectScreenStates.Camera, state());
        // Cancel passes through Transit, which asks for the devices: one is connected.
        fire(ConnectScreenEvents.Cancel);
        assertEquals(ConnectScreenStates.Connected, state());
        // Leaving the camera state hides the snap view.
        assertEquals(View.GONE, host.findViewById(R.id.fragment_share_snap).getVisibility());
    }

    @Test
    public void deviceListShowsDevicesAndKicks() {
        // The ids differ only in their last digit; rows() compares hostnames only.
        DeviceInfo desk = device("5f0c6d55-7e0a-4a4b-9d9b-000000000001", "desk");
        DeviceInfo laptop = device("5f0c6d55-7e0a-4a4b-9d9b-000000000002", "laptop");
        DeviceInfo phone = device("5f0c6d55-7e0a-4a4b-9d9b-000000000003", "phone");
        host.devices.addAll(Arrays.asList(desk, laptop));
        fire(ConnectScreenEvents.Connected);
        // On the first update the rows keep the host's list order.
        assertEquals(Arrays.asList("desk", "laptop"), rows());

        // Later connection updates: a new device goes on top, a gone one leaves.
        host.devices.add(phone);
        // The phone is appended last in the host list, yet it must show first.
        fire(ConnectScreenEvents.Connected);
        assertEquals(Arrays.asList("phone", "desk", "laptop"), rows());
        host.devices.remove(desk);
        fire(ConnectScreenEvents.Connected);
        assertEquals(Arrays.asList("phone", "laptop"), rows());

        ListView list = (ListView) host.findViewById(R.id.group_list_connect_list);
        // Builds the row for position 1, which is laptop after the removal; its delete button must
        // pass that very DeviceInfo object to onKick.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.group_list_item_delete).performClick();
        assertSame(laptop, host.kicked);

        // The disconnect button only reports to the host; the add button moves the page to the
        // camera state.
        clickToolBarButton(R.id.toolbar_list_button_disconnect);
        assertEquals(1, host.disconnectClicks);
        clickToolBarButton(R.id.toolbar_list_add_button);
        assertEquals(ConnectScreenStates.Camera, state());
    }

    private void fire(ConnectScreenEvents event) {
        // Posting alone does not change the state; the idle that follows runs the queued work.
        host.fragment.postEvent(event);
        idle();
    }

    private static void idle() {
        // Advances the paused main looper's clock by two seconds and runs each task that falls due
        // in that span, so timed and animated steps an event starts are finished before a test
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private ConnectScreenStates state() {
        // Reads the state through ConnectFragment's static getStateMachine accessor.
        return ConnectFragment.getStateMachine(host.fragment).machine.getState();
    }

    /** Taps a tool bar button, through the clickable layout it builds inside itself. */
    private void clickToolBarButton(int id) {
        ((ViewGroup) host.findViewById(id)).getChildAt(0).performClick();
        // Lets the work posted by the click run before the caller checks the state.
        idle();
    }

    private Camera camera() {
        // The page's camera is a private field named camera on the snap view and is read by
        // reflection.
        return ReflectionHelpers.getField(host.findViewById(R.id.fragment_share_snap), "camera");
    }

    private List<String> rows() {
        ListView list = (ListView) host.findViewById(R.id.group_list_connect_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Hostnames in adapter order, which is the order the rows are shown.
            names.add(((DeviceInfo) list.getAdapter().getItem(i)).getHostname());
        }
        return names;
    }

    private static DeviceInfo device(String id, String hostname) {
        DeviceInfo info = new DeviceInfo();
        info.setId(id);
        info.setHostname(hostname);
        return info;
    }

    /** A YV12 preview frame whose luminance plane shows the QR code of text on white. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        // The frame takes the preview size the camera reports, so the buffer length matches what
        // the preview callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // YV12 holds a full-size luminance plane followed by two quarter-size chroma planes, so a
        // 640×480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // 128 is neutral chroma; the next fill then makes the whole luminance plane white.
        Arrays.fill(data, (byte) 128);
        Arrays.fill(data, 0, width * height, (byte) 255);
        // The code takes three quarters of the shorter side: 480 gives 360.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // Centres the code: for 640×480 and 360, left is (640−360)/2 = 140 and top is (480−360)/2
        // = 60.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Each dark module becomes black luminance; the row stride is width because
                    // the Y plane has no padding.
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }
}
