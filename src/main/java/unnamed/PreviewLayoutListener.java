/*
 * Starts the copy or share animation once the transition image has been laid out. It unregisters
 * itself, places the image at the given coordinates and scales it to 1.03. When that ends,
 * FeedActionAnimationListener dispatches the click, reading the fragment, flag and cache from this
 * listener.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ClipboardFragment fragment;
    final int posX;
    final int posY;
    final boolean isCopy;
    final ClipboardCache cache;

    public PreviewLayoutListener (ClipboardFragment argFragment, int x, int y, boolean copy, ClipboardCache item) {
        this.fragment = argFragment;
        this.posX = x;
        this.posY = y;
        this.isCopy = copy;
        this.cache = item;
    }

    @Override
    public final void onGlobalLayout() {

        ViewTreeObserver observer = ClipboardFragment.getTransitionImageView(fragment).getViewTreeObserver();

        // Removed on the first layout pass so later layouts do not restart the animation; a null
        // observer skips removal.
        if (observer != null)
            observer.removeGlobalOnLayoutListener(PreviewLayoutListener.this);

        ClipboardFragment.getTransitionImageView(fragment).setX(posX);
        ClipboardFragment.getTransitionImageView(fragment).setY(posY);

        ClipboardFragment.getTransitionImageView(fragment).animate().scaleX(1.03f).scaleY(1.03f)
                .setDuration(ClipboardFragment.getAnimationDuration(fragment)).setInterpolator(ClipboardFragment.getInterpolator(fragment))
                .setListener(new FeedActionAnimationListener(this));
    }
}
