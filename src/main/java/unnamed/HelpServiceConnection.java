/*
 * Ties the help activity to the service binding. On connect, it takes the system manager from the
 * binder, sets the bound flag and shows the help fragment. On disconnect, it clears the manager
 * and the flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenratix.pasteasy.HelpActivity;
import com.fenratix.pasteasy.core.system.PasteasyService.PasteasyServiceBinder;

public final class HelpServiceConnection implements ServiceConnection {

    final HelpActivity activity;

    public HelpServiceConnection(HelpActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PasteasyServiceBinder serviceBinder = (PasteasyServiceBinder)iBinder;
        HelpActivity.setSystemManager(this.activity, serviceBinder.getSystemManager());
        HelpActivity.setServiceBound(this.activity, true);
        // This is called only after the manager and the bound flag are set, so the fragment
        // appears with a manager already in place.
        HelpActivity.showHelpFragment(this.activity);
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        HelpActivity.setSystemManager(this.activity, null);
        HelpActivity.setServiceBound(this.activity, false);
    }
}
