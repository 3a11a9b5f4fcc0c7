package com.fenratix.pasteasy.core.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Base64;

import com.fenratix.pasteasy.LoopbackWifi;
import com.fenratix.pasteasy.core.linkcontroller.DnsSdHelper;
import com.fenratix.pasteasy.core.protocolhandler.ConnDevs;
import com.fenratix.pasteasy.core.protocolhandler.JoinMessage;
import com.fenratix.pasteasy.core.protocolhandler.MessageFormatJsonImpl;
import com.fenratix.pasteasy.core.protocolhandler.UserInfo;
import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.security.SecurityStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasteasyServiceTest {

    private ServiceController<PasteasyService> controller;
    private PasteasyService service;
    private SystemManager manager;
    /**
     * Opened once by onSystemUp; only the loopback start test waits on it, so the other tests
     * ignore it.
     */
    private final CountDownLatch systemUp = new CountDownLatch(1);

    @Before
    public void startService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoopbackWifi.connect(context);
        // Only create() runs here; each test sends its own commands with
        // withIntent(...).startCommand(...).
        controller = Robolectric.buildService(PasteasyService.class).create();
        service = controller.get();
        manager = PasteasyService.getSystemManager(service);
        // DNS-SD answers only after its probing, so the listener is in place before that
        manager.addSystemStatusListener(new SystemStatusListenerAdapter() {
            @Override
            public void onSystemUp() {
                systemUp.countDown();
            }
        });
    }

    @After
    public void stopService() {
        // Tearing the service down after each test lets the next test's create() build a new
        // system and bind its link again.
        controller.destroy();
    }

    @Test
    public void startBuildsTheSystemOnLoopback() throws Exception {
        int port = SystemManager.getLinkController(manager).getLocalPort();
        // the link binds within 40001-40010, unless other sockets hold all ten
        if (port < 40001 || port > 40010) {
            for (int taken = 40001; taken <= 40010; taken++) {
                try {
                    // Binding and closing at once checks whether the port is free without keeping
                    // it.
                    new DatagramSocket(taken).close();
                    fail("UDP port " + port + " while " + taken + " was free");
                } catch (SocketException expected) {
                }
            }
        }

        assertEquals("127.0.0.1", SystemManager.getLocalIp(manager));
        assertTrue(manager.getQrCodeInfo(), manager.getQrCodeInfo().contains("|127.0.0.1|" + port + "|"));
        // the QR bitmap holds the encrypted code, which decodes back to the local code
        String scanned = scan(manager.getGroupIdImage());
        // The scanned text is the Base64 ciphertext, not the plain code, which is why decode is
        // needed before comparing.
        assertTrue(manager.isQrCodeValid(scanned));
        assertEquals(manager.getQrCodeInfo(), decode(scanned));

        // The marker posted by idle runs only after the work queued before it on that handler.
        idle(SystemManager.getWorkerHandler(manager));     // StartupTask has run
        DnsSdHelper dnsSd = SystemManager.getDnsSdHelper(manager);
        assertNotNull(DnsSdHelper.getJmDns(dnsSd));
        // The published DNS-SD service name is the source id, and its port is the link's UDP port.
        assertEquals(SystemManager.getIdGeneration(manager).sourceId(),
                DnsSdHelper.getPublishedServiceInfo(dnsSd).getName());
        assertEquals(port, DnsSdHelper.getPublishedServiceInfo(dnsSd).getPort());
        // the own service resolved over multicast DNS on loopback
        assertTrue(systemUp.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void answersJoinLeaveAndStop() throws Exception {
        // Port 0 lets the OS pick a free port, and the 5 s timeout makes receive throw instead of
        // blocking the test forever.
        DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        peer.setSoTimeout(5000);
        try {
            // Same "passkey|ip|port|..." layout as the service's own code; the port is the peer
            // socket's, so the Join is sent there.
            PasteasyCode peerCode = new PasteasyCode("peerpass|127.0.0.1|" + peer.getLocalPort() + "|a");
            // Built the way the service builds its QR text: encrypt with the shared key, then
            // Base64.
            String qr = Base64.encodeToString(new SecurityCipher().encrypt(peerCode.toString(),
                    new SecurityStore(service).getKey()), Base64.DEFAULT);

            controller.withIntent(new Intent().putExtra(PasteasyService.ACTION, PasteasyService.JOIN)
                    .putExtra(PasteasyService.EXTRA, qr)).startCommand(0, 1);
            DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
            // The first datagram is expected to be the Join; it must carry the peer's passkey from
            // the code as dstpass.
            peer.receive(packet);
            // getLength() limits the text to the received bytes, since the buffer is 65536 long.
            String join = decode(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
            assertTrue(join, join.contains("\"message\":\"Join\""));
            assertTrue(join, join.contains("\"dstpass\":\"peerpass\""));
        } finally {
            peer.close();
        }

        final CountDownLatch left = new CountDownLatch(1);
        // Registered before LEAVE is sent, so the completion callback cannot be missed.
        manager.addSystemStatusListener(new SystemStatusListenerAdapter() {
            @Override
            public void onLeaveCompleted() {
                left.countDown();
            }
        });
        String passkey = manager.getPasskey();
        controller.withIntent(new Intent().putExtra(PasteasyService.ACTION, PasteasyService.LEAVE)).startCommand(0, 2);
        assertTrue(left.await(10, TimeUnit.SECONDS));
        // Leaving must replace the passkey, so the value captured before LEAVE no longer matches.
        assertFalse(passkey.equals(manager.getPasskey()));

        controller.withIntent(new Intent().putExtra(PasteasyService.ACTION, PasteasyService.STOP)).startCommand(0, 3);
        // Waits for the service handler to finish the STOP work before checking that the service
        // stopped itself and the link is no longer connecting.
        idle(PasteasyService.getHandler(service));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(SystemManager.getLinkController(manager).isConnecting());
    }

    @Test
    public void acceptsAJoinWithItsPasskeyAndRejectsOthers() throws Exception {
        final CountDownLatch accepting = new CountDownLatch(1);
        manager.addSystemStatusListener(new SystemStatusListenerAdapter() {
            @Override
            public void onAccepting() {
                accepting.countDown();
            }
        });
        DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        peer.setSoTimeout(5000);
        try {
            // A Join whose destination passkey is the service's current passkey gets JoinAccepted
            // addressed to peer-0001, and the device is recorded in the UNKNOWN state.
            sendJoin(peer, "peer-0001", manager.getPasskey());
            assertTrue(receive(peer, "JoinAccepted").contains("\"dstuuid\":\"peer-0001\""));
            assertTrue(accepting.await(5, TimeUnit.SECONDS));
            assertEquals(DeviceInfo.DeviceState.UNKNOWN, manager.getRemoteDeviceInfo("peer-0001").getState());

            // A wrong passkey gets JoinRejected with reason PassKey, and no device record is
            // created for peer-0002.
            sendJoin(peer, "peer-0002", "wrongkey");
            assertTrue(receive(peer, "JoinRejected").contains("\"reason\":\"PassKey\""));
            assertEquals(null, manager.getRemoteDeviceInfo("peer-0002"));
        } finally {
            peer.close();
        }
    }

    /** Sends a Join from a peer on loopback, encoded the way SystemManager.join encodes it. */
    private void sendJoin(DatagramSocket peer, String sourceId, String passkey) throws Exception {
        JoinMessage join = new JoinMessage(new MessageFormatJsonImpl());
        join.setGroupId("group-" + sourceId);
        join.setSourceId(sourceId);
        join.setGuid("guid-" + sourceId);
        join.setKind("phone");
        join.setVersion("1.0/5");
        // The service replies to this UDP port, so it must be the peer socket's port.
        join.setUdpPort(peer.getLocalPort());
        join.setConnectedDevices(new ArrayList<ConnDevs>());
        join.setSourcePasskey("peerpass");
        // This is the value the service compares with its own passkey.
        join.setDestinationPasskey(passkey);
        join.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.Scan));
        // Encrypted and Base64-encoded as bytes, then sent to the link's local port on loopback.
        byte[] payload = Base64.encode(new SecurityCipher().encrypt(join.encode(), new SecurityStore(service).getKey()), Base64.DEFAULT);
        peer.send(new DatagramPacket(payload, payload.length, InetAddress.getByName("127.0.0.1"),
                SystemManager.getLinkController(manager).getLocalPort()));
    }

    /** The first message of the given type the peer receives (acknowledgements are skipped). */
    private String receive(DatagramSocket peer, String type) throws Exception {
        // Datagrams of other types are dropped; if the wanted type never comes, the socket timeout
        // ends the loop with an exception.
        while (true) {
            DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
            peer.receive(packet);
            String message = decode(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
            if (message.contains("\"message\":\"" + type + "\"")) {
                return message;
            }
        }
    }

    /**
     * Reverses the sending side: Base64-decode first, then decrypt with the same key.
     */
    private String decode(String base64) {
        return new SecurityCipher().decryptToString(Base64.decode(base64, Base64.DEFAULT),
                new SecurityStore(service).getKey());
    }

    private static String scan(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are copied row by row, using the width as the stride.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Any pixel with nonzero alpha becomes black and a fully transparent one white, so the
            // image holds only two colours; for example, 0x80000000 becomes black.
            pixels[i] = Color.alpha(pixels[i]) > 0 ? Color.BLACK : Color.WHITE;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        // The multiple reader, as the scanner stand-in uses: the single one misses some codes.
        return new QRCodeMultiReader().decodeMultiple(image)[0].getText();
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
        // Fails the test if the handler has not reached the marker within 20 s.
        assertTrue(latch.await(20, TimeUnit.SECONDS));
    }
}
