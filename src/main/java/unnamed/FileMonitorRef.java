/*
 * Holds a reference to a FileMonitor; an instance is passed along when a created file is tracked.
 */
package unnamed;

import com.fenratix.pasteasy.core.system.FileMonitor;

public final class FileMonitorRef
{
    final FileMonitor monitor;
    
    protected FileMonitorRef( FileMonitor mon )
    {
        monitor = mon;
    }
}
