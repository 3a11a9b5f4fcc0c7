/*
 * After the trash icon's pop ends, this shakes the icon by rotating it through 20, 0, -20 and 0
 * degrees twice, at 30 ms a step, for 240 ms in all. The steps run in order inside an AnimatorSet
 * that uses the fragment's interpolator. ShakeEndListener completes the delete when the whole set
 * ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fenratix.pasteasy.ClipboardFragment;

final class ShakeAnimationStarter extends AnimatorListenerAdapter
{
	final DeleteAnimationLayoutListener owner;

	ShakeAnimationStarter(DeleteAnimationLayoutListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		// Each animator gives only an end value, so it starts from the icon's current rotation,
		// which is where the step before it stopped.
		final ObjectAnimator rotate1 =
				ObjectAnimator.ofFloat(owner.image, View.ROTATION, 20f);
		rotate1.setDuration(30);
		final ObjectAnimator rotate2 =
				ObjectAnimator.ofFloat(owner.image, View.ROTATION, 0);
		rotate2.setDuration(30);
		final ObjectAnimator rotate3 =
				ObjectAnimator.ofFloat(owner.image, View.ROTATION, -20f);
		rotate3.setDuration(30);
		final ObjectAnimator rotate4 =
				ObjectAnimator.ofFloat(owner.image, View.ROTATION, 0);
		rotate4.setDuration(30);
		final ObjectAnimator rotate5 =
				ObjectAnimator.ofFloat(owner.image, View.ROTATION, 20f);
		rotate5.setDuration(30);
		final ObjectAnimator rotate6 =
				ObjectAnimator.ofFloat(owner.image, View.ROTATION, 0);
		rotate6.setDuration(30);
		final ObjectAnimator rotate7 =
				ObjectAnimator.ofFloat(owner.image, View.ROTATION, -20f);
		rotate7.setDuration(30);
		final ObjectAnimator rotate8 =
				ObjectAnimator.ofFloat(owner.image, View.ROTATION, 0);
		rotate8.setDuration(30);

		final AnimatorSet aSet = new AnimatorSet();
		aSet.addListener(new ShakeEndListener(this));
		aSet.playSequentially(rotate1, rotate2, rotate3, rotate4, rotate5, rotate6, rotate7, rotate8);
		aSet.setInterpolator(ClipboardFragment.getInterpolator(owner.owner.fragment));
		aSet.start();
	}
}
