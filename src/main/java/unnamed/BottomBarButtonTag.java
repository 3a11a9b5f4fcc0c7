/*
 * Holds the label and icon set as the tag of a bottom bar button. Click handling reports the
 * label.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class BottomBarButtonTag
{
	public final Drawable icon;
	final String text;

	public BottomBarButtonTag(final String inText, final Drawable inIcon, final byte marker)
	{
		this(inText, inIcon);
	}

	private BottomBarButtonTag(final String inText, final Drawable inIcon)
	{
		text = inText;
		icon = inIcon;
	}
}
