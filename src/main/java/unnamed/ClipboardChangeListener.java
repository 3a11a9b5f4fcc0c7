/*
 * Handles a primary clip change by detaching the clipboard listener and scheduling
 * ClipboardRestoreRunnable 500 ms later, which processes the change and attaches the listener
 * again.
 */
package unnamed;

import android.content.ClipboardManager;

import com.fenratix.pasteasy.core.clipboard.ClipboardHC;

public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener
{
    final ClipboardHC clipboard;

    public ClipboardChangeListener(ClipboardHC clipboard)
    {
        this.clipboard = clipboard;
    }

    @Override
    public final void onPrimaryClipChanged()
    {
        // Because the listener is detached first, further clip changes during the wait raise no
        // extra callbacks, so a burst of changes is handled once.
        clipboard.removeClipboardListener();

        ClipboardHC.getHandler(clipboard).postDelayed(new ClipboardRestoreRunnable(this), 500L);
    }
}
