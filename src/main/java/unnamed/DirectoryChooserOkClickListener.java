/*
 * Accepts the chooser only when isChoosable allows the current directory, then reports a positive
 * close and dismisses the dialog; otherwise the dialog stays open.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.DirectoryChooserPreference;

public final class DirectoryChooserOkClickListener implements View.OnClickListener {

    final DirectoryChooserPreference preference;

    public DirectoryChooserOkClickListener(DirectoryChooserPreference uiPreference) {
        preference = uiPreference;
    }

    @Override
    public final void onClick(View view) {
        if (DirectoryChooserPreference.isChoosable(DirectoryChooserPreference.getCurrentDirectory(preference))) {
            preference.onDialogClosed(true);
            preference.getDialog().dismiss();
        }
    }
}
