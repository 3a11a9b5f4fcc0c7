/*
 * Starts loading the photo after a layout pass of the image view's tree, and removes itself first
 * so later layout passes start no more loads.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.PhotoFragment;

public final class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PhotoFragment fragment;

    public PhotoLayoutListener(PhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout()
    {
        ViewTreeObserver obs = PhotoFragment.getImageView(fragment).getViewTreeObserver();
        if (obs != null)
        {
            // Removal uses the instance the fragment holds, so it takes effect only if that is the
            // same object registered on this observer.
            obs.removeGlobalOnLayoutListener(PhotoFragment.getLayoutListener(fragment));
        }

        // A new task is built each time because an AsyncTask instance can run only once; it is
        // stored on the fragment before it starts.
        PhotoFragment.setLoadTask(fragment, new PhotoLoadTask(fragment, (byte) 0));

        PhotoFragment.getLoadTask(fragment).execute(new Void[0]);
    }
}
