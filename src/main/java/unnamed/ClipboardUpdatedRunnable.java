/*
 * Copies the latest clip text into the main screen's message view. The status listener stores that
 * text on the activity before posting this runnable.
 */
package unnamed;

import com.fenratix.pasteasy.test.MainActivity;

final class ClipboardUpdatedRunnable implements Runnable
{

	final MainActivitySystemStatusListener owner;

	ClipboardUpdatedRunnable(final MainActivitySystemStatusListener inOwner)
	{
		owner = inOwner;
	}

	@Override
	public final void run()
	{
		MainActivity.getMessageView(owner.activity).setText(MainActivity.getClipContent(owner.activity));
	}

}
