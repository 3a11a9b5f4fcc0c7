/*
 * Hides the pro pack header only when its animation ends, so the header stays visible while the
 * animation plays and takes no layout space afterwards.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fenratix.pasteasy.ProPackFragment;

public final class ProPackHideAnimatorListener extends AnimatorListenerAdapter
{
    final ProPackFragment fragment;

    public ProPackHideAnimatorListener(ProPackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        ProPackFragment.getHeaderLayout(fragment).setVisibility(View.GONE);
    }
}
