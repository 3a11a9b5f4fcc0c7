/*
 * Parcelable creator that rebuilds a FragmentState from a Parcel and allocates FragmentState
 * arrays of the requested size, as Android parceling expects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentState;

public final class FragmentStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new FragmentState(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FragmentState[size];
    }
}
