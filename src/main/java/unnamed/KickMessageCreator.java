/*
 * Parcelable creator that rebuilds KickMessage objects from a Parcel through their Parcel
 * constructor and creates typed KickMessage arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.KickMessage;

public final class KickMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        KickMessage request = new KickMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new KickMessage[ size ];
    }
}
