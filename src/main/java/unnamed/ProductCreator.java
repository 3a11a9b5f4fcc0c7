/*
 * Rebuilds Product objects from a Parcel through the (Parcel, byte) constructor for Android's
 * Parcelable mechanism, and creates typed Product arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.inappbilling.Product;

public final class ProductCreator
    implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel source)
    {
        return new Product(source, (byte) 0);
    }

    public final Object[] newArray(int size)
    {
        return new Product[size];
    }
}
