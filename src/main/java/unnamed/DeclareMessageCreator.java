/*
 * Rebuilds DeclareMessage objects from a Parcel for Android's Parcelable mechanism through the
 * message's Parcel constructor, and creates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.DeclareMessage;

public final class DeclareMessageCreator
    implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel source)
    {
        return new DeclareMessage(source);
    }

    public final Object[] newArray(int size)
    {
        return new DeclareMessage[size];
    }
}
