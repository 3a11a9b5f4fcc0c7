/*
 * Queued by MainStatusListener.onUnSupportedFileTypeDetected, this task shows an unsupported-file
 * dialog whose message depends on the MIME type.
 */
package unnamed;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.Dialog;

final class UnsupportedFileTypeTask implements Runnable {

    final MainStatusListener listener;
    final String fileType;

    UnsupportedFileTypeTask(MainStatusListener listener, String fileType) {
        this.listener = listener;
        this.fileType = fileType;
    }

    @Override
    public final void run() {
        // The string literals are the receivers of equals, so a null type cannot throw. For
        // example, "image/tiff" gets the unsupported message, while "application/pdf" or null gets
        // the unknown message.
        String errorMessage = "image/tif".equals(fileType) || "image/tiff".equals(fileType) ?
                listener.activity.getString(R.string.unsupported_file_type_message) :
                listener.activity.getString(R.string.unknown_file_type_message);
        Dialog dialog = Dialog.newInstance(listener.activity.getString(R.string.unsupported_file_type_title),
                errorMessage);
        // Each dialog is shown under one fixed fragment tag.
        dialog.show(listener.activity.getSupportFragmentManager(), "pasteasy.customdialog.tag.unsupported_file");
    }
}
