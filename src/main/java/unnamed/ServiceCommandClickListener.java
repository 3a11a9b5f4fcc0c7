/*
 * Starts PasteasyService with action code 2 when the leave button is clicked. The leave button is
 * the only control the service connection attaches this handler to.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenratix.pasteasy.core.system.PasteasyService;

final class ServiceCommandClickListener implements View.OnClickListener
{
	final MainActivityServiceConnection owner;

	ServiceCommandClickListener(final MainActivityServiceConnection inOwner)
	{
		owner = inOwner;
	}

	@Override
	public final void onClick(View v)
	{
		Intent i = new Intent(owner.activity, PasteasyService.class);
		i.putExtra("pasteasy.system.ACTION", 2);
		owner.activity.startService(i);
	}

}
