/*
 * Runs the connect page on the full main screen with the service started through StartHost, over
 * the Wi-Fi state that LoopbackWifi sets up. The test checks that the page shows the very bitmap
 * SystemManager holds and a title with the device name. It then taps the tool bar button and
 * copies that bitmap pixel by pixel into a BufferedImage, which StartHost.frame turns into a
 * camera preview frame. The frame goes to the camera's preview callback, and the next started
 * service intent must be a JOIN carrying a code the manager accepts.
 */
package com.fenratix.pasteasy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The connect page on the main screen, with the service running: it shows this device's name and
 * the QR image that SystemManager made, and a camera frame holding such a QR image becomes a join
 * with its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConnectPageOnMainScreenTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own host.
     */
    private final StartHost host = new StartHost();

    @Before
    public void setUp() {
        // The network state is set before the service starts, so the service sees a connected
        // Wi-Fi from the start.
        LoopbackWifi.connect(host.app);
        WebStandIn.start();
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back camera is registered so the page has a camera to open once scanning starts.
        ShadowCamera.addCameraInfo(0, backCamera);
    }

    @After
    public void tearDown() {
        // Shuts the host down after each test.
        host.shutdown();
    }

    @Test
    public void showsSystemManagersQrAndJoinsTheScannedCode() throws Exception {
        host.startService();
        MainActivity main = host.launch(MainActivity.class);
        // One second lets binding and page setup finish before the manager is read.
        host.idle(1000);
        SystemManager manager = MainActivity.getSystemManager(main);

        ImageView qr = (ImageView) main.findViewById(R.id.group_id_image);
        assertNotNull(manager.getGroupIdImage());
        // assertSame: the page shows the manager's own bitmap object.
        assertSame(manager.getGroupIdImage(), ((BitmapDrawable) qr.getDrawable()).getBitmap());
        TextView title = (TextView) main.findViewById(R.id.group_id_pasteasy_code_title);
        assertEquals(main.getString(R.string.group_id_group_code, Utils.getDeviceName()), title.getText().toString());

        ((ViewGroup) main.findViewById(R.id.toolbar_id_button)).getChildAt(0).performClick();
        // Lets the tap's work run; the started-service list is then cleared so the only intent
        // left to read comes from the scan.
        host.idle(1000);
        shadowOf(host.app).clearStartedServices();
        // Another device shows a QR image like this one.
        Bitmap bitmap = manager.getGroupIdImage();
        // getPixel gives ARGB ints, which setRGB takes as they are on a TYPE_INT_ARGB image.
        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                image.setRGB(x, y, bitmap.getPixel(x, y));
            }
        }
        Camera camera = ReflectionHelpers.getField(main.findViewById(R.id.fragment_share_snap), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's reported preview size.
        shadowOf(camera).invokePreviewCallback(StartHost.frame(image, size.width, size.height));

        // Runs the tasks already due without moving the clock forward.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent join = shadowOf(host.app).getNextStartedService();
        assertEquals(PasteasyService.JOIN, join.getIntExtra(PasteasyService.ACTION, -1));
        // The scanned text must be a code the manager itself accepts, which ties the image back to
        // its code.
        assertTrue(manager.isQrCodeValid(join.getStringExtra(PasteasyService.EXTRA)));
    }
}
