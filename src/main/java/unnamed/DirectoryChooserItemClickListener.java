/*
 * Opens the tapped sub-directory in the chooser and re-enables the up button when that directory
 * has a parent.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenratix.pasteasy.view.DirectoryChooserPreference;

import java.io.File;

public final class DirectoryChooserItemClickListener implements AdapterView.OnItemClickListener {

    final DirectoryChooserPreference preference;

    public DirectoryChooserItemClickListener(DirectoryChooserPreference uiPreference) {
        preference = uiPreference;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Navigate into the sub-directory
        if (DirectoryChooserPreference.getDirectories(preference) != null) {
            // A null directory array, or a position outside it, is ignored; for example, position
            // 5 does nothing when the array holds 5 entries.
            if (position >= 0 && position < DirectoryChooserPreference.getDirectories(preference).length) {
                File selectedDir = DirectoryChooserPreference.getDirectories(preference)[position];
                // This re-enables the up button that the parent click listener turns off on
                // reaching the root.
                if (selectedDir.getParentFile() != null) {
                    DirectoryChooserPreference.getUpButton(preference).setEnabled(true);
                }
                DirectoryChooserPreference.changeDirectory(preference, selectedDir);
            }
        }
    }
}
