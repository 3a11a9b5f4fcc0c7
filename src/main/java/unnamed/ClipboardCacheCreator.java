/*
 * Parcelable creator that rebuilds ClipboardCache objects from a Parcel and makes typed arrays for
 * them while unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class ClipboardCacheCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        return new ClipboardCache(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // The array has size null entries, typed as ClipboardCache.
        return new ClipboardCache[size];
    }
}
