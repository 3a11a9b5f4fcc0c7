package unnamed;

import android.widget.TextView;

/**
 * Holds a license row's title, subtitle and content views.
 */
public final class LicenseViewHolder {

    /**
     * Public fields, filled by whoever inflates the row.
     */
    public TextView titleView, subtitleView, contentView;

}
