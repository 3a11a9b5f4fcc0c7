/*
 * Pairs a product's purchased flag with its store details, as built by the billing inventory
 * query, and writes both to a Parcel so the product can be passed between components.
 */
package com.fenratix.pasteasy.core.inappbilling;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.vending.billing.SkuDetails;

import unnamed.ProductCreator;

/**
 * Container for product. Contains item's price and information whether the item was purchased.
 */
public final class Product implements Parcelable {
    public static final Creator<Product> CREATOR = new ProductCreator();

    private boolean purchased;
    private SkuDetails details;

    /**
     * Public route to the private parcel constructor; the byte argument is ignored.
     */
    public Product(final Parcel parcel, final byte ignored) {
        this(parcel);
    }

    public final boolean isPurchased() {
        return purchased;
    }

    public final SkuDetails getDetails() {
        return details;
    }

    public Product(final boolean purchased, final SkuDetails details) {
        this.purchased = purchased;
        this.details = details;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The field order must match the private constructor, which reads the int flag first and
        // then the SkuDetails.
        parcel.writeInt(this.purchased ? 1 : 0);
        parcel.writeParcelable(this.details, flags);
    }

    private Product(final Parcel parcel) {
        this.purchased = parcel.readInt() != 0;
        // SkuDetails' own class loader is passed so the parcel can rebuild the nested object.
        this.details = parcel.readParcelable(SkuDetails.class.getClassLoader());
    }
}
