/*
 * Cancels the directory chooser: reports the dialog as closed without a positive result through
 * onDialogClosed(false), then dismisses the preference's dialog.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.DirectoryChooserPreference;

public final class DirectoryChooserCancelClickListener implements View.OnClickListener {

    final DirectoryChooserPreference preference;

    public DirectoryChooserCancelClickListener(DirectoryChooserPreference uiPreference) {
        preference = uiPreference;
    }

    @Override
    public final void onClick(View view) {
        preference.onDialogClosed(false);
        preference.getDialog().dismiss();
    }
}
