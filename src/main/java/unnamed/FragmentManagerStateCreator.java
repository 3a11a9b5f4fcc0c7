/*
 * Parcelable creator that rebuilds FragmentManagerState objects from a parcel and allocates typed
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManagerState;

public final class FragmentManagerStateCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        return new FragmentManagerState(parcel);
    }

    public final Object[] newArray(int size) {
        return new FragmentManagerState[size];
    }
}
