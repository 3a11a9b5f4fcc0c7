/*
 * Parcelable creator that rebuilds JoinMessage objects from a Parcel through their Parcel
 * constructor and creates typed JoinMessage arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.JoinMessage;

public final class JoinMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        JoinMessage request = new JoinMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new JoinMessage[ size ];
    }
}
