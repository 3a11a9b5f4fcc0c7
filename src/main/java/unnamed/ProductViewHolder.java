package unnamed;

import android.widget.TextView;

/**
 * Holds a product row's title, description and price views.
 */
public final class ProductViewHolder {

    /**
     * Public fields, filled by whoever inflates the row.
     */
    public TextView titleView, descriptionView, priceView;

}
