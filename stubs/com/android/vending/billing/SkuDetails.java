// Stand-in for the in-app billing helper's product details (the real store helper is not served by
// any registry). Parcelable, since products travel in Bundles.
package com.android.vending.billing;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuDetails implements Parcelable {
    public static final Creator<SkuDetails> CREATOR = new Creator<SkuDetails>() {
        @Override
        public SkuDetails createFromParcel(Parcel in) {
            return new SkuDetails(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public SkuDetails[] newArray(int size) {
            return new SkuDetails[size];
        }
    };

    private final String sku;
    private final String type;
    private final String price;
    private final String title;
    private final String description;

    /**
     * Takes each field directly, where the in-app billing sample's SkuDetails parses them from the
     * store's JSON reply.
     */
    public SkuDetails(String sku, String type, String price, String title, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(sku);
        out.writeString(type);
        out.writeString(price);
        out.writeString(title);
        out.writeString(description);
    }
}
