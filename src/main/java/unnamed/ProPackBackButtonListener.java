/*
 * Closes the pro pack screen when the app bar's back button is pressed; other app bar callbacks
 * keep the adapter's handling.
 */
package unnamed;

import com.fenratix.pasteasy.ProPackActivity;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

public final class ProPackBackButtonListener extends AppBarInteractionListenerAdapter
{
    final ProPackActivity activity;

    public ProPackBackButtonListener(ProPackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onBackButtonPressed()
    {
        activity.finish();
    }
}
