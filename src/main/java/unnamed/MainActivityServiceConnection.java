/*
 * Connects MainActivity to PasteasyService. On connect it stores the service's system manager,
 * registers the activity's status listener, attaches the share, leave and settings click handlers,
 * marks the activity bound, and shows or hides the buttons to match the current sharing state. On
 * disconnect it clears the manager, the share and leave handlers and the bound flag. The click
 * handlers read the activity through this connection's field.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.fenratix.pasteasy.core.system.PasteasyService.PasteasyServiceBinder;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.test.MainActivity;

public final class MainActivityServiceConnection implements ServiceConnection
{
	final MainActivity activity;

	public MainActivityServiceConnection(final MainActivity inActivity)
	{
		activity = inActivity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service)
	{
		PasteasyServiceBinder binder = (PasteasyServiceBinder) service;
		// The manager must be stored before the next line, which reads it back to register the
		// listener.
		MainActivity.setSystemManager(activity, binder.getSystemManager());
		MainActivity.getSystemManager(activity).addSystemStatusListener(MainActivity.getSystemStatusListener(activity));

		// The share and leave buttons only get handlers once the service is connected, and lose
		// them again on disconnect.
		MainActivity.getShareButton(activity).setOnClickListener(new PasteSendClickListener(this));
		MainActivity.getLeaveButton(activity).setOnClickListener(new ServiceCommandClickListener(this));

		MainActivity.setBound(activity, true);

		MainActivity.getGroupIdView(activity).setText(MainActivity.getSystemManager(activity).getGroupIdText());
		// If the clipboard is already shared, for example after the activity is recreated, the
		// leave button is shown instead of share.
		if (MainActivity.getSystemManager(activity).isClipboardShared())
		{
			MainActivity.getShareButton(activity).setVisibility(View.INVISIBLE);
			MainActivity.getLeaveButton(activity).setVisibility(View.VISIBLE);
		}
		else
		{
			MainActivity.getShareButton(activity).setVisibility(View.VISIBLE);
			MainActivity.getLeaveButton(activity).setVisibility(View.INVISIBLE);

			// The message view is cleared only in the unshared state. While sharing, its current
			// text is kept.
			MainActivity.getMessageView(activity).setText("");
		}

		// The settings handler is not removed on disconnect, unlike the share and leave handlers.
		MainActivity.getSettingsButton(activity).setOnClickListener(new SettingsClickListener(this));
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name)
	{
		MainActivity.setSystemManager(activity, (SystemManager)null);
		MainActivity.getShareButton(activity).setOnClickListener(null);
		MainActivity.getLeaveButton(activity).setOnClickListener(null);
		MainActivity.setBound(activity, false);
	}

}
