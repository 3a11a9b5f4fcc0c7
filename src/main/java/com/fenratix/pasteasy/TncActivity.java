/*
 * Shows a legal text screen. While started, it binds to PasteasyService. The first successful HTTP
 * response delivered to onCompleted is shown in a fragment, while a failed one shows a toast and
 * closes the screen. Static setters and getters give helper objects constructed with this activity
 * access to the system manager, bound flag, app bar and HTTP task. onStop cancels any task and
 * unbinds only when the bound flag is set.
 */
package com.fenratix.pasteasy;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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

import unnamed.TncBackButtonListener;
import unnamed.TncServiceConnection;

public class TncActivity extends FragmentActivity implements HttpClientTask.OnHttpCallbackListener {

    private boolean serviceBound;
    /**
     * Created once with the activity so the same connection object is passed to both bindService
     * and unbindService.
     */
    private ServiceConnection serviceConnection = new TncServiceConnection(this);
    private SystemManager systemManager;

    // Our own reference to app bar, which holds the title and navigation button.
    private AppBar appBar;
    private final AppBarInteractionListenerAdapter appBarListener = new TncBackButtonListener(this);

    // Http task and whether its content has been shown.
    private HttpClientTask httpTask;
    /**
     * Once true, later responses are ignored, so the fragment is added at most once.
     */
    private boolean contentShown;

    // Setters.
    public static SystemManager setSystemManager(TncActivity activity, SystemManager systemManager) {
        activity.systemManager = systemManager;
        // Setters return the value passed in so a caller can assign and use it in one expression.
        return systemManager;
    }

    // Getters.
    public static AppBar getAppBar(TncActivity activity) {
        return activity.appBar;
    }

    public static HttpClientTask getHttpTask(TncActivity activity) {
        return activity.httpTask;
    }

    public static HttpClientTask setHttpTask(TncActivity activity, HttpClientTask task) {
        activity.httpTask = task;
        return task;
    }

    public static boolean setServiceBound(TncActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    // Main method override.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the preferences layout, whose container receives the fragment in onCompleted.
        setContentView(R.layout.activity_preferences);
        // Init views.
        appBar = (AppBar) findViewById(R.id.preferences_app_bar);
        appBar.setTitle(getString(R.string.activity_legal_title));
        appBar.setViewInteractionListener(appBarListener);
        appBar.setShadowEnabled(getResources().getBoolean(R.bool.pref_bar_shadow_enabled));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bind to the service.
        final Intent intent = new Intent(this, PasteasyService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and binding here pairs with
        // unbinding in onStop.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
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
        // Stop the http task loading from the web.
        if (httpTask != null) {
            // Cancelling with interruption and dropping the reference stops a load still running
            // after the screen is stopped.
            httpTask.cancel(true);
            httpTask = null;
        }
        // Unbind the service if bound.
        if (serviceBound) {
            unbindService(serviceConnection);
            // Reset so a later onStop does not unbind again, since unbinding a connection that is
            // not bound throws IllegalArgumentException.
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected;
        switch (item.getItemId()) {
            // The home/up action closes the screen, and every other item gets the default
            // handling.
            case android.R.id.home:
                finish();
                selected = true;
                break;
            default:
                selected = super.onOptionsItemSelected(item);
        }
        return selected;
    }

    // Http callback listener interface methods.

    @Override
    public void onCompleted(Response response) {
        // Server thread complete. Hide progress anyway.
        appBar.hideProgress();
        // Process error states if they are there.
        if (!contentShown) {
            // Any status other than OK toasts an error and finishes the activity.
            if (response.getStatus() == Status.OK) {
                // On success show the received data in a fragment.
                String title = response.getData();
                // The whole response body goes to the fragment, which parses it as JSON keyed by
                // language.
                TncFragment fragment = TncFragment.newInstance(title);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.preferences_container, fragment);
                // commitAllowingStateLoss lets the transaction go through even if the callback
                // arrives after the activity saved its state, where commit would throw.
                transaction.commitAllowingStateLoss();
                contentShown = true;
            } else {
                // Error.
                Toast.makeText(this, R.string.activity_legal_error, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
