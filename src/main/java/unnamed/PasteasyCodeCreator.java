/*
 * Parcelable creator that rebuilds code objects from a Parcel through the constructor that takes
 * an extra byte, passed here as 0, and creates typed arrays of that class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.system.PasteasyCode;

public final class PasteasyCodeCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        PasteasyCode request = new PasteasyCode( source, (byte) 0 );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new PasteasyCode[ size ];
    }
}
