/*
 * When the preview's scale-up ends, passes the cached clipboard item to the fragment's interaction
 * listener as a copy click or a share click. The choice follows the isCopy flag set in
 * PreviewLayoutListener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.ClipboardFragment;

final class FeedActionAnimationListener extends AnimatorListenerAdapter {

    final PreviewLayoutListener layoutListener;

    FeedActionAnimationListener (PreviewLayoutListener listener) {
        super();
        layoutListener = listener;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        if (layoutListener.isCopy)
            ClipboardFragment.getInteractionListener(layoutListener.fragment).onFeedCopyClick(layoutListener.cache);
        else
            ClipboardFragment.getInteractionListener(layoutListener.fragment).onFeedShareClick(layoutListener.cache);
    }
}
