/*
 * Closes the in-app billing activity when the app bar's back button is pressed; other app bar
 * callbacks keep the adapter's handling.
 */
package unnamed;

import com.fenratix.pasteasy.IabActivity;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

public final class IabBackListener extends AppBarInteractionListenerAdapter {
    final IabActivity activity;

    public IabBackListener(IabActivity activity) {
        this.activity = activity;
    }

    public final void onBackButtonPressed() {
        this.activity.finish();
    }
}
