/*
 * Restores FragmentTabHost.SavedState from a Parcel for Android's Parcelable mechanism and creates
 * typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentTabHost;

public final class TabHostSavedStateCreator
    implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel source)
    {
        return new FragmentTabHost.SavedState(source, (byte) 0);
    }

    public final Object[] newArray(int size)
    {
        return new FragmentTabHost.SavedState[size];
    }
}
