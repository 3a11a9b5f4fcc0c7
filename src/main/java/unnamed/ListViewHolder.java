/*
 * Caches one row's title, summary and check views so getView can reuse them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder {
    final TwoLinesListAdapter adapter;
    TextView title;
    TextView summary;
    ImageView checkbox;

    ListViewHolder(TwoLinesListAdapter adapter) {
        this.adapter = adapter;
    }
}
