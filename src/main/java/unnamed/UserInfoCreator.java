/*
 * Parcelable creator that rebuilds UserInfo objects from a Parcel through the constructor that
 * takes an extra byte, passed here as 0, and creates typed UserInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.UserInfo;

public final class UserInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        UserInfo request = new UserInfo( source, (byte) 0 );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new UserInfo[ size ];
    }
}
