package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenratix.pasteasy.view.HistoryLimitPreference;

/**
 * Enables the confirm button of the history limit dialog only while the text is a valid limit.
 */
public final class HistoryLimitTextWatcher implements TextWatcher {

    final HistoryLimitPreference preference;

    public HistoryLimitTextWatcher(HistoryLimitPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean valid;
        try {
            // isValidLimit parses the text. A parse failure is turned into "invalid" below instead
            // of escaping the watcher.
            valid = HistoryLimitPreference.isValidLimit(preference, s.toString());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text is not a limit.
            valid = false;
        }
        // Runs after every edit, so the button always follows the current text. getPositiveButton
        // must not be null by then.
        HistoryLimitPreference.getPositiveButton(preference).setEnabled(valid);
    }
}
