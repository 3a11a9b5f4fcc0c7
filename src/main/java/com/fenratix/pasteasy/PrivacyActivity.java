/*
 * Screen that shows privacy content taken from the data of an HttpClientTask response. It binds
 * PasteasyService in onStart and unbinds in onStop, and it cancels any HTTP task recorded through
 * setHttpTask. The connection object receives this activity, and the static setters let outside
 * code store the SystemManager, the task and the bound flag. onCompleted handles the first
 * response: an OK status puts a PrivacyFragment into preferences_container, and any other status
 * shows a toast and closes the screen.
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

import unnamed.PrivacyBackButtonListener;
import unnamed.PrivacyServiceConnection;

public class PrivacyActivity extends FragmentActivity implements HttpClientTask.OnHttpCallbackListener {

    private AppBar appBar;
    /**
     * Set once the PrivacyFragment is committed. After that, a later onCompleted only hides the
     * progress, so a second OK response adds no second fragment and an error does not close the
     * screen.
     */
    private boolean fragmentShown;
    private HttpClientTask httpTask;

    private boolean serviceBound;
    private SystemManager systemManager;
    /**
     * The same connection instance is passed to bindService and unbindService, which is required
     * for the unbind to match the bind.
     */
    private ServiceConnection serviceConnection = new PrivacyServiceConnection(this);

    /**
     * Static accessors that take the activity explicitly; each setter returns the value it stored.
     */
    public static SystemManager setSystemManager(PrivacyActivity activity, SystemManager manager) {
        activity.systemManager = manager;
        return manager;
    }

    public static AppBar getAppBar(PrivacyActivity activity) {
        return activity.appBar;
    }

    public static HttpClientTask setHttpTask(PrivacyActivity activity, HttpClientTask task) {
        activity.httpTask = task;
        return task;
    }

    public static boolean setServiceBound(PrivacyActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    public static HttpClientTask getHttpTask(PrivacyActivity activity) {
        return activity.httpTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_preferences layout, which supplies the app bar and the
        // preferences_container that onCompleted fills.
        setContentView(R.layout.activity_preferences);

        appBar = (AppBar) findViewById(R.id.preferences_app_bar);
        appBar.setTitle(getString(R.string.activity_privacy_title));
        appBar.setViewInteractionListener(appBarListener);
        appBar.setShadowEnabled(getResources().getBoolean(R.bool.pref_bar_shadow_enabled));
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent in = new Intent(this, PasteasyService.class);
        // serviceBound is not set here but through setServiceBound, so onStop unbinds only once
        // that flag has been raised.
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

        // Stops a pending request and clears the field, so no stale task is kept after the screen
        // stops.
        if (httpTask != null) {
            httpTask.cancel(true);
            httpTask = null;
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
    public void onCompleted(Response response) {
        // Progress is hidden for every response, whether it succeeded or failed.
        appBar.hideProgress();

        if (!fragmentShown) {
            if (response.getStatus() == Status.OK) {
                PrivacyFragment f = PrivacyFragment.newInstance(response.getData());

                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.preferences_container, f);
                // commitAllowingStateLoss lets the callback commit even after the activity state
                // was saved; in that case the change may not be restored.
                transaction.commitAllowingStateLoss();

                fragmentShown = true;
            }
            else {
                Toast.makeText(this, R.string.activity_privacy_error, Toast.LENGTH_LONG).show();
                // Without the data there is nothing to show, so the screen closes after the error
                // toast.
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here, by finishing; any other item goes to the superclass.
        boolean callSuper = false;
        switch (item.getItemId()) {
            case android.R.id.home :
                finish();
                break;
            default :
                callSuper = true;
                break;
        }

        if (!callSuper) {
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * onCreate passes it to the app bar.
     */
    private final AppBarInteractionListenerAdapter appBarListener = new PrivacyBackButtonListener(this);

}
