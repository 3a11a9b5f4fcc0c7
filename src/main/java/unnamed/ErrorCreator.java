/*
 * Rebuilds Error objects from a Parcel for Android's Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ErrorCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(final Parcel source)
	{
		return new com.fenratix.pasteasy.core.utility.Error(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		// A negative size is clamped to zero, so the array is empty instead of throwing.
		return new com.fenratix.pasteasy.core.utility.Error[Math.max(size, 0)];
	}
}
