/*
 * Screen that offers an in-app product and reports purchases back to its caller. It binds
 * PasteasyService in onStart; the static setters record the SystemManager, the bound flag and the
 * ProPackFragment. onGetProduct answers the fragment from the manager's inventory, and
 * onPortableHotspotClick starts a purchase with request code 1001. The billing result arrives in
 * onActivityResult and is passed to handlePurchase. onPurchaseFinished then adds refresh flags to
 * a result intent and marks the fragment as purchased.
 */
package com.fenratix.pasteasy;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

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
import java.util.List;

import unnamed.ProPackBackButtonListener;
import unnamed.ProPackServiceConnection;

public class ProPackActivity extends FragmentActivity implements
        ProPackFragment.OnFragmentInteractionListener, OnPurchaseStatusListener, Dialog.OnFragmentInteractionListener {

    private AppBar appBar;
    private ProPackFragment proPackFragment;

    /**
     * Created in onCreate and reused, so extras from more than one successful purchase collect in
     * the same intent.
     */
    private Intent resultIntent;

    private boolean serviceBound;
    private SystemManager systemManager;
    private ServiceConnection serviceConnection = new ProPackServiceConnection(this);

    public static ProPackFragment setProPackFragment(ProPackActivity activity, ProPackFragment fragment) {
        activity.proPackFragment = fragment;
        return fragment;
    }

    public static SystemManager getSystemManager(ProPackActivity activity) {
        return activity.systemManager;
    }

    public static SystemManager setSystemManager(ProPackActivity activity, SystemManager manager) {
        activity.systemManager = manager;
        return manager;
    }

    /**
     * Static accessors that take the activity explicitly; each setter returns the value it stored.
     */
    public static boolean setServiceBound(ProPackActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    public static ProPackFragment getProPackFragment(ProPackActivity activity) {
        return activity.proPackFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        appBar = (AppBar) findViewById(R.id.preferences_app_bar);
        appBar.setTitleIcon(R.drawable.ic_pro_pack_white);
        appBar.setViewInteractionListener(appBarListener);
        appBar.setShadowEnabled(getResources().getBoolean(R.bool.pref_bar_shadow_enabled));

        resultIntent = new Intent();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent in = new Intent(this, PasteasyService.class);
        // serviceBound is only raised through setServiceBound, so onStop unbinds only after that
        // call.
        bindService(in, serviceConnection, BIND_AUTO_CREATE);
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

        // systemManager is null until the service connects.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // systemManager must already be set when a result arrives; results that handlePurchase
        // does not claim go on to the superclass.
        if (!systemManager.handlePurchase(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPurchaseFinished(int result, String sku) {
        // Only a result of 1 is acted on; any other value leaves the result intent and the
        // fragment unchanged.
        if (result == 1) {
            // Tell the caller which pack was purchased so it can refresh its UI
            if ("com.fenratix.pasteasy.iap0100".equals(sku)) {
                resultIntent.putExtra("pasteasy.settings.REFRESH_UI_FOR_STARTER_PACK_PURCHASED", true);
            }
            else if ("com.fenratix.pasteasy.iap1002".equals(sku)) {
                resultIntent.putExtra("pasteasy.settings.REFRESH_UI_FOR_PRO_PACK_PURCHASED", true);
            }

            // When the screen is embedded in a parent activity, the result is set on the parent,
            // so the outer caller receives it.
            if (getParent() == null) {
                setResult(RESULT_OK, resultIntent);
            }
            else {
                getParent().setResult(RESULT_OK, resultIntent);
            }

            // Update the item currently being displayed
            proPackFragment.setPurchased(true);
        }
    }

    @Override
    public Product onGetProduct() {
        // Copies the inventory values and returns the first one, or null when the inventory is
        // empty; with several products, which one comes first follows the inventory map's
        // iteration order.
        List<Product> list = new ArrayList<>(systemManager.getInventory().values());
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void onGetProductFailed() {
        String title = getString(R.string.pro_pack_retrieve_error_title);
        String message = getString(R.string.pro_pack_retrieve_error_message);
        String positive = getString(R.string.dialog_button_positive_text);

        // The dialog reports its button clicks to this activity through
        // Dialog.OnFragmentInteractionListener, whose handlers below do nothing.
        Dialog.newInstance(title, message, positive).show(getSupportFragmentManager(), "pasteasy.customdialog.tag.iab_error");
    }

    @Override
    public void onPortableHotspotClick(Product product) {
        SkuDetails details = product.getDetails();
        // Request code 1001 comes back in onActivityResult, where handlePurchase receives it.
        systemManager.launchPurchase(this, details.getSku(), details.getType(), 1001);
    }

    @Override
    public void onDialogPositiveButtonClick(DialogFragment fragment) {
        // NO-OP
    }

    @Override
    public void onDialogNegativeButtonClick(DialogFragment fragment) {
        // NO-OP
    }

    /**
     * Initialized before the constructor body runs, so it is ready when onCreate gives it to the
     * app bar.
     */
    private final AppBarInteractionListenerAdapter appBarListener = new ProPackBackButtonListener(this);

}
