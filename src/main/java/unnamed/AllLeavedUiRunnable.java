/*
 * Returns the main screen to its unshared state once every device has left: the leave button
 * hides, the share button reappears and the message text is cleared.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.test.MainActivity;

final class AllLeavedUiRunnable implements Runnable
{
	final MainActivitySystemStatusListener owner;

	AllLeavedUiRunnable(final MainActivitySystemStatusListener inOwner)
	{
		owner = inOwner;
	}

	@Override
	public final void run()
	{
		MainActivity.getLeaveButton(owner.activity).setVisibility(View.INVISIBLE);
		MainActivity.getShareButton(owner.activity).setVisibility(View.VISIBLE);
		MainActivity.getMessageView(owner.activity).setText("");
	}

}
