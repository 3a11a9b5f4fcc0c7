/*
 * Rebuilds ClipboardUpdateMessage objects from a Parcel for Android's Parcelable mechanism,
 * handing the parcel to the message's Parcel constructor, and creates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.ClipboardUpdateMessage;

public final class ClipboardUpdateMessageCreator
    implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel source)
    {
        return new ClipboardUpdateMessage(source);
    }

    public final Object[] newArray(int size)
    {
        return new ClipboardUpdateMessage[size];
    }
}
