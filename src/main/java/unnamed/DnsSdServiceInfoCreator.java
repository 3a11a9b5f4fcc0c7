/*
 * Rebuilds DnsSdServiceInfo objects from a Parcel through its (Parcel, byte) constructor for
 * Android's Parcelable mechanism, and creates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.linkcontroller.DnsSdServiceInfo;

public final class DnsSdServiceInfoCreator
    implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel source)
    {
        return new DnsSdServiceInfo(source, (byte) 0);
    }

    public final Object[] newArray(int size)
    {
        return new DnsSdServiceInfo[size];
    }
}
