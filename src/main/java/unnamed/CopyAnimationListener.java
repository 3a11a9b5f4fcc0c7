/*
 * Finishes the copy animation on the clipboard screen. When the first animation ends, it scales
 * the transition image back to full size and fades the dim view out. It then schedules a
 * confirmation toast. The toast runnables and DismissPreviewAnimationListener reach the fragment
 * and cache through this listener's fields.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class CopyAnimationListener extends AnimatorListenerAdapter {
    final ClipboardFragment fragment;
    final ClipboardCache cache;

    public CopyAnimationListener (ClipboardFragment argFragment, ClipboardCache cache) {
        super();

        this.fragment = argFragment;
        this.cache = cache;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {

        // Returns the image from the 1.03 scale set in PreviewLayoutListener;
        // DismissPreviewAnimationListener cleans up once this ends.
        ClipboardFragment.getTransitionImageView(fragment).animate().scaleX(1.0f).scaleY(1.0f)
                .setDuration(ClipboardFragment.getAnimationDuration(fragment)).setInterpolator(ClipboardFragment.getInterpolator(fragment))
                .setListener(new DismissPreviewAnimationListener(this));

        ClipboardFragment.getDimView(fragment).animate().alpha(0.0f).setDuration(ClipboardFragment.getAnimationDuration(fragment))
                .setInterpolator(ClipboardFragment.getInterpolator(fragment));

        CacheType cacheType = cache.getType ();

        // Text caches get the copy toast, and other caches get the share toast only if their file
        // is ready; otherwise no toast is shown. Each is posted 100 ms after this point.
        if (cacheType == CacheType.TEXT_CACHE || cacheType == CacheType.TEXT_FILE_CACHE)
            ClipboardFragment.getHandler(fragment).postDelayed(new CopyConfirmToastRunnable(this), 100);
        else if (cache.isFileReady())
            ClipboardFragment.getHandler(fragment).postDelayed(new ShareConfirmToastRunnable(this), 100);
    }
}
