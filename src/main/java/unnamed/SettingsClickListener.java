/*
 * Opens SettingsActivity from the main screen's settings button. It is attached only after the
 * service connects.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenratix.pasteasy.test.SettingsActivity;

final class SettingsClickListener implements View.OnClickListener
{
	final MainActivityServiceConnection owner;

	SettingsClickListener(final MainActivityServiceConnection inOwner)
	{
		owner = inOwner;
	}

	@Override
	public final void onClick(View v)
	{
		Intent i = new Intent(owner.activity, SettingsActivity.class);
		owner.activity.startActivity(i);
	}

}
