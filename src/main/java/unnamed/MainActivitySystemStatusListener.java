/*
 * Turns system status events from the Pasteasy service into effects on MainActivity. Joins,
 * accepts and leave requests are logged with their device ID. An accepting event sends the service
 * action code 4. UI-changing events put a small runnable on the activity's handler rather than
 * touching views here. Clip and invalid-group events first store their value on the activity, so
 * the posted runnable can read it.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemStatusListenerAdapter;
import com.fenratix.pasteasy.core.utility.ConnectionError;
import com.fenratix.pasteasy.test.MainActivity;

public final class MainActivitySystemStatusListener extends SystemStatusListenerAdapter
{
	final MainActivity activity;

	public MainActivitySystemStatusListener(final MainActivity inActivity)
	{
		super();
		activity = inActivity;
	}

	@Override
	public final void onJoined(final String deviceID)
	{
		Log.w("MainActivityTest", "Device ID " + deviceID + " has joined");
	}

	@Override
	public final void onJoinError(final ConnectionError connectionError) {}

	@Override
	public final void onAccepting()
	{
		// The accepting step is answered by starting the service with action code 4 in the ACTION
		// extra.
		Intent i = new Intent(activity, PasteasyService.class);
		i.putExtra("pasteasy.system.ACTION", 4);
		activity.startService(i);
	}

	@Override
	public final void onAccepted(final String deviceID)
	{
		Log.w("MainActivityTest", "Device ID " + deviceID + " has been accepted");
		// View changes go through the activity's handler. AcceptedUiRunnable then swaps the share
		// and leave buttons.
		Runnable uiRunnable = new AcceptedUiRunnable(this);
		MainActivity.getHandler(activity).post(uiRunnable);
	}

	@Override
	public final void onLeaving() {}

	@Override
	public final void onLeaveCompleted()
	{
		// LeaveCompletedUiRunnable also reloads the group ID text from the system manager.
		Runnable uiRunnable = new LeaveCompletedUiRunnable(this);
		MainActivity.getHandler(activity).post(uiRunnable);
	}

	@Override
	public final void onLeaveRequested(final String deviceID)
	{
		Log.w("MainActivityTest", "Device ID " + deviceID + " has left group");
	}

	@Override
	public final void onAllLeaved()
	{
		// The name onAllLeaved is kept as it stands. The posted runnable restores the unshared
		// button layout and clears the message.
		Runnable uiRunnable = new AllLeavedUiRunnable(this);
		MainActivity.getHandler(activity).post(uiRunnable);
	}

	@Override
	public final void onLinkBroken() {}

	@Override
	public final void onClipUpdated(final ClipboardCache cache)
	{
		// Only the first data item of the cache is shown. An empty data list makes get(0) throw
		// before anything is posted.
		MainActivity.setClipContent(activity, ((ClipboardData)cache.getAllData().get(0)).getContent());
		Runnable uiRunnable = new ClipboardUpdatedRunnable(this);
		MainActivity.getHandler(activity).post(uiRunnable);
	}

	@Override
	public final void onInvalidGroupID(final String groupID)
	{
		// The group ID is stored before posting, so InvalidGroupIdRunnable finds it when it runs.
		MainActivity.setInvalidGroupId(activity, groupID);
		Runnable uiRunnable = new InvalidGroupIdRunnable(this);
		MainActivity.getHandler(activity).post(uiRunnable);
	}

}
