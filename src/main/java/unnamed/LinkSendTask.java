/*
 * A UDP send job that DnsSdHandler submits to the helper's executor. Mode 0 sends the data once;
 * any other mode repeats it every 400 ms for about six seconds. Each job owns its own
 * LinkMethodUdpImpl, which is terminated when the job ends.
 */
package unnamed;

import com.fenratix.pasteasy.core.linkcontroller.DnsSdHelper;
import com.fenratix.pasteasy.core.linkcontroller.LinkMethod;
import com.fenratix.pasteasy.core.linkcontroller.LinkMethodUdpImpl;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LinkSendTask
    implements Runnable
{
    /**
     * Checked on every loop pass and reset to false when repeatSend starts.
     */
    private boolean cancelled;
    private final Condition condition;
    private final byte[] data;
    private final String ip;
    private final LinkMethod linkMethod;
    /**
     * Guards the condition whose timed await makes the 400 ms pause between sends.
     */
    private final Lock lock;
    private final int port;
    private final int sendMode;

    /**
     * The UDP link is set up here and closed after the one-shot send, or by repeatSend when its
     * loop ends.
     */
    LinkSendTask(DnsSdHelper helper, String ip, int port, byte[] data, int sendMode)
    {
        this.lock = new ReentrantLock();
        this.condition = this.lock.newCondition();
        this.ip = ip;
        this.port = port;
        this.data = data;
        this.sendMode = sendMode;
        this.linkMethod = new LinkMethodUdpImpl();
        this.linkMethod.initialize();
    }

    private void repeatSend()
    {
        this.cancelled = false;
        this.lock.lock();
        // Counts 400 ms steps, not measured time. Sends happen at 0, 400, … 6000, sixteen in all,
        // and the check at 6400 returns.
        long elapsed = 0L;
        try
        {
            while (!this.cancelled)
            {
                if (elapsed <= 6000L)
                {
                    this.linkMethod.send(this.ip, this.port, this.data);
                    new StringBuilder("sending to ").append(this.ip).append(":").append(this.port).append(" ...");
                    elapsed += 400L;
                    // An early wake still adds a full 400, so the run can end sooner than six
                    // seconds.
                    this.condition.await(400L, TimeUnit.MILLISECONDS);
                }
                else
                {
                    return;
                }
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt, for example from cancel(true) or shutdownNow on the executor, ends the
            // repeat here.
            e.printStackTrace();
        }
        finally
        {
            // Runs on return and on interruption alike, so repeated mode always terminates its
            // link.
            this.lock.unlock();
            this.linkMethod.terminate();
        }
    }

    public final void run()
    {
        switch (this.sendMode)
        {
        // The one-shot path terminates the link itself because repeatSend is not used.
        case 0:
            this.linkMethod.send(this.ip, this.port, this.data);
            new StringBuilder("one shot sending to ").append(this.ip).append(":").append(this.port);
            this.linkMethod.terminate();
            break;
        default:
            repeatSend();
            break;
        }
    }
}
