/*
 * Hosts the FAQ screen: it sets up an app bar with a back handler, binds to PasteasyService for as
 * long as the activity is started, and shows the FAQ content once an HTTP task reports back
 * through onCompleted. Helper objects built in the constructor reach private state through the
 * static accessors. The first successful response replaces the container's content with a
 * FaqFragment built from the response data. A failed one shows an error toast and closes the
 * activity.
 */
package com.fenratix.pasteasy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.Toast;

import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.utility.RestClient.Response;
import com.fenratix.pasteasy.core.utility.RestClient.Response.Status;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.AppBar;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;
import com.fenratix.pasteasy.view.utility.HttpClientTask;
import com.fenratix.pasteasy.view.utility.HttpClientTask.OnHttpCallbackListener;

import unnamed.FaqBackListener;
import unnamed.FaqServiceConnection;

public class FaqActivity extends FragmentActivity implements HttpClientTask.OnHttpCallbackListener {

    /**
     * Set once the first successful response is shown, so later responses are ignored.
     */
    private boolean responseHandled;
    /**
     * Changed through setServiceBound; onStop unbinds only while this is true.
     */
    private boolean serviceBound;

    private AppBar appBar;
    /**
     * Set and read only through the static accessors, not by this class's own methods.
     */
    private HttpClientTask httpTask;
    private SystemManager systemManager;
    private ServiceConnection serviceConnection;
    private final AppBarInteractionListenerAdapter appBarListener;

    public FaqActivity() {
        super();
        // Both helpers receive this activity so they can reach its state through the static
        // accessors.
        serviceConnection = new FaqServiceConnection(this);
        appBarListener = new FaqBackListener(this);
    }

    // Accessors used by the service connection and the app bar listener
    public static SystemManager setSystemManager(FaqActivity activity, SystemManager systemManager) {
        activity.systemManager = systemManager;
        return systemManager;
    }

    public static AppBar getAppBar(FaqActivity activity) {
        return activity.appBar;
    }

    public static HttpClientTask setHttpTask(FaqActivity activity, HttpClientTask httpTask) {
        activity.httpTask = httpTask;
        return httpTask;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static boolean setServiceBound(FaqActivity activity, boolean serviceBound) {
        activity.serviceBound = serviceBound;
        return serviceBound;
    }

    public static HttpClientTask getHttpTask(FaqActivity activity) {
        return activity.httpTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the preferences layout; its container later holds the FAQ fragment.
        setContentView(R.layout.activity_preferences);

        appBar = (AppBar) findViewById(R.id.preferences_app_bar);
        appBar.setTitle(getString(R.string.activity_help_faq_title));
        appBar.setViewInteractionListener(appBarListener);

        // Whether the app bar draws a shadow comes from a boolean resource.
        boolean barShadowEnabled = this.getResources().getBoolean(R.bool.pref_bar_shadow_enabled);
        appBar.setShadowEnabled(barShadowEnabled);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, PasteasyService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; onStop undoes the
        // bind.
        this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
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
        // Clearing the flag after unbinding keeps a later stop from unbinding a connection that is
        // no longer bound.
        if (serviceBound) {
            this.unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) button behaves like the back button.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onCompleted(Response response) {
        // The app bar's progress indicator is hidden for every response, whether it is handled or
        // not.
        appBar.hideProgress();
        if (!responseHandled) {
            if (response.getStatus() == Status.OK) {
                FaqFragment fragment = FaqFragment.newInstance(response.getData());
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.preferences_container, fragment);
                // commitAllowingStateLoss lets the swap go through even if the response arrives
                // after the activity has saved its state. The trade-off is that this transaction
                // may be lost if the activity is then recreated.
                transaction.commitAllowingStateLoss();

                responseHandled = true;
            } else {
                // Any non-OK status shows an error toast and closes the FAQ screen.
                Toast.makeText(this, R.string.activity_help_faq_error, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

}
