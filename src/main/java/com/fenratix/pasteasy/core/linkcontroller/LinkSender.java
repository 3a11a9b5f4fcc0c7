/*
 * Sends one payload to a remote IP and UDP port through a LinkMethodUdpImpl that the constructor
 * creates and initializes. oneShot() sends it once. run(), the Runnable entry, resends it every
 * 500 ms under a lock until stop() signals it or the mode's time budget runs out. Only in
 * REPEATED_MODE does the budget running out reach the status listener. Both paths end by calling
 * terminate on the link method, and nothing initializes it again.
 */
package com.fenratix.pasteasy.core.linkcontroller;

import com.fenratix.pasteasy.core.protocolhandler.ClipMessage;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LinkSender implements Runnable {

    // sending time limits and retransmission interval
    private static final long burstModeTimeoutMs = 1500L;
    /**
     * Budget for REPEATED_MODE and, through the switch default, for ONE_SHOT_MODE when run() is
     * used. It is compared against the sum of nominal waits, not wall-clock time.
     */
    private static final long repeatedModeTimeoutMs = 5000L;
    /**
     * Nominal gap between sends. It is added to elapsedMs on every pass even when the await
     * returns early.
     */
    private static final long retransMs = 500L;

    // lock objects
    private final Lock lock = new ReentrantLock();
    /**
     * stop() signals this to cut the current wait in run() short.
     */
    private final Condition sendCondition = lock.newCondition();

    private final ClipMessage message;
    private final String remoteIp;
    private final int remoteUdpPort;
    private final byte[] payload;
    private final LinkSender$SendMode  sendMode;
    private final LinkMethod linkMethod;
    /**
     * Written in stop() and read in run(), each time while holding lock.
     */
    private boolean stopRequested;
    private LinkSender$OnLinkSenderStatusListener statusListener;

    public LinkSender(ClipMessage message, String remoteIp, int remoteUdpPort, byte[] payload, LinkSender$SendMode sendMode) {
        this.message = message;
        this.remoteIp = remoteIp;
        this.remoteUdpPort = remoteUdpPort;
        this.payload = payload;
        this.sendMode = sendMode;
        // Created and initialized only here; run() or oneShot() terminates it.
        this.linkMethod = new LinkMethodUdpImpl();
        this.linkMethod.initialize();
    }

    public void setLinkSenderStatusListener(LinkSender$OnLinkSenderStatusListener listener) {
        statusListener = listener;
    }

    public ClipMessage getMessage() {
        return message;
    }

    public String getRemoteSourceId() {
        return message.getRemoteSourceId();
    }

    public String getRemoteDeviceIp() {
        return remoteIp;
    }

    public int getRemoteDeviceUdpPort() { return remoteUdpPort; }

    /**
     * Sends the payload once, with no retry and no timeout callback. It terminates the link
     * afterwards.
     */
    public void oneShot() {
        new StringBuilder()
                .append(this)
                .append(": one-shot sending to ")
                .append(remoteIp)
                .append(":")
                .append(remoteUdpPort);
        try {
            // The finally block terminates the link even when send throws.
            linkMethod.send(remoteIp, remoteUdpPort, payload);
        } finally {
            linkMethod.terminate();
        }
    }

    /**
     * Setting the flag and signalling under the lock means run() either sees the flag before its
     * next send or is woken from its await. If stop() comes before run() takes the lock, run()
     * sends nothing and reports no timeout.
     */
    public void stop() {
        lock.lock();
        stopRequested = true;
        sendCondition.signal();
        lock.unlock();
    }

    @Override
    public void run() {
        new StringBuilder()
                .append(this)
                .append(": Start sending message to ")
                .append(remoteIp)
                .append(":")
                .append(remoteUdpPort);

        lock.lock();

        try {
            long elapsedMs = 0;

            final long sendTimeoutMs;
            switch (sendMode) {
                case BURST_MODE:
                    sendTimeoutMs = burstModeTimeoutMs;
                    break;

                case REPEATED_MODE:
                default:
                    sendTimeoutMs = repeatedModeTimeoutMs;
                    break;
            }

            // Worked case: BURST_MODE sends at elapsed 0, 500, 1000 and 1500, four sends, and
            // exits at 2000. REPEATED_MODE sends eleven times, from 0 through 5000.
            while(!stopRequested && elapsedMs <= sendTimeoutMs) {
                linkMethod.send(remoteIp, remoteUdpPort, payload);

                // await releases the lock while waiting, which is what lets stop() acquire it. A
                // signal or a spurious wakeup ends the wait early.
                sendCondition.await(retransMs, TimeUnit.MILLISECONDS);
                elapsedMs += retransMs;
            }

            // A timeout is reported only when the budget ran out without stop(), and only in
            // REPEATED_MODE. The listener is called while the lock is still held.
            if (!stopRequested && sendMode.equals(LinkSender$SendMode.REPEATED_MODE)) {
                if (statusListener != null) {
                    statusListener.onLinkSenderTimeout(this);
                }
            }

        } catch (InterruptedException e) {
            new StringBuilder()
                    .append(this)
                    .append(": Cancel sending message to ")
                    .append(remoteIp)
                    .append(":")
                    .append(remoteUdpPort);

        } finally {
            // Unlock and terminate run on every exit, including interruption.
            lock.unlock();
            linkMethod.terminate();
        }

        new StringBuilder()
                .append(this)
                .append(": Sending message to ")
                .append(remoteIp)
                .append(":")
                .append(remoteUdpPort)
                .append(" has stopped");
    }
}
