/*
 * Handles the app bar's back button on the settings screen by finishing ClipboardSettingsActivity;
 * other app bar callbacks are left to the adapter.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardSettingsActivity;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

public final class SettingsBackListener extends AppBarInteractionListenerAdapter {

    final ClipboardSettingsActivity activity;

    public SettingsBackListener(ClipboardSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackButtonPressed() {
        activity.finish();
    }
}
