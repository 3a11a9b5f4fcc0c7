/*
 * Parcelable creator that rebuilds DownloadCompleteMessage objects from a Parcel through their
 * Parcel constructor and creates typed arrays of them for bulk unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.protocolhandler.DownloadCompleteMessage;

public final class DownloadCompleteMessageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel source )
    {
        DownloadCompleteMessage request = new DownloadCompleteMessage( source );
        return request;
    }
    
    @Override
    public final Object[] newArray( int size )
    {
        return new DownloadCompleteMessage[ size ];
    }
}
