/*
 * Reports a rejected group ID in the message view. An ID of ABC is shown as "ABC is not valid".
 */
package unnamed;

import com.fenratix.pasteasy.test.MainActivity;

final class InvalidGroupIdRunnable implements Runnable
{
	final MainActivitySystemStatusListener owner;

	InvalidGroupIdRunnable(final MainActivitySystemStatusListener inOwner)
	{
		owner = inOwner;
	}

	@Override
	public final void run()
	{
		MainActivity.getMessageView(owner.activity).setText(MainActivity.getInvalidGroupId(owner.activity) + " " + "is not valid");
	}

}
