/*
 * Closes the FAQ activity when the app bar's back button is pressed; other app bar callbacks keep
 * the adapter's handling.
 */
package unnamed;

import com.fenratix.pasteasy.FaqActivity;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

public final class FaqBackListener extends AppBarInteractionListenerAdapter {
    final FaqActivity activity;

    public FaqBackListener(FaqActivity activity) {
        this.activity = activity;
    }

    public final void onBackButtonPressed() {
        this.activity.finish();
    }
}
