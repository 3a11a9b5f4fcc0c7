/*
 * Queued by MainStatusListener.onPasteasyCodeChanged, this task hands a new QR code bitmap to the
 * connect tab's refreshQrCode.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.MainActivity;

final class RefreshQrCodeTask implements Runnable {

    final MainStatusListener listener;
    final Bitmap qrCode;

    RefreshQrCodeTask(MainStatusListener listener, Bitmap qrCode) {
        this.listener = listener;
        this.qrCode = qrCode;
    }

    @Override
    public final void run() {
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(listener.activity, MainActivity.getShareTabTitle());
        // If the connect tab does not exist when the task runs, the bitmap is dropped and nothing
        // refreshes it later.
        if (frag != null) {
            frag.refreshQrCode(qrCode);
        }
    }
}
