/*
 * Ties the license activity to the service binding. On connect, it takes the system manager from
 * the binder, sets the bound flag and shows the license fragment. On disconnect, it clears the
 * manager and the flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenratix.pasteasy.LicenseActivity;
import com.fenratix.pasteasy.core.system.PasteasyService.PasteasyServiceBinder;

public final class LicenseServiceConnection implements ServiceConnection {

    final LicenseActivity activity;

    public LicenseServiceConnection(LicenseActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PasteasyServiceBinder serviceBinder = (PasteasyServiceBinder)iBinder;
        LicenseActivity.setSystemManager(this.activity, serviceBinder.getSystemManager());
        LicenseActivity.setServiceBound(this.activity, true);
        // This is called only after the manager and the bound flag are set, so the fragment
        // appears with a manager already in place.
        LicenseActivity.showLicenseFragment(this.activity);
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        LicenseActivity.setSystemManager(this.activity, null);
        LicenseActivity.setServiceBound(this.activity, false);
    }
}
