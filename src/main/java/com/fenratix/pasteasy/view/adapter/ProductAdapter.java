/*
 * Shows in-app billing products as list rows, taking the title and description from each product's
 * SkuDetails and filling the price column with either the store price or a purchased label.
 * getView follows the holder pattern: a row is inflated only when none is recycled, and its three
 * TextViews are cached in a ProductViewHolder kept as the view's tag. Rows for purchased products
 * are disabled and all others enabled, so a reused row does not carry over the state of its
 * earlier product.
 */
package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.vending.billing.SkuDetails;
import com.fenratix.pasteasy.core.inappbilling.Product;
import com.fenratix.pasteasy.v2.R;

import java.util.List;

import unnamed.ProductViewHolder;

/**
 * Custom adapter used for products
 *
 */
public class ProductAdapter
    extends ArrayAdapter<Product> {

//-- Members  ---------------------------------------------

    private final Context context;
    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<Product> products;

//--  Methods  ---------------------------------------------

    public ProductAdapter(Context context, int layoutId,
                          List<Product> products) {
        // The list given to ArrayAdapter is the same one kept in products, which the overrides
        // below read.
        super(context, layoutId, products);

        this.context = context;
        this.products = products;
        this.inflater = LayoutInflater.from(context);

        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, e.g. the third product has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds references to item views for recycling
        ProductViewHolder holder;

        if (convertView == null) {
            // Inflate the item layout and generate its view holder
            convertView = inflater.inflate(layoutId, parent, false);

            holder = new ProductViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.pro_pack_item_title);
            holder.descriptionView = (TextView)convertView.findViewById(R.id.iab_item_description);
            holder.priceView = (TextView)convertView.findViewById(R.id.iab_item_price);

            // Store view holder for later recycling
            convertView.setTag(holder);
        } else {
            // ViewHolder was previously stored, just recover it
            holder = (ProductViewHolder)convertView.getTag();
        }

        Product product = products.get(position);

        SkuDetails skuDetails = product.getDetails();
        // Text is filled in only when the product has SkuDetails.
        if (skuDetails != null) {
            holder.titleView.setText(skuDetails.getTitle());
            holder.descriptionView.setText(skuDetails.getDescription());

            if (product.isPurchased()) {
                holder.priceView.setText(
                        context.getString(R.string.iab_purchased));

                // Disabling the root view marks the whole row as disabled, not just the price
                // text.
                convertView.setEnabled(false);
            } else {
                holder.priceView.setText(skuDetails.getPrice());

                // A recycled row may have been disabled for a purchased product, so it is enabled
                // again here.
                convertView.setEnabled(true);
            }
        }

        return convertView;
    }
}
