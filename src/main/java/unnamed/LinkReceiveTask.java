/*
 * Receive loop for the LinkController's link. It holds a Wi-Fi lock for its whole run, plus a
 * multicast lock on HTC models, and passes each packet's sender IP and bytes to the status
 * listener. A null packet from receive ends the loop. The listener then gets onLinkBroken and the
 * locks are released.
 */
package unnamed;

import android.net.wifi.WifiManager;

import com.fenratix.pasteasy.core.linkcontroller.LinkController;
import com.fenratix.pasteasy.core.utility.Utils;

import java.util.Map;

public final class LinkReceiveTask
    implements Runnable
{
    final LinkController controller;
    /**
     * Set true once the locks are held, and back to false after the listener has been told that
     * the link broke.
     */
    public boolean running;

    public LinkReceiveTask(LinkController controller)
    {
        this.controller = controller;
        this.running = false;
    }

    public final void run()
    {
        WifiManager.WifiLock wifiLock = Utils.createWifiLock(LinkController.getContext(this.controller), "LinkController-wifi");
        wifiLock.acquire();
        WifiManager.MulticastLock multicastLock = null;
        if (Utils.MODEL.contains("HTC"))
        {
            multicastLock = Utils.createWifiMulticastLock(LinkController.getContext(this.controller), "LinkController-multicast");
            multicastLock.acquire();
        }
        this.running = true;
        while (true)
        {
            Map packet = LinkController.getLinkMethod(this.controller).receive();
            if (packet == null)
                break;
            String fromIp = (String)packet.get("pasteasy.linkmethod.fromip");
            byte[] data = (byte[])packet.get("pasteasy.linkmethod.data");
            if (LinkController.getStatusListener(this.controller) != null)
                LinkController.getStatusListener(this.controller).onDataReceived(fromIp, data);
        }
        if (LinkController.getStatusListener(this.controller) != null)
            LinkController.getStatusListener(this.controller).onLinkBroken();
        this.running = false;
        // This repeats the model test used at acquire, so multicastLock is non-null whenever it is
        // released here.
        if (Utils.MODEL.contains("HTC"))
            multicastLock.release();
        wifiLock.release();
    }
}
