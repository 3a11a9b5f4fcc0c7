/*
 * JmDNS listener that keeps the DnsSdService's by-name map of discovered services in step with the
 * network. An added service only triggers resolution; a resolved one is wrapped and stored, and a
 * removed one is dropped. Each map change happens while locked on the service object, and the
 * service's listener adapter, when set, is told after the lock is released.
 */
package unnamed;

import android.util.Log;

import com.fenratix.pasteasy.core.linkcontroller.DnsSdServiceInfo;
import com.fenratix.pasteasy.core.system.DnsSdService;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public final class DnsSdServiceListener2 implements ServiceListener
{
    final DnsSdService service;
    
    public DnsSdServiceListener2( DnsSdService svc )
    {
        service = svc;
    }
    
    @Override
    public final void serviceAdded( ServiceEvent event )
    {
        // Important to call jmdns.requestServiceInfo(...) to start the resolving process.
        DnsSdService.getJmDns( service ).requestServiceInfo( event.getType(), event.getName(), true );
    }

    @Override
    public final void serviceRemoved( ServiceEvent event )
    {
        // The service object is the lock for its services map; the put in serviceResolved takes
        // the same lock.
        synchronized ( service )
        {   // remove from service list
            DnsSdService.getServices( service ).remove( event.getName() );
        }
        Log.e( "DnsSdService", "serviceRemoved: name=" + event.getName() );
        if ( DnsSdService.getListenerAdapter( service ) != null )
            DnsSdService.getListenerAdapter( service ).onServiceRemoved( event.getName() );
    }

    @Override
    public final void serviceResolved( ServiceEvent event )
    {   // create our wrapper to jmdns service info
        DnsSdServiceInfo newSvc = new DnsSdServiceInfo();
        newSvc.setName( event.getName() );
        newSvc.setType( event.getType() );
        ServiceInfo info = event.getInfo();
        // Without info, the wrapper keeps only the name and type.
        if ( info != null )
        {
            // Only the first host address is kept.
            newSvc.setHostAddress( info.getHostAddresses()[0] );
            newSvc.setPort( info.getPort() );
        }   // put it in service list
        synchronized ( service )
        {
            // Putting by name replaces an earlier entry with the same name, so a repeated resolve
            // updates that entry.
            DnsSdService.getServices( service ).put( newSvc.getName(), newSvc );
        }
        Log.e( "DnsSdService", "serviceResolved: " + newSvc.toString() );
        if ( DnsSdService.getListenerAdapter( service ) != null )
            DnsSdService.getListenerAdapter( service ).onServiceResolved( newSvc );
    }
}
