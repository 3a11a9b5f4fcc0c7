/*
 * Parcelable creator that rebuilds ClipboardData objects from a Parcel and makes typed arrays for
 * them while unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.clipboard.ClipboardData;

public final class ClipboardDataCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        return new ClipboardData(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // The array has size null entries, typed as ClipboardData.
        return new ClipboardData[size];
    }
}
