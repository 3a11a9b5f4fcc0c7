/*
 * Dismisses the given ActionConfirmToast. The toast's dismiss handler schedules it after the
 * fade-in starts.
 */
package unnamed;

import com.fenratix.pasteasy.view.ActionConfirmToast;

public final class ToastDismissRunnable implements Runnable
{
	final ActionConfirmToast toast;

	public ToastDismissRunnable(final ActionConfirmToast inToast)
	{
		toast = inToast;
	}

	@Override
	public final void run()
	{
		toast.dismiss();
	}

}
