package unnamed;

import android.view.View;

import com.android.vending.billing.SkuDetails;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.test.SettingsActivity;

/**
 * Starts the purchase of the shown product; the result comes back to the activity's
 * onActivityResult with request code 1001.
 */
public final class SettingsBuyClickListener implements View.OnClickListener
{
	final SettingsActivity activity;
	final SkuDetails details;

	public SettingsBuyClickListener(final SettingsActivity inActivity, final SkuDetails inDetails)
	{
		activity = inActivity;
		details = inDetails;
	}

	@Override
	public final void onClick(View v)
	{
		SystemManager systemManager = SettingsActivity.getSystemManager(activity);
		// 1001 is the request code onActivityResult receives. The sku and type come from this
		// product's store details.
		systemManager.launchPurchase(activity, details.getSku(), details.getType(), 1001);
	}

}
