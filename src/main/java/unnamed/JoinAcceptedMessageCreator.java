/*
 * Parcelable creator that rebuilds JoinAcceptedMessage objects from a Parcel through their Parcel
 * constructor and creates typed JoinAcceptedMessage arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.JoinAcceptedMessage;

public final class JoinAcceptedMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        JoinAcceptedMessage request = new JoinAcceptedMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new JoinAcceptedMessage[ size ];
    }
}
