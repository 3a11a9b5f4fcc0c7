/*
 * Reports a click on a bottom bar button to the bar's listener, identifying the button by the text
 * in its tag.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.BottomBar;

public final class BottomBarClickListener implements View.OnClickListener
{
	final BottomBar bar;

	public BottomBarClickListener(final BottomBar inBar)
	{
		bar = inBar;
	}

	@Override
	public final void onClick(final View v)
	{
		if (BottomBar.getBottomBarListener(bar) != null)
		{
			// Each clicked view must carry a BottomBarButtonTag as its tag, or this cast throws.
			final BottomBarButtonTag tag = (BottomBarButtonTag) v.getTag();
			BottomBar.getBottomBarListener(bar).onBottomBarButtonClick(tag.text);
		}
	}

}
