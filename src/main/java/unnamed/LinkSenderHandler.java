/*
 * Runs repeated-mode LinkSender jobs for the LinkController on a pool of 11 threads and keeps one
 * senderTasks entry per message GUID. Handler message 1 starts a sender, first cancelling a
 * tracked one with the same message type, IP and port. Message 2, posted by onLinkSenderTimeout,
 * reports the timeout and then drops the entry. The map is used both on this handler's looper and
 * through the static helpers from other threads, so every access holds the handler's own lock.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenratix.pasteasy.core.linkcontroller.LinkController;
import com.fenratix.pasteasy.core.linkcontroller.LinkSender;
import com.fenratix.pasteasy.core.linkcontroller.LinkSender$OnLinkSenderStatusListener;
import com.fenratix.pasteasy.core.linkcontroller.LinkSender$SendMode;
import com.fenratix.pasteasy.core.protocolhandler.ClipMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class LinkSenderHandler extends Handler
    implements LinkSender$OnLinkSenderStatusListener
{
    final LinkController controller;
    private final ExecutorService executor;
    /**
     * Maps a GUID to a HashMap holding "linksender" (the LinkSender) and "future" (its Future from
     * the executor). Guarded by this.
     */
    private final Map senderTasks;

    // the byte argument is unused; it only marks the constructor callers outside this class use
    public LinkSenderHandler(LinkController controller, Looper looper, byte unused)
    {
        this(controller, looper);
    }

    private LinkSenderHandler(LinkController controller, Looper looper)
    {
        super(looper);
        this.controller = controller;
        // A fixed pool: at most 11 senders run at once, and later submissions wait in the queue.
        this.executor = Executors.newFixedThreadPool(11);
        this.senderTasks = new HashMap();
    }

    /**
     * These static entry points give outside code access to the private cancel and query methods
     * of a given handler.
     */
    public static void cancelSender(LinkSenderHandler handler, String guid)
    {
        handler.cancelByGuid(guid);
    }

    public static boolean isHandshakePending(LinkSenderHandler handler)
    {
        return handler.hasPendingMessage();
    }

    public static void cancelAllSenders(LinkSenderHandler handler)
    {
        handler.cancelAll();
    }

    /**
     * The order matters. Queued messages are dropped so that no new sender starts, running futures
     * are cancelled with interrupt, and the pool stops taking tasks. Then shutdownNow interrupts
     * whatever is still running and the looper quits.
     */
    public static void shutdown(LinkSenderHandler handler)
    {
        handler.removeCallbacksAndMessages(null);
        handler.cancelAll();
        handler.executor.shutdown();
        synchronized (handler)
        {
            handler.senderTasks.clear();
        }
        handler.executor.shutdownNow();
        handler.getLooper().quit();
    }

    private void cancelAll()
    {
        synchronized (this)
        {
            Iterator iterator = this.senderTasks.values().iterator();
            while (iterator.hasNext())
            {
                // cancel(true) interrupts the sender's thread. Entries are cleared even where no
                // future was stored.
                Future future = (Future)((Map)iterator.next()).get("future");
                if (future != null)
                    future.cancel(true);
            }
            this.senderTasks.clear();
        }
    }

    /**
     * An unknown GUID is ignored, and an entry without a future stays in the map.
     */
    private void cancelByGuid(String guid)
    {
        synchronized (this)
        {
            Map task = (Map)this.senderTasks.get(guid);
            if (task != null)
            {
                Future future = (Future)task.get("future");
                if (future != null)
                {
                    future.cancel(true);
                    this.senderTasks.remove(guid);
                }
            }
        }
    }

    /**
     * Counts tracked senders that have a future and carry a Discover message. The timeout case
     * uses it to tell whether the timing-out Discover is the last one.
     */
    private int countDiscoverTasks()
    {
        int count = 0;
        synchronized (this)
        {
            Iterator iterator = this.senderTasks.values().iterator();
            while (iterator.hasNext())
            {
                Map task = (Map)iterator.next();
                if ((Future)task.get("future") != null)
                {
                    ClipMessage message = ((LinkSender)task.get("linksender")).getMessage();
                    if ((message != null) && (message.getType().equals("Discover")))
                        count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the message of a tracked sender with the same type, IP and UDP port, or null, which
     * also covers a null message. HashMap order decides which one is returned when several match.
     */
    private ClipMessage findMatchingSender(ClipMessage message, String ip, int port)
    {
        if (message != null)
            synchronized (this)
            {
                Iterator iterator = this.senderTasks.values().iterator();
                while (iterator.hasNext())
                {
                    Map task = (Map)iterator.next();
                    if (task != null)
                    {
                        LinkSender sender = (LinkSender)task.get("linksender");
                        ClipMessage existing = sender.getMessage();
                        if ((existing != null) && (message.getType().equals(existing.getType())) && (ip.equals(sender.getRemoteDeviceIp())) && (port == sender.getRemoteDeviceUdpPort()))
                        {
                            return existing;
                        }
                    }
                }
            }
        return null;
    }

    /**
     * Entries are visited in HashMap order, so which sender decides the result is not fixed.
     */
    private boolean hasPendingMessage()
    {
        synchronized (this)
        {
            Iterator iterator = this.senderTasks.values().iterator();
            while (iterator.hasNext())
            {
                Map task = (Map)iterator.next();
                if ((Future)task.get("future") != null)
                {
                    ClipMessage message = ((LinkSender)task.get("linksender")).getMessage();
                    // only the first sender with a task decides the result
                    return (message != null) && ((message.getType().equals("Join")) || (message.getType().equals("Rejoin")) || (message.getType().equals("Discover")));
                }
            }
        }
        return false;
    }

    /**
     * Runs on this handler's looper, so starts and timeouts are handled one at a time.
     */
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
        {
            Bundle bundle = msg.getData();
            if (bundle != null)
            {
                ClipMessage message = (ClipMessage)bundle.getParcelable("pasteasy.linkcontroller.EXTRA_MESSAGE");
                // The "" default keeps ip non-null for the equals call in findMatchingSender.
                String ip = bundle.getString("pasteasy.linkcontroller.EXTRA_IP", "");
                int port = bundle.getInt("pasteasy.linkcontroller.EXTRA_PORT");
                byte[] payload = bundle.getByteArray("pasteasy.linkcontroller.EXTRA_DATA");
                // This keeps at most one repeated send per message type and target: a second
                // Discover to the same IP and port cancels the first before the new one starts.
                ClipMessage existing = findMatchingSender(message, ip, port);
                if (existing != null)
                    cancelByGuid(existing.getGuid());
                LinkSender sender = new LinkSender(message, ip, port, payload, LinkSender$SendMode.REPEATED_MODE);
                sender.setLinkSenderStatusListener(this);
                HashMap task = new HashMap();
                task.put("linksender", sender);
                // The entry is stored under the new message's GUID, which is the key that
                // cancelSender and the timeout case look up later.
                task.put("future", this.executor.submit(sender));
                synchronized (this)
                {
                    this.senderTasks.put(message.getGuid(), task);
                }
            }
            break;
        }
        // The timing-out entry is still in the map while this runs, so countDiscoverTasks counts
        // it.
        case 2:
        {
            ClipMessage message = (ClipMessage)msg.getData().getParcelable("pasteasy.linkcontroller.EXTRA_MESSAGE");
            if (LinkController.getStatusListener(this.controller) != null)
            {
                new StringBuilder("!-- sender timeout --!\nmsg type=").append(message.getType()).append(" remote device id=").append(message.getRemoteSourceId()).append("\nsize of discover task= ").append(countDiscoverTasks());
                // Timeouts of other types are always reported, but a Discover timeout is reported
                // only when it is the last one. For example, with Discover senders to three peers
                // timing out in turn, the counts are 3, 2 and 1, and only the third reaches
                // onMultishotTimeout.
                if ((!message.getType().equals("Discover")) || (countDiscoverTasks() == 1))
                    LinkController.getStatusListener(this.controller).onMultishotTimeout(message);
            }
            synchronized (this)
            {
                // The entry is removed whether or not a listener is set.
                this.senderTasks.remove(message.getGuid());
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Posts the timed-out message back as message 2, so the report and the map update happen on
     * this handler's looper, not on the caller's thread.
     */
    public final void onLinkSenderTimeout(LinkSender sender)
    {
        Message msg = obtainMessage();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putParcelable("pasteasy.linkcontroller.EXTRA_MESSAGE", sender.getMessage());
        msg.setData(bundle);
        sendMessage(msg);
    }
}
