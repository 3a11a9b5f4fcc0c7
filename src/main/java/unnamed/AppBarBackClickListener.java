/*
 * Passes back-button clicks on an AppBar to the bar's listener, and does nothing when no listener
 * is set.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.AppBar;

public final class AppBarBackClickListener implements View.OnClickListener
{
	final AppBar bar;

	public AppBarBackClickListener(final AppBar inBar)
	{
		bar = inBar;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppBar.getAppBarListener(bar) != null)
		{
			AppBar.getAppBarListener(bar).onBackButtonPressed();
		}
	}

}
