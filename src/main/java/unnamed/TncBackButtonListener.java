/*
 * Closes the terms screen when the app bar's back button is pressed; other app bar callbacks keep
 * the adapter's handling.
 */
package unnamed;

import com.fenratix.pasteasy.TncActivity;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

public final class TncBackButtonListener extends AppBarInteractionListenerAdapter
{
    final TncActivity activity;

    public TncBackButtonListener(TncActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onBackButtonPressed()
    {
        activity.finish();
    }
}
