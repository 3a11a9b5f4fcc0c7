package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.AcknowledgementMessage;

/**
 * Parcelable creator that rebuilds an AcknowledgementMessage from a parcel.
 */
public final class AcknowledgementMessageCreator
    implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new AcknowledgementMessage(paramParcel);
    }

    public final Object[] newArray(int paramInt)
    {
        return new AcknowledgementMessage[paramInt];
    }
}
