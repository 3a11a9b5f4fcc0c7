package unnamed;

import android.net.wifi.WifiManager;

import com.fenratix.pasteasy.core.linkcontroller.LinkController;
import com.fenratix.pasteasy.core.utility.Utils;

import java.util.Map;

/**
 * Receives link packets until receive returns null, then reports the link as broken.
 */
public final class LinkReceiveTask
    implements Runnable
{
    final LinkController controller;
    public boolean running;

    public LinkReceiveTask(LinkController paramLinkController)
    {
        this.controller = paramLinkController;
        this.running = false;
    }

    public final void run()
    {
        // The Wi-Fi lock is held for the whole receive loop and released only after it ends.
        WifiManager.WifiLock localWifiLock = Utils.createWifiLock(LinkController.getContext(this.controller), "LinkController-wifi");
        localWifiLock.acquire();
        WifiManager.MulticastLock localMulticastLock = null;
        // A multicast lock is taken only on devices whose model contains "HTC"; the release below
        // uses the same test so the two stay paired.
        if (Utils.MODEL.contains("HTC"))
        {
            localMulticastLock = Utils.createWifiMulticastLock(LinkController.getContext(this.controller), "LinkController-multicast");
            localMulticastLock.acquire();
        }
        this.running = true;
        while (true)
        {
            // A null map ends the loop; each entry holds the sender IP and the payload bytes.
            Map localMap = LinkController.getLinkMethod(this.controller).receive();
            if (localMap == null)
                break;
            String str = (String)localMap.get("pasteasy.linkmethod.fromip");
            byte[] arrayOfByte = (byte[])localMap.get("pasteasy.linkmethod.data");
            if (LinkController.getStatusListener(this.controller) != null)
                LinkController.getStatusListener(this.controller).onDataReceived(str, arrayOfByte);
        }
        if (LinkController.getStatusListener(this.controller) != null)
            LinkController.getStatusListener(this.controller).onLinkBroken();
        this.running = false;
        if (Utils.MODEL.contains("HTC"))
            localMulticastLock.release();
        localWifiLock.release();
    }
}
