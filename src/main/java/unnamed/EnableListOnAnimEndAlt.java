/*
 * Re-enables the owning ListPreDrawAnimator's list. It is attached when the first animated child
 * is a row that had no saved top.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class EnableListOnAnimEndAlt extends AnimatorListenerAdapter
{
	final ListPreDrawAnimator owner;
	
	EnableListOnAnimEndAlt(ListPreDrawAnimator owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		owner.listView.setEnabled(true);
	}
}
