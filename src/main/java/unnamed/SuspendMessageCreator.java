/*
 * Parcelable creator that rebuilds SuspendMessage objects from a Parcel through their Parcel
 * constructor and creates typed SuspendMessage arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.SuspendMessage;

public final class SuspendMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        SuspendMessage request = new SuspendMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new SuspendMessage[ size ];
    }
}
