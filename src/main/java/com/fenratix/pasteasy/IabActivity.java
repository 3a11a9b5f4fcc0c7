package com.fenratix.pasteasy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.android.vending.billing.SkuDetails;
import com.fenratix.pasteasy.core.inappbilling.Product;
import com.fenratix.pasteasy.core.system.OnPurchaseStatusListener;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.AppBar;
import com.fenratix.pasteasy.view.Dialog;
import com.fenratix.pasteasy.view.Dialog.OnFragmentInteractionListener;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

import java.util.ArrayList;
import java.util.Map;

import unnamed.IabBackListener;
import unnamed.IabServiceConnection;
import unnamed.InventoryLoadTask;

/**
 * Activity of the store where in-app purchases are set up (with products).
 *
 * Displays <code>IabFragment</code> store
 *
 * Once retrieved, products will be given to list adapter of <code>IabFragment</code>.
 */
public class IabActivity extends FragmentActivity
        implements IabFragment.OnFragmentInteractionListener, OnPurchaseStatusListener,
        OnFragmentInteractionListener {

    /**
     * Progress is shown from onCreate until showProducts has products, and again during a reload
     * after purchase.
     */
    private AppBar appBar;
    /**
     * Reload task started after a purchase; onStop cancels it.
     */
    private InventoryLoadTask purchaseTask;
    /**
     * Accumulates purchased-pack flags returned to the caller as the activity result.
     */
    private Intent purchaseResult;

    private IabFragment iabFragment;
    private SystemManager systemManager;
    private boolean serviceBound;
    private ServiceConnection serviceConnection = new IabServiceConnection(this);

    private final AppBarInteractionListenerAdapter appBarListener =
            new IabBackListener(this);

    public static InventoryLoadTask setPurchaseTask(IabActivity activity, InventoryLoadTask task) {
        activity.purchaseTask = task;
        return task;
    }

    public static SystemManager getSystemManager(IabActivity activity) {
        return activity.systemManager;
    }

    public static SystemManager setSystemManager(IabActivity activity, SystemManager systemManager) {
        activity.systemManager = systemManager;
        return systemManager;
    }

    /**
     * Called once the inventory loads; an empty map means nothing could be retrieved.
     */
    public static void showProducts(IabActivity activity, Map<String, Product> products) {
        // Make sure we have products available to set in adapter.
        // If empty, give client (user) some notice.
        if (products.isEmpty()) {
            // Show an error dialog.
            Dialog dialog = Dialog.newInstance(
                    activity.getString(R.string.iab_retrieve_error_title),
                    activity.getString(R.string.iab_retrieve_error_message),
                    activity.getString(R.string.dialog_button_positive_text));

            // Progress stays visible behind the dialog; its positive button finishes the activity.
            dialog.show(activity.getSupportFragmentManager(), "pasteasy.customdialog.tag.iab_error");
        } else {
            // Done loading products. Update view status by hiding progress.
            activity.appBar.hideProgress();

            // Create a new IabFragment to be placed in preferences_container
            // passing in list of in-app products for adapter.
            ArrayList<Product> productList = new ArrayList<>(products.values());
            activity.iabFragment = IabFragment.newInstance(productList);

            // Add the fragment to the activity, displaying it to the user.
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Replace keeps one store fragment; reloading after a purchase swaps in a fresh one.
            transaction.replace(R.id.preferences_container, activity.iabFragment);
            transaction.commit();
        }
    }

    // Tracks the binding so onStop only unbinds a bound service.
    public static boolean setServiceBound(IabActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    public static InventoryLoadTask getPurchaseTask(IabActivity activity) {
        return activity.purchaseTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the user interface layout for this Activity.
        setContentView(R.layout.activity_preferences);

        // Set up the app bar.
        appBar = (AppBar) findViewById(R.id.preferences_app_bar);
        appBar.setTitle(getString(R.string.activity_iab_title));
        appBar.showProgress();

        // Listen for app bar interaction.
        appBar.setViewInteractionListener(appBarListener);

        boolean isShadowEnabled = getResources().getBoolean(R.bool.pref_bar_shadow_enabled);
        appBar.setShadowEnabled(isShadowEnabled);

        // Created here so purchase extras accumulate across several purchases in one session.
        purchaseResult = new Intent();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Bind to PasteasyService
        Intent serviceIntent = new Intent(this, PasteasyService.class);
        this.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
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
        // Cancel in-progress task
        if (purchaseTask != null) {
            // Cancelled but not nulled; a later purchase replaces it.
            purchaseTask.cancel(true);
        }

        // Unset listener.
        if (systemManager != null) {
            systemManager.setPurchaseStatusListener(null);
        }

        if (serviceBound) {
            // Let's unbind service so we don't cause leaks.
            unbindService(serviceConnection);
            // Return value reassigned; it equals the flag just stored.
            serviceBound = setServiceBound(this, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Let in-app billing handle the result first; it returns true if it handled it.
        boolean handled = systemManager.handlePurchase(requestCode, resultCode, data);

        // Not an in-app billing result. Pass super the opportunity to handle.
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /* OnPurchaseStatusListener callbacks */

    @Override
    public void onPurchaseFinished(int errorCode, String productId) {
        // Determine purchase status. If purchased, we want to apply product to UI.
        if (errorCode == 1) {
            // Add purchased product to intent for an Activity result.
            if ("com.fenratix.pasteasy.iap0100".equals(productId)) {
                // Extra keys are read by the calling activity to refresh its UI for the purchased
                // pack.
                purchaseResult.putExtra(
                        "pasteasy.settings.REFRESH_UI_FOR_STARTER_PACK_PURCHASED", true);
            } else if ("com.fenratix.pasteasy.iap1002".equals(productId)) {
                purchaseResult.putExtra(
                        "pasteasy.settings.REFRESH_UI_FOR_PRO_PACK_PURCHASED", true);
            }

            // When embedded in a parent activity, the result must be set on the parent to reach
            // the caller.
            if (getParent() == null) {
                setResult(Activity.RESULT_OK, purchaseResult);
            } else {
                getParent().setResult(Activity.RESULT_OK, purchaseResult);
            }

            // Show progress until task finished
            appBar.showProgress();

            // Purchase completed, start task to reload the products.
            purchaseTask = setPurchaseTask(this, new InventoryLoadTask(this));
            // Reloading the inventory refreshes purchased state in the product list.
            purchaseTask.execute(systemManager);
        }
    }


    /* IabFragment callbacks */

    @Override
    public void onPortableHotspotClick(Product product) {
        SkuDetails details = product.getDetails();
        // 1001 must match the request code handled in onActivityResult.
        systemManager.launchPurchase(this, details.getSku(), details.getType(), 1001);
    }

    @Override
    public void onStarterPackClick(Product product) {
        SkuDetails details = product.getDetails();
        systemManager.launchPurchase(this, details.getSku(), details.getType(), 1001);
    }


    /* Dialog callbacks */

    @Override
    public void onDialogPositiveButtonClick(DialogFragment dialog) {
        // Only the empty-inventory dialog is shown here, so confirming closes the store.
        finish();
    }

    @Override
    public void onDialogNegativeButtonClick(DialogFragment dialog) {}
}
