/*
 * Parcelable creator that rebuilds RequestClipboardMessage objects from a Parcel through their
 * Parcel constructor and creates typed RequestClipboardMessage arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.RequestClipboardMessage;

public final class RequestClipboardMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        RequestClipboardMessage request = new RequestClipboardMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new RequestClipboardMessage[ size ];
    }
}
