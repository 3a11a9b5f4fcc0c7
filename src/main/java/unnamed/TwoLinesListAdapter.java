/*
 * Builds rows for a two-line choice list: each row shows the preference's entry title and summary
 * at its position, and the check image appears only on the selected index. Rows are inflated once
 * and their views are cached in a ListViewHolder tag, so recycled rows skip the view lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.TwoLinesListPreference;

public final class TwoLinesListAdapter extends ArrayAdapter<String> {

    final TwoLinesListPreference preference;
    ListViewHolder holder;

    public TwoLinesListAdapter(TwoLinesListPreference preference, Context context, String[] array) {
        // The array passed to super sets the item count, so the preference's title and summary
        // arrays must be at least that long for getView's positions.
        super(context, R.layout.preference_information, array);
        this.preference = preference;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");

        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.preference_list_item, null);
            holder = new ListViewHolder(this);
            holder.title = (TextView) convertView.findViewById(android.R.id.title);
            holder.summary = (TextView) convertView.findViewById(android.R.id.summary);
            holder.checkbox = (ImageView) convertView.findViewById(android.R.id.checkbox);

            convertView.setTag(holder);

        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        holder.title.setText((TwoLinesListPreference.getEntryTitles(preference))[position]);
        holder.summary.setText((TwoLinesListPreference.getEntrySummaries(preference))[position]);

        // INVISIBLE rather than GONE keeps the check's space, so selected and unselected rows stay
        // aligned.
        holder.checkbox.setVisibility((position == TwoLinesListPreference.getSelectedIndex(preference)) ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }
}
