/*
 * Links ClipboardSettingsActivity to the background service. On connect it takes the system
 * manager from the service's binder, stores it, marks the activity bound and then shows the
 * settings fragment. On disconnect it clears the manager and the bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenratix.pasteasy.ClipboardSettingsActivity;
import com.fenratix.pasteasy.core.system.PasteasyService;

public final class ClipboardServiceConnection implements ServiceConnection {

    final ClipboardSettingsActivity activity;

    public ClipboardServiceConnection (ClipboardSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected (ComponentName name, IBinder binder) {
        // The bound service must return its own binder class, or the cast throws
        // ClassCastException.
        PasteasyService.PasteasyServiceBinder serviceBinder = (PasteasyService.PasteasyServiceBinder) binder;
        ClipboardSettingsActivity.setSystemManager(activity, serviceBinder.getSystemManager());
        ClipboardSettingsActivity.setServiceBound(activity, true);

        // This runs last, so the manager and bound flag are already set when the settings fragment
        // appears.
        ClipboardSettingsActivity.showSettingsFragment(activity);
    }

    @Override
    public final void onServiceDisconnected (ComponentName name) {
        ClipboardSettingsActivity.setSystemManager(activity, null);
        ClipboardSettingsActivity.setServiceBound(activity, false);
    }
}
