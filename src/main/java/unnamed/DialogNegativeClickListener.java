/*
 * On the negative button, notifies the dialog's listener first and then dismisses the dialog, so
 * the callback runs before dismissal.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.Dialog;

public final class DialogNegativeClickListener implements View.OnClickListener {

    final Dialog dialog;

    public DialogNegativeClickListener(Dialog uiDialog) {
        dialog = uiDialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog.getListener(dialog).onDialogNegativeButtonClick(dialog);
        dialog.dismiss();
    }
}
