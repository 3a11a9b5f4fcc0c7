package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a feature row's icon, title and summary views.
 */
public final class FeatureViewHolder {

    public ImageView icon;
    public TextView title, summary;

}
