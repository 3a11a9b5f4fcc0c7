/*
 * Switches the main screen to its shared state after a device is accepted, hiding the share button
 * and showing the leave button.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.test.MainActivity;

final class AcceptedUiRunnable implements Runnable
{
	final MainActivitySystemStatusListener owner;

	AcceptedUiRunnable(final MainActivitySystemStatusListener inOwner)
	{
		owner = inOwner;
	}

	@Override
	public final void run()
	{
		// Runs on the activity handler, which the status listener posts it to.
		MainActivity.getShareButton(owner.activity).setVisibility(View.INVISIBLE);
		MainActivity.getLeaveButton(owner.activity).setVisibility(View.VISIBLE);
	}

}
