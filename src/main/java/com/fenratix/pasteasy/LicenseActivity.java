/*
 * Shows the third-party licenses screen: onCreate builds the app bar and hands its interactions to
 * LicenseBackListener, and the licenses fragment is placed in preferences_container. The service
 * is bound in onStart and unbound in onStop, but onStop unbinds only when serviceBound is true.
 * The static helpers take the activity as a parameter, so other classes can set its private fields
 * and show the fragment.
 */
package com.fenratix.pasteasy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.AppBar;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

import unnamed.LicenseBackListener;
import unnamed.LicenseServiceConnection;

/**
 * Activity to show third party licenses.
 */
public class LicenseActivity extends FragmentActivity {

    private AppBar appBar;

    /**
     * Guards showLicenseFragment so that repeated calls add the fragment only once. Nothing here
     * resets it, so it holds for the life of this activity instance.
     */
    private boolean licenseFragmentShown;
    private SystemManager systemManager;
    /**
     * Changed only through setServiceBound. onStop checks it because unbindService throws
     * IllegalArgumentException for a connection that is not bound.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection = new LicenseServiceConnection(this);

    private final AppBarInteractionListenerAdapter appBarListener = new LicenseBackListener(this);

    /**
     * Returns the value it stores, so a caller can assign it and use it in one expression.
     */
    public static SystemManager setSystemManager(LicenseActivity activity,
                                                 SystemManager systemManager) {
        activity.systemManager = systemManager;
        return systemManager;
    }

    public static void showLicenseFragment(LicenseActivity activity) {
        if (!activity.licenseFragmentShown) {
            // Create a new LicenseFragment to be placed in preferences_container
            LicenseFragment licenseFragment = LicenseFragment.newInstance();

            // Add the fragment to the activity, displaying it to the client (user).
            FragmentTransaction transaction =
                    activity.getSupportFragmentManager().beginTransaction();
            // replace swaps out any fragment already in the container rather than stacking a
            // second one on top. commit throws if it runs after the activity has saved its state.
            transaction.replace(R.id.preferences_container, licenseFragment);
            transaction.commit();

            // LicenseFragment is now being shown.
            activity.licenseFragmentShown = true;
        }
    }

    // Tracks the binding so onStop only unbinds a bound service.
    public static boolean setServiceBound(LicenseActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the user interface layout for this Activity.
        setContentView(R.layout.activity_preferences);

        // Set up the app bar.
        appBar = (AppBar) findViewById(R.id.preferences_app_bar);
        appBar.setTitle(getString(R.string.activity_license_title));

        // Listen for app bar interaction.
        appBar.setViewInteractionListener(appBarListener);

        boolean isShadowEnabled = getResources().getBoolean(R.bool.pref_bar_shadow_enabled);
        appBar.setShadowEnabled(isShadowEnabled);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Bind to PasteasyService
        Intent serviceIntent = new Intent(this, PasteasyService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. Binding here is paired with
        // the unbind in onStop.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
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
        // Unbind service.
        super.onStop();

        if (serviceBound) {
            // Let's unbind service so we don't cause leaks.
            unbindService(serviceConnection);
            // Clearing the flag lets the next onStart and onStop cycle bind and unbind again.
            setServiceBound(this, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the activity outright instead of going through back handling, and
                // returns true to mark the item as consumed.
                finish();

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
