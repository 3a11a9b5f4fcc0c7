/*
 * Dismisses the preference's dialog when its negative button is clicked, storing nothing;
 * getDialog() must return the shown dialog, so this works only while it is open.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.HistoryLimitPreference;

/**
 * Closes the history limit dialog without storing anything.
 */
public final class HistoryLimitNegativeClickListener implements View.OnClickListener {

    final HistoryLimitPreference preference;

    public HistoryLimitNegativeClickListener(HistoryLimitPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(View v) {
        preference.getDialog().dismiss();
    }
}
