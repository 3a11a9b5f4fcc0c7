package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenratix.pasteasy.core.linkcontroller.DnsSdHelper;
import com.fenratix.pasteasy.core.linkcontroller.DnsSdServiceInfo;

import java.util.Iterator;
import java.util.Map;

/**
 * Runs DNS-SD send requests on its own looper and hands each send to the helper's executor.
 */
public final class DnsSdHandler extends Handler
{
    final DnsSdHelper helper;

    // the byte argument is unused; it only marks the constructor callers outside this class use
    public DnsSdHandler(DnsSdHelper paramDnsSdHelper, Looper paramLooper, byte paramByte)
    {
        this(paramDnsSdHelper, paramLooper);
    }

    private DnsSdHandler(DnsSdHelper paramDnsSdHelper, Looper paramLooper)
    {
        super(paramLooper);
        this.helper = paramDnsSdHelper;
    }

    public final void handleMessage(Message paramMessage)
    {
        Bundle localBundle = paramMessage.getData();
        switch (paramMessage.what)
        {
        // Message 0 broadcasts the "data" bytes to every resolved peer with an address, using the
        // repeating send mode.
        case 0:
            // The map is iterated under the helper's lock, the same lock used when it is changed.
            synchronized (this.helper)
            {
                Iterator localIterator = DnsSdHelper.getServiceInfos(this.helper).entrySet().iterator();
                while (localIterator.hasNext())
                {
                    DnsSdServiceInfo localDnsSdServiceInfo = (DnsSdServiceInfo)((Map.Entry)localIterator.next()).getValue();
                    if (localDnsSdServiceInfo.getHostAddress() != null)
                        submitSend(localDnsSdServiceInfo.getHostAddress(), localDnsSdServiceInfo.getPort(), localBundle.getByteArray("data"), 1);
                }
            }
            break;
        // Message 1 sends once to the "ip" and "port" from the bundle.
        case 1:
            submitSend(localBundle.getString("ip"), localBundle.getInt("port"), localBundle.getByteArray("data"), 0);
            break;
        default:
            break;
        }
    }

    /**
     * Each future is kept in the helper's pending list so it can be cancelled later.
     */
    private void submitSend(String paramString, int paramInt1, byte[] paramArrayOfByte, int paramInt2)
    {
        synchronized (this.helper)
        {
            DnsSdHelper.getPendingBroadcasts(this.helper).add(DnsSdHelper.getExecutor(this.helper).submit(new LinkSendTask(this.helper, paramString, paramInt1, paramArrayOfByte, paramInt2)));
        }
    }
}
