package unnamed;

import com.fenratix.pasteasy.core.linkcontroller.DnsSdHelper;
import com.fenratix.pasteasy.core.linkcontroller.DnsSdServiceInfo;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Keeps the helper's map of resolved peer services current and reports changes to the status
 * listener if one is set.
 */
public final class DnsSdServiceListener
    implements ServiceListener
{
    final DnsSdHelper helper;

    public DnsSdServiceListener(DnsSdHelper paramDnsSdHelper)
    {
        this.helper = paramDnsSdHelper;
    }

    public void serviceAdded(ServiceEvent paramServiceEvent)
    {
        if (DnsSdHelper.getStatusListener(this.helper) != null)
            DnsSdHelper.getStatusListener(this.helper).onServiceAdded(paramServiceEvent.getName());
        // Being added only gives a name; asking for service info is what later brings
        // serviceResolved with an address and port.
        DnsSdHelper.getJmDns(this.helper).requestServiceInfo(paramServiceEvent.getType(), paramServiceEvent.getName(), true);
    }

    public void serviceRemoved(ServiceEvent paramServiceEvent)
    {
        // The map is shared with the sending handler, so it is changed only while holding the
        // helper's lock.
        synchronized (this.helper)
        {
            String str = paramServiceEvent.getName();
            DnsSdHelper.getServiceInfos(this.helper).remove(str);
        }
        if (DnsSdHelper.getStatusListener(this.helper) != null)
            DnsSdHelper.getStatusListener(this.helper).onServiceRemoved(paramServiceEvent.getName());
    }

    public void serviceResolved(ServiceEvent paramServiceEvent)
    {
        DnsSdServiceInfo localDnsSdServiceInfo = new DnsSdServiceInfo();
        localDnsSdServiceInfo.setName(paramServiceEvent.getName());
        localDnsSdServiceInfo.setType(paramServiceEvent.getType());
        ServiceInfo localServiceInfo = paramServiceEvent.getInfo();
        if (localServiceInfo != null)
        {
            // Only the first host address is kept.
            localDnsSdServiceInfo.setHostAddress(localServiceInfo.getHostAddresses()[0]);
            localDnsSdServiceInfo.setPort(localServiceInfo.getPort());
        }
        // The local device's own service is never put in the map, so broadcasts do not go to
        // itself; nothing is stored until the local service info is set.
        if ((DnsSdHelper.getPublishedServiceInfo(this.helper) != null) && (!DnsSdHelper.getPublishedServiceInfo(this.helper).getName().equals(localDnsSdServiceInfo.getName())))
            synchronized (this.helper)
            {
                DnsSdHelper.getServiceInfos(this.helper).put(localDnsSdServiceInfo.getName(), localDnsSdServiceInfo);
            }
        if (DnsSdHelper.getStatusListener(this.helper) != null)
            DnsSdHelper.getStatusListener(this.helper).onServiceResolved(localDnsSdServiceInfo);
    }
}
