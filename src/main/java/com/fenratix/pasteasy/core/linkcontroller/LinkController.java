/*
 * Ties a LinkMethod, here the UDP one, to a sender handler running on its own HandlerThread and to
 * a receive task running on its own thread. oneshot sends one datagram straight through the link
 * method. multipleShot packs the message, address and bytes into a Bundle and queues it on the
 * sender handler, and the cancel calls and isConnecting also go through that handler. initialize
 * must run before any send, query or terminate, because the link method and the handler are null
 * until then.
 */
package com.fenratix.pasteasy.core.linkcontroller;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.fenratix.pasteasy.core.protocolhandler.ClipMessage;

import unnamed.LinkReceiveTask;
import unnamed.LinkSenderHandler;

/**
 * The main API to send/receive data to/from another device.
 */
public class LinkController {
    public static final int         LISTEN_PORT = 9999;
    public static final long        BROADCAST_DURATION_MS = 7000;

    private final Context           context;
    private LinkReceiveTask         receiver;
    private LinkMethod              linkMethod;
    private OnLinkStatusListener    statusListener;
    private LinkSenderHandler       sendHandler;

    /**
     * These static accessors give code that holds only the controller its private listener,
     * context and link method.
     */
    public static OnLinkStatusListener getStatusListener(final LinkController controller) {
        return controller.statusListener;
    }

    public static Context getContext(final LinkController controller) {
        return controller.context;
    }

    public static LinkMethod getLinkMethod(final LinkController controller) {
        return controller.linkMethod;
    }

    public LinkController(final Context context) {
        this.context = context;
    }

    /**
     * Each call builds and opens a new UDP link on sendPort. The sender thread and the receive
     * task are created only on the first call and reused afterwards.
     */
    public void initialize(final int sendPort) {
        linkMethod = new LinkMethodUdpImpl(sendPort);
        linkMethod.initialize();
        if (sendHandler == null) {
            HandlerThread handlerThread = new HandlerThread("LinkSenderHandler");
            handlerThread.start();
            sendHandler = new LinkSenderHandler(this, handlerThread.getLooper(), (byte) 0);
        }
        if (receiver == null) {
            receiver = new LinkReceiveTask(this);
        }
        // A new receive thread is started only when the task's running flag is false.
        if (!receiver.running) {
            new Thread(receiver).start();
        }
    }

    public void setLinkStatusListener(final OnLinkStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public boolean isConnecting() {
        return LinkSenderHandler.isHandshakePending(sendHandler);
    }

    public void oneshot(final String deviceIP, final int devicePort, final byte[] data) {
        "One shot sending message to ".concat(String.valueOf(deviceIP)).concat(":").concat(String.valueOf(devicePort));
        linkMethod.send(deviceIP, devicePort, data);
    }

    public void multipleShot(final ClipMessage clipMessage, final String deviceIP, final int devicePort, final byte[] data) {
        Message message = sendHandler.obtainMessage();
        // Message code 1 and the EXTRA_ keys form the contract with the sender handler;
        // ClipMessage travels in the Bundle as a Parcelable.
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putParcelable("pasteasy.linkcontroller.EXTRA_MESSAGE", clipMessage);
        bundle.putString("pasteasy.linkcontroller.EXTRA_IP", deviceIP);
        bundle.putInt("pasteasy.linkcontroller.EXTRA_PORT", devicePort);
        bundle.putByteArray("pasteasy.linkcontroller.EXTRA_DATA", data);
        message.setData(bundle);
        sendHandler.sendMessage(message);
    }


    public void cancelMultipleShot(final String deviceIP) {
        LinkSenderHandler.cancelSender(sendHandler, deviceIP);
    }

    public void cancelMultipleShot() {
        LinkSenderHandler.cancelAllSenders(sendHandler);
    }

    /**
     * For the UDP link this is the buffer size the socket granted, read back after 50000 bytes
     * were requested.
     */
    public int getSendBufferSize() {
        return this.linkMethod.getSendBufferSize();
    }

    /**
     * The UDP link returns -1 here when no socket is open.
     */
    public int getLocalPort() {
        return this.linkMethod.getLocalPort();
    }

    public void terminate() {
        // The sender is shut down before the link method is terminated.
        LinkSenderHandler.shutdown(sendHandler);
        linkMethod.terminate();
    }
}
