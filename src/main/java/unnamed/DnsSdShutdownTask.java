/*
 * Tears down service discovery: closes the JmDNS instance, drops the helper's reference to it and
 * calls shutdownNow on the helper's executor, which interrupts running send jobs. An IOException
 * from close is printed, and the last two steps are then skipped.
 */
package unnamed;

import com.fenratix.pasteasy.core.linkcontroller.DnsSdHelper;

import java.io.IOException;

public final class DnsSdShutdownTask
    implements Runnable
{
    final DnsSdHelper helper;

    public DnsSdShutdownTask(DnsSdHelper helper)
    {
        this.helper = helper;
    }

    public final void run()
    {
        try
        {
            DnsSdHelper.getJmDns(this.helper).close();
            DnsSdHelper.clearJmDns(this.helper);
            DnsSdHelper.getExecutor(this.helper).shutdownNow();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
