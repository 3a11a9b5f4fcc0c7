/*
 * When the background service connects, stores its system manager on the pro pack activity,
 * registers the activity for purchase status updates and shows a new ProPackFragment in the
 * preferences container. Disconnecting clears the manager and the bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenratix.pasteasy.ProPackActivity;
import com.fenratix.pasteasy.ProPackFragment;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.v2.R;

public final class ProPackServiceConnection implements ServiceConnection
{
    final ProPackActivity activity;

    public ProPackServiceConnection(ProPackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder p_service)
    {
        // The cast requires a PasteasyServiceBinder; any other binder type throws a
        // ClassCastException.
        PasteasyService.PasteasyServiceBinder binder = (PasteasyService.PasteasyServiceBinder) p_service;
        ProPackActivity.setSystemManager(activity, binder.getSystemManager());
        ProPackActivity.getSystemManager(activity).setPurchaseStatusListener(activity);
        ProPackActivity.setServiceBound(activity, true);

        // A new fragment is made on every connection, and replace removes any fragment already in
        // the container, so a reconnect shows a new instance instead of stacking another.
        ProPackActivity.setProPackFragment(activity, ProPackFragment.newInstance());

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.preferences_container, ProPackActivity.getProPackFragment(activity));
        // commit schedules the transaction instead of running it at once, so the fragment appears
        // on a later pass of the main thread.
        fragmentTransaction.commit();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className)
    {
        ProPackActivity.setSystemManager(activity, null);
        ProPackActivity.setServiceBound(activity, false);
    }
}
