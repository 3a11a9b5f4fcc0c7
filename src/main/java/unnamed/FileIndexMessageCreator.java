/*
 * Parcelable creator that rebuilds FileIndexMessage objects from a Parcel through their Parcel
 * constructor and creates typed FileIndexMessage arrays on request.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.FileIndexMessage;

public final class FileIndexMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        FileIndexMessage request = new FileIndexMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new FileIndexMessage[ size ];
    }
}
