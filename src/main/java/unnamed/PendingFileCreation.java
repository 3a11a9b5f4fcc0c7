/*
 * Runnable that reports a created file to the FileMonitor's listener, passing the monitor's tag
 * and a path built from its directory, a slash and the current file name.
 */
package unnamed;

import com.fenratix.pasteasy.core.system.FileMonitor;

public final class PendingFileCreation implements Runnable
{
    String fileName;
    final FileMonitor monitor;
    
    protected PendingFileCreation( FileMonitor mon, String path )
    {
        monitor = mon;
        fileName = path;
    }
    
    @Override
    public final void run()
    {
        FileMonitor.getListener( monitor ).onFileCreated( FileMonitor.getTag( monitor ), FileMonitor.getDirectory( monitor ) + "/" + fileName );
    }
}
