/*
 * Background loop for the clipboard: each pass waits while the screen condition is closed, hashes
 * the current text, and notifies the clipboard's listeners when the hash is new. It then waits on
 * the stop condition, which stopping can open to end the wait early.
 */
package unnamed;

import com.fenratix.pasteasy.core.clipboard.ClipboardGB;
import com.fenratix.pasteasy.core.security.SecurityCipher;

public final class ClipboardWatcherRunnable implements Runnable
{
    final ClipboardGB clipboard;

    public ClipboardWatcherRunnable(ClipboardGB clipboard)
    {
        this.clipboard = clipboard;
    }

    @Override
    public final void run()
    {
        // polls the clipboard about once a second and reports changed text by its hash
        while (!ClipboardGB.isStopped(clipboard))
        {
            ClipboardGB.getScreenOnCondition(clipboard).block();

            // Stop is checked again because it may have been set while the thread was blocked on
            // the screen condition.
            if (!ClipboardGB.isStopped(clipboard))
            {
                if (ClipboardGB.getClipboardManager(clipboard).hasText())
                {
                    final String hashedText = SecurityCipher.hash(ClipboardGB.readCurrentText(clipboard));
                    // A hash counts as new only if it differs from both stored values; the digest,
                    // not the text, is what is kept for later passes.
                    if (!hashedText.equals(ClipboardGB.getLastText(clipboard)) && !hashedText.equals(ClipboardGB.getLastHashedText(clipboard)))
                    {
                        ClipboardGB.setLastText(clipboard, hashedText);

                        clipboard.notifyOnChangedListener();
                    }
                }

                // Waits up to one second or until the stop condition opens, then closes it so the
                // next pass waits again instead of returning at once.
                ClipboardGB.getStopCondition(clipboard).block(1000L);

                ClipboardGB.getStopCondition(clipboard).close();
            }
        }
    }
}
