/*
 * Parcelable creator that rebuilds DeviceInfo objects from a Parcel through the constructor that
 * takes an extra byte, passed here as 0, and creates typed DeviceInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.system.DeviceInfo;

public final class DeviceInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        DeviceInfo request = new DeviceInfo( source, (byte) 0 );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new DeviceInfo[ size ];
    }
}
