/*
 * Second half of ClipboardChangeListener's delayed handling: it processes the clip change, then
 * attaches the clipboard listener again.
 */
package unnamed;

import com.fenratix.pasteasy.core.clipboard.ClipboardHC;

final class ClipboardRestoreRunnable implements Runnable
{
    final ClipboardChangeListener listener;

    ClipboardRestoreRunnable(ClipboardChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        // Uses the same ClipboardHC instance whose listener ClipboardChangeListener detached.
        ClipboardHC.handleClipChanged(listener.clipboard);

        listener.clipboard.addClipboardListener();
    }
}
