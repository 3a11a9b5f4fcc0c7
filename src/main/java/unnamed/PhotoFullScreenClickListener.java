/*
 * On each click, flips the photo fragment's full-screen flag and tells the fragment's listener the
 * new state.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.PhotoFragment;

public final class PhotoFullScreenClickListener implements View.OnClickListener
{
    final PhotoFragment fragment;

    public PhotoFullScreenClickListener(PhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        PhotoFragment.setFullScreen(fragment, !PhotoFragment.isFullScreen(fragment));
        // The flag is read back after it is set, so the listener gets the value just stored.
        PhotoFragment.getListener(fragment).onPhotoFullScreen(PhotoFragment.isFullScreen(fragment));
    }
}
