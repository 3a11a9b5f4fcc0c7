/*
 * Closes the privacy screen when the app bar's back button is pressed; other app bar callbacks
 * keep the adapter's handling.
 */
package unnamed;

import com.fenratix.pasteasy.PrivacyActivity;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

public final class PrivacyBackButtonListener extends AppBarInteractionListenerAdapter
{
    final PrivacyActivity activity;

    public PrivacyBackButtonListener(PrivacyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onBackButtonPressed()
    {
        activity.finish();
    }
}
