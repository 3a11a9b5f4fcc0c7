/*
 * Parcelable creator that rebuilds JoinRejectedMessage objects from a Parcel through their Parcel
 * constructor and creates typed JoinRejectedMessage arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.JoinRejectedMessage;

public final class JoinRejectedMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        JoinRejectedMessage request = new JoinRejectedMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new JoinRejectedMessage[ size ];
    }
}
