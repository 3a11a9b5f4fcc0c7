/*
 * Closes the preference's dialog when the attached view is clicked; getDialog must return a live
 * dialog at that moment.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.TwoLinesListPreference;

public final class DialogDismissListener implements View.OnClickListener {

    final TwoLinesListPreference preference;
    public DialogDismissListener(TwoLinesListPreference preference) {
        this.preference = preference;
    }
    @Override
    public final void onClick(View v) {
        preference.getDialog().dismiss();
    }

}
