/*
 * Runs after the transition image has scaled back. It removes the image from the container and
 * recycles the image's bitmap. It may then slide in the pro pack, and it re-enables the clipboard
 * list.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistoryLimitType;

final class DismissPreviewAnimationListener extends AnimatorListenerAdapter {

    final CopyAnimationListener copyListener;

    DismissPreviewAnimationListener (CopyAnimationListener listener) {
        super();
        this.copyListener = listener;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {

        ClipboardFragment.getContainerLayout(copyListener.fragment).removeView(ClipboardFragment.getTransitionImageView(copyListener.fragment));

        // The drawable is read after removal; it must be a BitmapDrawable, or the cast fails.
        BitmapDrawable drawable = (BitmapDrawable) ClipboardFragment.getTransitionImageView(copyListener.fragment).getDrawable();

        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();

            if (bitmap != null)
                bitmap.recycle();
        }

        // With LIMIT history, once the feed holds at least the size limit (limit 10 with 10 items
        // passes, 9 items does not), the pro pack appears with animation.
        if (ClipboardFragment.getHistoryLimitType(copyListener.fragment) == ClipboardHistoryLimitType.LIMIT &&
                ClipboardFragment.getFeedAdapter(copyListener.fragment).getCount() >= ClipboardFragment.getHistorySizeLimit(copyListener.fragment))
            ClipboardFragment.getProPack(copyListener.fragment).transitHiddenToPresent(true, null);

        // The list is re-enabled only here, at the end of the whole copy sequence.
        ClipboardFragment.getClipboardListView(copyListener.fragment).setEnabled(true);
    }
}
