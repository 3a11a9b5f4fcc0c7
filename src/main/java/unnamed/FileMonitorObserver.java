/*
 * FileObserver that watches one path for file creation and finished writes and reports them to its
 * FileMonitor, doing nothing once the monitor is stopped. A CREATE event is handed to the monitor
 * for tracking. A CLOSE_WRITE event for a matching file updates the single pending-creation
 * runnable, which is posted to the monitor's handler only when the listener agrees.
 */
package unnamed;

import android.os.FileObserver;

import com.fenratix.pasteasy.core.system.FileMonitor;

public final class FileMonitorObserver extends FileObserver
{
    final FileMonitor monitor;
    
    public FileMonitorObserver( FileMonitor mon, String path )
    {
        super( path, FileObserver.CREATE | FileObserver.CLOSE_WRITE );
        monitor = mon;
    }

    @Override
    public final void onEvent( int event, String path )
    {
        if ( FileMonitor.isStopped( monitor ) )
            return;
        
        switch ( event )
        {
        case FileObserver.CLOSE_WRITE:
            if ( FileMonitor.matchFile( monitor, path ) == null )
                return;
            // One PendingFileCreation object is reused. Later writes only change its file name, so
            // a post that is still waiting runs with the newest name.
            if ( FileMonitor.getPendingCreation( monitor ) == null )
                FileMonitor.setPendingCreation( monitor, new PendingFileCreation( monitor, path ) );
            else
                FileMonitor.getPendingCreation( monitor ).fileName = path;
            if ( FileMonitor.getListener( monitor ).onShallNotifyFileCreated( FileMonitor.getTag( monitor ) ) )
                FileMonitor.getHandler( monitor ).post( FileMonitor.getPendingCreation( monitor ) );
            // The last file is recorded even when the listener declined the notification.
            FileMonitor.setLastFile( monitor, path );
            return;
        case FileObserver.CREATE:
            FileMonitor.trackCreatedFile( monitor, path, new FileMonitorRef( monitor ) );
            return;
        }
    }
}
