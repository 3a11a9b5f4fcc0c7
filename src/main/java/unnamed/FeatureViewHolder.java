package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a feature row's icon, title and subtitle views.
 */
public final class FeatureViewHolder {

    public ImageView icon;
    public TextView title, subtitle;

}
