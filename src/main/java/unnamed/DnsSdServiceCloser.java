/*
 * Runnable that closes the JmDNS instance held by a DnsSdService and then clears it from that
 * service. If close throws an IOException, the clearing is skipped and the exception is only
 * printed.
 */
package unnamed;

import com.fenratix.pasteasy.core.system.DnsSdService;

import java.io.IOException;

public final class DnsSdServiceCloser implements Runnable
{
    final DnsSdService service;
    
    public DnsSdServiceCloser( DnsSdService svc )
    {
        service = svc;
    }
    
    @Override
    public final void run()
    {
        try
        {
            DnsSdService.getJmDns( service ).close();
            DnsSdService.clearJmDns( service );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }
}
