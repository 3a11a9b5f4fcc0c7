/*
 * Closes the license activity when the app bar's back button is pressed; other app bar callbacks
 * keep the adapter's default handling.
 */
package unnamed;

import com.fenratix.pasteasy.LicenseActivity;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

public final class LicenseBackListener extends AppBarInteractionListenerAdapter {
    final LicenseActivity activity;

    public LicenseBackListener(LicenseActivity activity) {
        this.activity = activity;
    }

    public final void onBackButtonPressed() {
        this.activity.finish();
    }
}
