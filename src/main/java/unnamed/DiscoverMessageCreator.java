package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.DiscoverMessage;

/**
 * Parcelable creator that rebuilds a DiscoverMessage from a parcel.
 */
public final class DiscoverMessageCreator
    implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new DiscoverMessage(paramParcel);
    }

    public final Object[] newArray(int paramInt)
    {
        return new DiscoverMessage[paramInt];
    }
}
