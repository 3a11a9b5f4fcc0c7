/*
 * Parcelable record of a license's type, title and subtitle, read back from a parcel in the order
 * it was written.
 */
package com.fenratix.pasteasy.view.utility;

import android.os.Parcel;
import android.os.Parcelable;

public class License implements Parcelable
{
	//region Fields
	public static final Parcelable.Creator<License> CREATOR = new Creator<License>()
	{
		@Override
		public License createFromParcel(Parcel source) {
			return new License(source);
		}

		@Override
		public License[] newArray(int size) {
			return new License[size];
		}
	};

	private final LicenseType type;
	private final String title;
	private final String subtitle;
	//endregion

	//region Constructor
	private License(Parcel source)
	{
		// Reads fields in the exact order writeToParcel writes them. The type comes back through
		// valueOf on its name, which throws if no constant has that name.
		type = LicenseType.valueOf(source.readString());
		title = source.readString();
		subtitle = source.readString();
	}

	public License(LicenseType type, String title, String subtitle)
	{
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
	}
	//endregion

	//region Properties
	public LicenseType getType()
	{
		return type;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}
	//endregion

	//region Enums
	public enum LicenseType
	{
		LICENSE_MIT,
		LICENSE_APACHE_V2,
		LICENSE_ANDROID_ASYNC,
		LICENSE_JMDNS,
		LICENSE_VIEWPAGER_INDICATOR,
		LICENSE_TWOWAYVIEW
	}
	//endregion

	//region Methods
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the type as its enum name and not its ordinal, so reordering the constants does
		// not change what is read back.
		dest.writeString(type.name());
		dest.writeString(title);
		dest.writeString(subtitle);
	}
	//endregion
}
