/*
 * Moves the chooser up one directory and disables the up button once the new directory is the
 * filesystem root.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.DirectoryChooserPreference;

import java.io.File;

public final class DirectoryChooserParentClickListener implements View.OnClickListener {

    final DirectoryChooserPreference preference;

    public DirectoryChooserParentClickListener(DirectoryChooserPreference uiPreference) {
        preference = uiPreference;
    }

    @Override
    public final void onClick(View view) {
        if (DirectoryChooserPreference.getCurrentDirectory(preference) != null) {
            File parentDir = DirectoryChooserPreference.getCurrentDirectory(preference).getParentFile();
            if (parentDir != null) {
                DirectoryChooserPreference.changeDirectory(preference, parentDir);
                // For example, from /storage the parent is /, whose own parent is null, so after
                // the move to / the button is turned off.
                if (parentDir.getParentFile() == null) {
                    DirectoryChooserPreference.getUpButton(preference).setEnabled(false);
                }
            }
        }
    }
}
