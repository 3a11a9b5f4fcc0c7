/*
 * Parcelable creator that rebuilds LeaveMessage objects from a Parcel through their Parcel
 * constructor and creates typed LeaveMessage arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.LeaveMessage;

public final class LeaveMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        LeaveMessage request = new LeaveMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new LeaveMessage[ size ];
    }
}
