/*
 * Resets the main screen after this device leaves the group. The leave button hides, the share
 * button returns, the message clears and the group ID view is refreshed.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.test.MainActivity;

final class LeaveCompletedUiRunnable implements Runnable
{
	final MainActivitySystemStatusListener owner;

	LeaveCompletedUiRunnable(final MainActivitySystemStatusListener inOwner)
	{
		owner = inOwner;
	}

	@Override
	public final void run()
	{
		MainActivity.getLeaveButton(owner.activity).setVisibility(View.INVISIBLE);
		MainActivity.getShareButton(owner.activity).setVisibility(View.VISIBLE);
		MainActivity.getMessageView(owner.activity).setText("");
		// The group ID is read again from the system manager, so the manager must still be set on
		// the activity when this runs.
		MainActivity.getGroupIdView(owner.activity).setText(MainActivity.getSystemManager(owner.activity).getGroupIdText());
	}
}
