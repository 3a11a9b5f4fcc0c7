/*
 * Re-enables the owning ListPreDrawAnimator's list when the first existing row that it moved
 * finishes sliding back to zero translation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class EnableListOnAnimEnd extends AnimatorListenerAdapter
{
	final ListPreDrawAnimator owner;
	
	EnableListOnAnimEnd(ListPreDrawAnimator owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		owner.listView.setEnabled(true);
	}
}
