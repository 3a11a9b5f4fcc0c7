/*
 * Rebuilds DataProgress objects from a Parcel for Android's Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.utility.DataProgress;

public final class DataProgressCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(final Parcel source)
	{
		return new DataProgress(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		// A negative size is clamped to zero, so a size of -3 gives an empty array instead of an
		// exception.
		return new DataProgress[Math.max(size, 0)];
	}
}
