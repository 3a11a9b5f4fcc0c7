/*
 * Starts an ActionConfirmToast's fade-in after the first layout pass in which the toast is
 * visible, then schedules its dismissal.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.view.ActionConfirmToast;

public final class ToastLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ActionConfirmToast toast;

	public ToastLayoutListener(final ActionConfirmToast inToast)
	{
		toast = inToast;
	}

	@Override
	public final void onGlobalLayout()
	{
		// Layout passes while the toast is not visible are ignored, and the listener stays
		// registered for a later pass.
		if (toast.getVisibility() != View.VISIBLE) return;

		ViewTreeObserver vto = toast.getViewTreeObserver();
		if (vto != null)
		{
			// The listener removes itself, so the fade-in and the dismissal are scheduled once per
			// registration.
			vto.removeGlobalOnLayoutListener(this);
		}

		// Now time for the animation
		toast.animate().alpha(1f).setDuration(ActionConfirmToast.getAnimationDuration(toast)).setInterpolator(ActionConfirmToast.getFadeInterpolator(toast)).setListener(null);
		// postAtTime uses the dismiss token, so the pending dismissal can be removed by that
		// token, and the dismiss time must be on the uptime clock.
		ActionConfirmToast.getDismissHandler(toast).postAtTime(ActionConfirmToast.getDismissRunnable(toast), ActionConfirmToast.getDismissToken(toast),
				 ActionConfirmToast.getDismissTime(toast));
	}

}
