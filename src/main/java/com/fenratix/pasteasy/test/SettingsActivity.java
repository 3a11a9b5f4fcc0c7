/*
 * An activity that binds to PasteasyService while started, shows the title, description and price
 * of one in-app product and forwards purchase results to SystemManager. onSystemManagerReady fills
 * the views and marks the activity bound; it needs systemManager to be set and onCreate to have
 * run first. onActivityResult passes results to SystemManager.handlePurchase first. onStop clears
 * the purchase listener and unbinds. Purchase outcomes reach onPurchaseFinished, which only logs
 * them.
 */
package com.fenratix.pasteasy.test;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.SkuDetails;
import com.fenratix.pasteasy.core.inappbilling.Product;
import com.fenratix.pasteasy.core.system.OnPurchaseStatusListener;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.v2.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SettingsBuyClickListener;
import unnamed.SettingsServiceConnection;

public class SettingsActivity extends FragmentActivity implements OnPurchaseStatusListener {

	private SystemManager systemManager;

	private ServiceConnection serviceConnection;
	/**
	 * Set to true only in onSystemManagerReady, and reset in onStop after unbinding.
	 */
	private boolean serviceBound;

	private TextView titleView;
	private TextView descriptionView;
	private TextView priceView;
	private Button buyButton;

	public SettingsActivity() {
		serviceConnection = new SettingsServiceConnection(this);
	}

	public static SystemManager getSystemManager(SettingsActivity activity) {
		return activity.systemManager;
	}

	public static SystemManager setSystemManager(SettingsActivity activity, SystemManager systemManager) {
		activity.systemManager = systemManager;
		return systemManager;
	}

	/**
	 * Called by the connection once bound: shows the first product of the inventory and lets the
	 * buy button purchase it.
	 */
	public static void onSystemManagerReady(SettingsActivity activity) {
		activity.serviceBound = true;

		// The inventory values are copied into a list so the first can be taken by index; which
		// product comes first follows the iteration order of the returned collection.
		List<Product> products = new ArrayList<>(activity.systemManager.getInventory().values());
		// With an empty inventory the views are left unchanged and the buy button gets no
		// listener.
		if (products.isEmpty()) {
			return;
		}
		Product product = products.get(0);
		SkuDetails details = product.getDetails();
		activity.titleView.setText(details.getTitle());
		activity.descriptionView.setText(details.getDescription());
		activity.priceView.setText(details.getPrice());
		// The click listener receives the SkuDetails of the product shown.
		activity.buyButton.setOnClickListener(new SettingsBuyClickListener(activity, details));
	}

	/** Lifecycle methods **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings_test);

		titleView = (TextView) findViewById(R.id.settings_title);
		descriptionView = (TextView) findViewById(R.id.settings_description);
		priceView = (TextView) findViewById(R.id.settings_price);
		buyButton = (Button) findViewById(R.id.settings_buy);
	}

	@Override
	protected void onStart() {
		super.onStart();

		bindService(new Intent(this, PasteasyService.class),
					serviceConnection,
					BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The purchase listener is cleared before unbinding so no result reaches a stopped
		// activity. systemManager is null until the service connects.
		if (systemManager != null) {
			systemManager.setPurchaseStatusListener(null);
		}

		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//Let the system manager handle purchase results first
	@Override
	protected void onActivityResult(int requestCode,
									int resultCode,
									Intent data) {
		// systemManager is dereferenced without a null check, so this expects the service to have
		// connected before any result arrives.
		if (!systemManager.handlePurchase(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	//OnPurchaseStatusListener implementation
	@Override
	public void onPurchaseFinished(int status, String extra) {
		// Only logs the result, at error level.
		Log.e("SettingsActivity", "purchase done: status=" + status + " extra=" + extra);
	}
}
