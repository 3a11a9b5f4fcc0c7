package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.fenratix.pasteasy.view.HistoryLimitPreference;

/**
 * Confirms the history limit dialog: reports the positive button to the preference, then closes
 * the dialog, which stores the value.
 */
public final class HistoryLimitPositiveClickListener implements View.OnClickListener {

    final HistoryLimitPreference preference;

    public HistoryLimitPositiveClickListener(HistoryLimitPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(View v) {
        // Has to come before dismiss: the positive button is recorded first, and the close that
        // follows stores the value.
        preference.onClick(preference.getDialog(), DialogInterface.BUTTON_POSITIVE);
        preference.getDialog().dismiss();
    }
}
