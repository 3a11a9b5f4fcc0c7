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

/**
 * Keeps one repeating LinkSender per message guid and reports timeouts to the link status
 * listener.
 */
public final class LinkSenderHandler extends Handler
    implements LinkSender$OnLinkSenderStatusListener
{
    final LinkController controller;
    private final ExecutorService executor;
    /**
     * Maps message guid to a map with "linksender" and "future"; it is read and changed only while
     * synchronized on this handler.
     */
    private final Map senderTasks;

    // the byte argument is unused; it only marks the constructor callers outside this class use
    public LinkSenderHandler(LinkController paramLinkController, Looper paramLooper, byte paramByte)
    {
        this(paramLinkController, paramLooper);
    }

    private LinkSenderHandler(LinkController paramLinkController, Looper paramLooper)
    {
        super(paramLooper);
        this.controller = paramLinkController;
        // At most 11 senders run at once; later submissions wait in the pool queue.
        this.executor = Executors.newFixedThreadPool(11);
        this.senderTasks = new HashMap();
    }

    public static void cancelSender(LinkSenderHandler paramLinkSenderHandler, String paramString)
    {
        paramLinkSenderHandler.cancelByGuid(paramString);
    }

    public static boolean isHandshakePending(LinkSenderHandler paramLinkSenderHandler)
    {
        return paramLinkSenderHandler.hasPendingMessage();
    }

    public static void cancelAllSenders(LinkSenderHandler paramLinkSenderHandler)
    {
        paramLinkSenderHandler.cancelAll();
    }

    /**
     * Queued messages are removed first so no new sender starts while the running ones are
     * cancelled and the pool shut down.
     */
    public static void shutdown(LinkSenderHandler paramLinkSenderHandler)
    {
        paramLinkSenderHandler.removeCallbacksAndMessages(null);
        paramLinkSenderHandler.cancelAll();
        paramLinkSenderHandler.executor.shutdown();
        synchronized (paramLinkSenderHandler)
        {
            paramLinkSenderHandler.senderTasks.clear();
        }
        // shutdownNow interrupts any task still running after the graceful shutdown and clear
        // above.
        paramLinkSenderHandler.executor.shutdownNow();
        paramLinkSenderHandler.getLooper().quit();
    }

    /**
     * Cancels with interruption and then empties the map, so a later timeout finds no entry.
     */
    private void cancelAll()
    {
        synchronized (this)
        {
            Iterator localIterator = this.senderTasks.values().iterator();
            while (localIterator.hasNext())
            {
                Future localFuture = (Future)((Map)localIterator.next()).get("future");
                if (localFuture != null)
                    localFuture.cancel(true);
            }
            this.senderTasks.clear();
        }
    }

    /**
     * An entry is removed only if it has a future; unknown guids are ignored.
     */
    private void cancelByGuid(String paramString)
    {
        synchronized (this)
        {
            Map localMap = (Map)this.senderTasks.get(paramString);
            if (localMap != null)
            {
                Future localFuture = (Future)localMap.get("future");
                if (localFuture != null)
                {
                    localFuture.cancel(true);
                    this.senderTasks.remove(paramString);
                }
            }
        }
    }

    /**
     * Counts running senders whose message type is "Discover".
     */
    private int countDiscoverTasks()
    {
        int i = 0;
        synchronized (this)
        {
            Iterator localIterator = this.senderTasks.values().iterator();
            while (localIterator.hasNext())
            {
                Map localMap = (Map)localIterator.next();
                if ((Future)localMap.get("future") != null)
                {
                    ClipMessage localClipMessage = ((LinkSender)localMap.get("linksender")).getMessage();
                    if ((localClipMessage != null) && (localClipMessage.getType().equals("Discover")))
                        i++;
                }
            }
        }
        return i;
    }

    /**
     * Finds a sender with the same message type to the same IP and port, so a new send can replace
     * it; a null message matches nothing.
     */
    private ClipMessage findMatchingSender(ClipMessage paramClipMessage, String paramString, int paramInt)
    {
        if (paramClipMessage != null)
            synchronized (this)
            {
                Iterator localIterator = this.senderTasks.values().iterator();
                while (localIterator.hasNext())
                {
                    Map localMap = (Map)localIterator.next();
                    if (localMap != null)
                    {
                        LinkSender localLinkSender = (LinkSender)localMap.get("linksender");
                        ClipMessage localClipMessage = localLinkSender.getMessage();
                        if ((localClipMessage != null) && (paramClipMessage.getType().equals(localClipMessage.getType())) && (paramString.equals(localLinkSender.getRemoteDeviceIp())) && (paramInt == localLinkSender.getRemoteDeviceUdpPort()))
                        {
                            return localClipMessage;
                        }
                    }
                }
            }
        return null;
    }

    /**
     * True when the first sender with a future carries a Join, Rejoin or Discover message; map
     * order is not defined, so which sender that is can vary.
     */
    private boolean hasPendingMessage()
    {
        synchronized (this)
        {
            Iterator localIterator = this.senderTasks.values().iterator();
            while (localIterator.hasNext())
            {
                Map localMap = (Map)localIterator.next();
                if ((Future)localMap.get("future") != null)
                {
                    ClipMessage localClipMessage = ((LinkSender)localMap.get("linksender")).getMessage();
                    // only the first sender with a task decides the result
                    return (localClipMessage != null) && ((localClipMessage.getType().equals("Join")) || (localClipMessage.getType().equals("Rejoin")) || (localClipMessage.getType().equals("Discover")));
                }
            }
        }
        return false;
    }

    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        // Message 1 starts a repeated sender and first cancels one of the same type to the same
        // address, so only one such sender runs per peer.
        case 1:
        {
            Bundle localBundle1 = paramMessage.getData();
            if (localBundle1 != null)
            {
                ClipMessage localClipMessage2 = (ClipMessage)localBundle1.getParcelable("pasteasy.linkcontroller.EXTRA_MESSAGE");
                // A missing IP becomes "", which only matches senders whose remote IP is also "".
                String str = localBundle1.getString("pasteasy.linkcontroller.EXTRA_IP", "");
                int j = localBundle1.getInt("pasteasy.linkcontroller.EXTRA_PORT");
                byte[] arrayOfByte = localBundle1.getByteArray("pasteasy.linkcontroller.EXTRA_DATA");
                ClipMessage localClipMessage3 = findMatchingSender(localClipMessage2, str, j);
                if (localClipMessage3 != null)
                    cancelByGuid(localClipMessage3.getGuid());
                LinkSender localLinkSender = new LinkSender(localClipMessage2, str, j, arrayOfByte, LinkSender$SendMode.REPEATED_MODE);
                localLinkSender.setLinkSenderStatusListener(this);
                HashMap localHashMap = new HashMap();
                localHashMap.put("linksender", localLinkSender);
                localHashMap.put("future", this.executor.submit(localLinkSender));
                synchronized (this)
                {
                    // The sender is registered after submission, so a very quick timeout may be
                    // handled before the entry exists.
                    this.senderTasks.put(localClipMessage2.getGuid(), localHashMap);
                }
            }
            break;
        }
        // Message 2 is a sender timeout posted by onLinkSenderTimeout and handled on this
        // handler's looper.
        case 2:
        {
            ClipMessage localClipMessage1 = (ClipMessage)paramMessage.getData().getParcelable("pasteasy.linkcontroller.EXTRA_MESSAGE");
            if (LinkController.getStatusListener(this.controller) != null)
            {
                new StringBuilder("!-- sender timeout --!\nmsg type=").append(localClipMessage1.getType()).append(" remote device id=").append(localClipMessage1.getRemoteSourceId()).append("\nsize of discover task= ").append(countDiscoverTasks());
                // For Discover, the timeout is reported only when a single Discover sender is
                // left, so several peers timing out give one report.
                if ((!localClipMessage1.getType().equals("Discover")) || (countDiscoverTasks() == 1))
                    LinkController.getStatusListener(this.controller).onMultishotTimeout(localClipMessage1);
            }
            synchronized (this)
            {
                // The timed-out sender is always dropped from the map, whether or not a listener
                // was told.
                this.senderTasks.remove(localClipMessage1.getGuid());
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Called from the sender's thread; the guid travels in the parcelled message and the work is
     * moved to this handler's looper.
     */
    public final void onLinkSenderTimeout(LinkSender paramLinkSender)
    {
        Message localMessage = obtainMessage();
        localMessage.what = 2;
        Bundle localBundle = new Bundle();
        localBundle.putParcelable("pasteasy.linkcontroller.EXTRA_MESSAGE", paramLinkSender.getMessage());
        localMessage.setData(localBundle);
        sendMessage(localMessage);
    }
}
