/*
 * Treats a tap on a list row as choosing that entry: it stores the index, runs the preference's
 * positive-button handler as if the dialog were confirmed, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.fenratix.pasteasy.view.TwoLinesListPreference;

public final class TwoLinesListItemClickListener implements AdapterView.OnItemClickListener {

    final TwoLinesListPreference preference;
    public TwoLinesListItemClickListener(TwoLinesListPreference preference) {
        this.preference = preference;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // This must come before onClick so the handler sees the new index.
        TwoLinesListPreference.setClickedIndex(preference, position);

        preference.onClick(preference.getDialog(), DialogInterface.BUTTON_POSITIVE);
        preference.getDialog().dismiss();
    }

}
