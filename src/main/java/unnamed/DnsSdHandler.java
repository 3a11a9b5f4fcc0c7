/*
 * Runs on the given Looper and turns two message kinds into UDP send jobs on the DnsSdHelper's
 * executor. Message 0 sends the bundle's "data" bytes to every discovered service with a host
 * address, and message 1 sends once to the bundle's "ip" and "port". Each job's Future is added to
 * the helper's pending list. Both the service map and that list are read under the helper's lock,
 * the same lock DnsSdServiceListener holds when it changes the map.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenratix.pasteasy.core.linkcontroller.DnsSdHelper;
import com.fenratix.pasteasy.core.linkcontroller.DnsSdServiceInfo;

import java.util.Iterator;
import java.util.Map;

public final class DnsSdHandler extends Handler
{
    final DnsSdHelper helper;

    // the byte argument is unused; it only marks the constructor callers outside this class use
    public DnsSdHandler(DnsSdHelper helper, Looper looper, byte unused)
    {
        this(helper, looper);
    }

    private DnsSdHandler(DnsSdHelper helper, Looper looper)
    {
        super(looper);
        this.helper = helper;
    }

    public final void handleMessage(Message msg)
    {
        Bundle bundle = msg.getData();
        switch (msg.what)
        {
        // Send mode 1 makes LinkSendTask repeat, so each peer gets the data every 400 ms for about
        // six seconds.
        case 0:
            synchronized (this.helper)
            {
                Iterator iterator = DnsSdHelper.getServiceInfos(this.helper).entrySet().iterator();
                while (iterator.hasNext())
                {
                    DnsSdServiceInfo service = (DnsSdServiceInfo)((Map.Entry)iterator.next()).getValue();
                    // A service that resolved without info has no host address and is skipped.
                    if (service.getHostAddress() != null)
                        submitSend(service.getHostAddress(), service.getPort(), bundle.getByteArray("data"), 1);
                }
            }
            break;
        case 1:
            submitSend(bundle.getString("ip"), bundle.getInt("port"), bundle.getByteArray("data"), 0);
            break;
        default:
            break;
        }
    }

    private void submitSend(String ip, int port, byte[] data, int sendMode)
    {
        synchronized (this.helper)
        {
            DnsSdHelper.getPendingBroadcasts(this.helper).add(DnsSdHelper.getExecutor(this.helper).submit(new LinkSendTask(this.helper, ip, port, data, sendMode)));
        }
    }
}
