/*
 * Handler that runs DnsSdService operations on the thread of the given Looper, chosen by message
 * code: 0 starts JmDNS, 1 registers a service, 2 unregisters it and 9 releases the service. The
 * public constructor only delegates to the private one, which binds the Looper and the service.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenratix.pasteasy.core.system.DnsSdService;

public final class DnsSdServiceHandler extends Handler
{
    final DnsSdService service;
    
    public DnsSdServiceHandler( DnsSdService svc, Looper looper, byte marker )
    {
        this( svc, looper );
    }
    
    private DnsSdServiceHandler( DnsSdService svc, Looper looper )
    {
        super( looper );
        service = svc;
    }
    
    @Override
    public final void handleMessage( Message msg )
    {
        // Messages with any other code are ignored.
        switch ( msg.what )
        {
        case 0:
            DnsSdService.startJmDns( service );
            break;
        case 1:
            // Code 1 expects a Bundle holding the service name string and the int port under these
            // two keys. A missing port reads as 0 from Bundle.getInt.
            Bundle data = msg.getData();
            String servName = data.getString( "com.fenratix.pasteasy.dnssdservice.SERVICE_NAME" );
            int port = data.getInt( "com.fenratix.pasteasy.dnssdservice.PORT" );
            DnsSdService.registerService( service, servName, port );
            break;
        case 2:
            DnsSdService.unregisterService( service );
            break;
        case 9:
            DnsSdService.release( service );
            break;
        }
    }
}
