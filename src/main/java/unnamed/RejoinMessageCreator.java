/*
 * Parcelable creator that rebuilds RejoinMessage objects from a Parcel through their Parcel
 * constructor and creates typed RejoinMessage arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.RejoinMessage;

public final class RejoinMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        RejoinMessage request = new RejoinMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new RejoinMessage[ size ];
    }
}
