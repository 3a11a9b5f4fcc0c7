package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.ClipboardResponseMessage;

/**
 * Parcelable creator that rebuilds a ClipboardResponseMessage from a parcel.
 */
public final class ClipboardResponseMessageCreator
    implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new ClipboardResponseMessage(paramParcel);
    }

    public final Object[] newArray(int paramInt)
    {
        return new ClipboardResponseMessage[paramInt];
    }
}
