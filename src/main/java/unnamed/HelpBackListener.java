/*
 * Closes the help activity when the app bar's back button is pressed; other app bar callbacks keep
 * the adapter's handling.
 */
package unnamed;

import com.fenratix.pasteasy.HelpActivity;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

public final class HelpBackListener extends AppBarInteractionListenerAdapter {
    final HelpActivity activity;

    public HelpBackListener(HelpActivity activity) {
        this.activity = activity;
    }

    public final void onBackButtonPressed() {
        this.activity.finish();
    }
}
