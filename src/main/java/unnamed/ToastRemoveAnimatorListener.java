/*
 * Removes an ActionConfirmToast from its container when an animation ends, so the view is detached
 * only after the animation has finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.view.ActionConfirmToast;

public final class ToastRemoveAnimatorListener extends AnimatorListenerAdapter
{
	final ActionConfirmToast toast;

	public ToastRemoveAnimatorListener(final ActionConfirmToast inToast)
	{
		super();
		toast = inToast;
	}

	@Override
	public final void onAnimationEnd(final Animator animation)
	{
		ActionConfirmToast.getContainer(toast).removeView(toast);
	}

}
