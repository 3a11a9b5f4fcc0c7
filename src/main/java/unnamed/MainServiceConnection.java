/*
 * Connects the main activity to the background service. On connect, it stores the binder's system
 * manager, subscribes the activity's system status listener to it and sets the bound flag. It then
 * starts the view pager setup if the bar is ready. On disconnect, only the bound flag is reset.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.system.PasteasyService;

public final class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    public MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PasteasyService.PasteasyServiceBinder serviceBinder = (PasteasyService.PasteasyServiceBinder)iBinder;
        MainActivity.setSystemManager(this.activity, serviceBinder.getSystemManager());
        // The listener is added right after the manager is stored, because the getSystemManager
        // call just after reads that stored value.
        MainActivity.getSystemManager(this.activity).addSystemStatusListener(MainActivity.getSystemStatusListener(this.activity));
        MainActivity.setServiceBound(this.activity, true);
        // View pager setup needs both the service and a ready bar; when the bar is not yet ready,
        // this call skips the setup.
        if(MainActivity.isBarReady(this.activity)) {
            MainActivity.triggerViewPagerSetup(this.activity);
        }

    }

    public final void onServiceDisconnected(ComponentName componentName) {
        MainActivity.setServiceBound(this.activity, false);
    }
}
