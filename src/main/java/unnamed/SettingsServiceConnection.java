/*
 * Connects SettingsActivity to PasteasyService. On connect it stores the service's system manager,
 * makes the activity its purchase status listener, then tells the activity the manager is ready.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenratix.pasteasy.core.system.PasteasyService.PasteasyServiceBinder;
import com.fenratix.pasteasy.test.SettingsActivity;

public final class SettingsServiceConnection implements ServiceConnection
{
	final SettingsActivity activity;

	public SettingsServiceConnection(final SettingsActivity inActivity)
	{
		activity = inActivity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service)
	{
		PasteasyServiceBinder binder = (PasteasyServiceBinder) service;
		SettingsActivity.setSystemManager(activity, binder.getSystemManager());
		// The manager is stored first because this line reads it back from the activity.
		SettingsActivity.getSystemManager(activity).setPurchaseStatusListener(activity);

		// The ready notice comes last, so the activity sees the manager already set and the
		// listener registered. Disconnect leaves both in place.
		SettingsActivity.onSystemManagerReady(activity);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {}

}
