/*
 * Posted by CopyAnimationListener for non-text caches whose file is ready. It inflates the share
 * confirmation toast layout and shows it in the fragment's container for the time held in the
 * confirm_toast_duration integer resource.
 */
package unnamed;

import android.view.LayoutInflater;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.ActionConfirmToast;

final class ShareConfirmToastRunnable implements Runnable {

    final CopyAnimationListener copyListener;

    ShareConfirmToastRunnable (CopyAnimationListener listener) {
        copyListener = listener;
    }

    @Override
    public final void run() {
        // The layout's root view must be an ActionConfirmToast, or the cast fails.
        ActionConfirmToast toast = (ActionConfirmToast) LayoutInflater.from(
                copyListener.fragment.getActivity()).inflate(R.layout.share_confirm_toast, null);

        toast.show(ClipboardFragment.getContainerLayout(copyListener.fragment),
                   copyListener.fragment.getResources().getInteger(R.integer.confirm_toast_duration));
    }

}
