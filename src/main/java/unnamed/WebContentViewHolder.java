package unnamed;

import android.widget.TextView;

/**
 * Holds a web content row's title and content views and its position.
 */
public final class WebContentViewHolder {

    public TextView title, content;
    /**
     * Adapter position of the row that holds these views.
     */
    public int position;

}
