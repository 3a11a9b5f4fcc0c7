/*
 * Sends the text typed into the content input to PasteasyService by starting it with action code
 * 1. The text goes in the EXTRA string extra. The activity comes from the owning service
 * connection.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.test.MainActivity;

final class PasteSendClickListener implements View.OnClickListener
{
	final MainActivityServiceConnection owner;

	PasteSendClickListener(final MainActivityServiceConnection inOwner)
	{
		owner = inOwner;
	}

	@Override
	public final void onClick(View v)
	{
		// The text is read at click time, so whatever is in the field when the button is pressed
		// is sent, including an empty string.
		String content = MainActivity.getContentInput(owner.activity).getText().toString();
		Intent i = new Intent(owner.activity, PasteasyService.class);
		i.putExtra("pasteasy.system.ACTION", 1);
		i.putExtra("pasteasy.system.EXTRA", content);
		owner.activity.startService(i);
	}

}
