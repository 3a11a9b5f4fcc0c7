/*
 * Keeps the DnsSdHelper's map of discovered peers, keyed by service name, in step with JmDNS
 * events, and passes each event to the helper's status listener when one is set. An added service
 * only triggers a resolve request. The entry is stored once the service resolves and is removed by
 * name when the service goes away. Map changes hold the helper's lock, matching DnsSdHandler's
 * reads.
 */
package unnamed;

import com.fenratix.pasteasy.core.linkcontroller.DnsSdHelper;
import com.fenratix.pasteasy.core.linkcontroller.DnsSdServiceInfo;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public final class DnsSdServiceListener
    implements ServiceListener
{
    final DnsSdHelper helper;

    public DnsSdServiceListener(DnsSdHelper helper)
    {
        this.helper = helper;
    }

    public void serviceAdded(ServiceEvent event)
    {
        if (DnsSdHelper.getStatusListener(this.helper) != null)
            DnsSdHelper.getStatusListener(this.helper).onServiceAdded(event.getName());
        DnsSdHelper.getJmDns(this.helper).requestServiceInfo(event.getType(), event.getName(), true);
    }

    public void serviceRemoved(ServiceEvent event)
    {
        synchronized (this.helper)
        {
            String name = event.getName();
            DnsSdHelper.getServiceInfos(this.helper).remove(name);
        }
        if (DnsSdHelper.getStatusListener(this.helper) != null)
            DnsSdHelper.getStatusListener(this.helper).onServiceRemoved(event.getName());
    }

    public void serviceResolved(ServiceEvent event)
    {
        DnsSdServiceInfo service = new DnsSdServiceInfo();
        service.setName(event.getName());
        service.setType(event.getType());
        ServiceInfo info = event.getInfo();
        if (info != null)
        {
            // Only the first host address is kept. When the event carries no info, the address and
            // port stay unset.
            service.setHostAddress(info.getHostAddresses()[0]);
            service.setPort(info.getPort());
        }
        // A peer is stored only while this device has a published service and the name differs
        // from it, so the device's own service never enters the map. Before publishing nothing is
        // stored, but the listener is still told.
        if ((DnsSdHelper.getPublishedServiceInfo(this.helper) != null) && (!DnsSdHelper.getPublishedServiceInfo(this.helper).getName().equals(service.getName())))
            synchronized (this.helper)
            {
                // A second resolve under the same name replaces the earlier entry.
                DnsSdHelper.getServiceInfos(this.helper).put(service.getName(), service);
            }
        if (DnsSdHelper.getStatusListener(this.helper) != null)
            DnsSdHelper.getStatusListener(this.helper).onServiceResolved(service);
    }
}
