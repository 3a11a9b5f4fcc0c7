package com.fenratix.pasteasy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Toast;

import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.utility.RestClient.Response;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.AppBar;
import com.fenratix.pasteasy.view.Dialog;
import com.fenratix.pasteasy.view.ShareMenuDialog;
import com.fenratix.pasteasy.view.ShareMenuDialog$OnShareDialogInteractionListener;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;
import com.fenratix.pasteasy.view.utility.HttpClientTask;

import java.util.List;

import unnamed.HelpBackListener;
import unnamed.HelpServiceConnection;

/**
 * Activity for handling support information.
 *
 * Displays <code>HelpFragment</code> with links to FAQ, email links, etc.
 *
 * FAQ content received as Html is displayed within a <code>FaqFragment</code>.
 *
 * The client (user) can request that desktop link instructions be emailed using a third-party
 * email client. The activity will handle such requests.
 */
public class HelpActivity extends FragmentActivity implements HelpFragment.OnFragmentInteractionListener,
        Dialog.OnFragmentInteractionListener, ShareMenuDialog$OnShareDialogInteractionListener,
        HttpClientTask.OnHttpCallbackListener {
    /**
     * App bar owned by this activity; its back listener and the FAQ/help titles are applied here.
     */
    private AppBar appBar;

    /**
     * Guards showHelpFragment so repeated calls never stack a second HelpFragment.
     */
    private boolean helpFragmentShown;
    /**
     * True only while a FaqFragment sits on the back stack; onBackPressed and onCompleted both
     * depend on it.
     */
    private boolean faqShown;

    private SystemManager systemManager;
    private boolean serviceBound;
    /**
     * The connection holds this activity, so onStop must unbind it whenever serviceBound is true.
     */
    private ServiceConnection serviceConnection = new HelpServiceConnection(this);

    /**
     * Nulled in onStop after cancelling, and after a failed response in onCompleted.
     */
    private HttpClientTask httpTask;
    private String faqContent;

    private final AppBarInteractionListenerAdapter appBarListener =
            new HelpBackListener(this);

    /**
     * Static setter used by the service connection; returns the value so it can be assigned
     * inline.
     */
    public static SystemManager setSystemManager(HelpActivity activity,
                                                 SystemManager systemManager) {
        activity.systemManager = systemManager;
        return systemManager;
    }

    // Shows the fragment with the available support links, only once.
    public static void showHelpFragment(final HelpActivity activity) {
        // The flag makes later calls no-ops, for example when the service reconnects after onStart
        // binds it again.
        if (!activity.helpFragmentShown) {
            activity.appBar.setTitle(activity.getString(R.string.activity_help_title));

            // Create a new HelpFragment to be placed in preferences_container
            HelpFragment fragment = HelpFragment.newInstance();

            // Add the fragment to the activity, displaying it to the user.
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Replace, not add, so the container holds one fragment; not added to the back stack,
            // so back leaves the activity.
            transaction.replace(R.id.preferences_container, fragment);
            transaction.commit();

            // Set after commit; the transaction runs asynchronously but the flag blocks duplicates
            // at once.
            activity.helpFragmentShown = true;
        }
    }

    // Tracks the binding so onStop only unbinds a bound service.
    public static boolean setServiceBound(HelpActivity activity, boolean bound) {
        // Called with true by the connection and with false from onStop after unbinding.
        activity.serviceBound = bound;
        return bound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the user interface layout for this Activity.
        setContentView(R.layout.fragment_preferences);

        // Set up the app bar.
        appBar = (AppBar) findViewById(R.id.preferences_app_bar);

        // Listen for app bar interaction.
        appBar.setViewInteractionListener(appBarListener);

        // Shadow is a resource flag, so it can differ per configuration.
        boolean isShadowEnabled = getResources().getBoolean(R.bool.pref_bar_shadow_enabled);

        appBar.setShadowEnabled(isShadowEnabled);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Bind to PasteasyService
        Intent serviceIntent = new Intent(this, PasteasyService.class);
        // Every onStart binds again; the matching unbind happens in onStop only if the connection
        // reported a binding.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancel in-progress task.
        if (httpTask != null) {
            // Cancelling with interrupt keeps onCompleted from touching fragments after the
            // activity has stopped.
            httpTask.cancel(true);
            httpTask = null;
        }

        // Unbinding a connection that never bound throws IllegalArgumentException, hence the flag
        // check.
        if (serviceBound) {
            // Let's unbind service so we don't cause leaks.
            unbindService(serviceConnection);
            setServiceBound(this, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With the FAQ shown, back pops it and restores the help title instead of finishing.
        if (faqShown) {
            // FAQ is being shown. Go back to help view.
            getSupportFragmentManager().popBackStack();
            appBar.setTitle(getString(R.string.activity_help_title));
            // Cleared so a later FAQ response can show the fragment again.
            faqShown = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like back, so the FAQ closes first before the activity finishes.
                onBackPressed();

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    /* HelpFragment callbacks */

    @Override
    public void onFaqRequested() {
        // FAQ now opens in its own activity; onCompleted remains the in-place path driven by
        // httpTask.
        startActivity(new Intent(this, FaqActivity.class));
    }

    @Override
    public void onEmailLinkRequested() {
        // A bare "mailto:" with ACTION_SENDTO matches only email apps, not general share targets.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.get_desktop_link_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(
                getString(R.string.get_desktop_link_email_body)));

        /*
         * Get list of resolvers and determine how to handle request.
         * If there is only one resolver, we handle on our own.
         * If resolvers > 1, we show a share menu with a title.
         */
        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities that startActivity could resolve
        // implicitly.
        List<ResolveInfo> list = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // 0 shows an error dialog, 1 launches directly, and 2 or more shows a chooser.
        switch (list.size()) {
            case 0:
                // No app exists to handle email requests. Tell the client (user).
                Dialog dialog = Dialog.newInstance(
                        getString(R.string.activity_help_email_via),
                        getString(R.string.no_email_client_error_message));
                // The tag identifies this dialog in the fragment manager.
                dialog.show(getSupportFragmentManager(), "pasteasy.customdialog.tag.no_email_client");

                break;
            case 1:
                // Resolver is evident. Tell the activity manager to proceed.
                ResolveInfo resolveInfo = list.get(0);
                // Pinning the class skips the system chooser for the single match.
                emailIntent.setClassName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                startActivity(emailIntent);
                break;
            default:
                // Multiple candidates found for request. Display a dialog to allow the client (user)
                // to choose which app handles the request.
                ShareMenuDialog dialogFragment = ShareMenuDialog.newInstance(
                        getString(R.string.activity_help_email_via), emailIntent, list);
                // Its choice returns through onShareDialogClick.
                dialogFragment.show(getSupportFragmentManager(), "ShareMenuDialog");

                break;
        }
    }

    /**
     * Currently not implemented.
     */
    @Override
    public void onTutorialRequested() {}


    /* HttpClientTask callbacks */

    @Override
    public void onCompleted(Response response) {
        // Any status other than OK hides progress and shows a toast; the content is left
        // unchanged.
        if (response.getStatus() == Response.Status.OK) {
            // Stored even when the FAQ is already shown, so the latest data is kept.
            faqContent = response.getData();

            // Make sure FAQ is not already shown before applying transaction.
            if (!faqShown) {
                // Hide progress bar
                appBar.hideProgress();

                // Create a new FaqFragment to be placed in preferences_container
                FaqFragment fragment = FaqFragment.newInstance(faqContent);

                // Add the fragment to the activity, displaying it to the client (user)
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.preferences_container, fragment);
                // Back-stacked so onBackPressed can pop it and return to the help fragment.
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();

                appBar.setTitle(getString(R.string.activity_help_faq_title));

                // FaqFragment is now being shown.
                faqShown = true;
            }
        } else {
            // Hide progress bar
            appBar.hideProgress();

            // Something went wrong. Let's alert the client.
            final int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, R.string.activity_help_faq_error, duration);
            toast.show();

            // Only cleared on failure; on success the reference stays until onStop.
            httpTask = null;
        }
    }


    /* ShareMenuDialog callbacks */

    @Override
    public void onShareDialogClick(Intent intent) {
        // The intent comes from ShareMenuDialog, built from emailIntent.
        startActivity(intent);
    }


    /* Dialog callbacks */

    @Override
    public void onDialogPositiveButtonClick(DialogFragment dialog) {
        // No implementation needed
    }

    @Override
    public void onDialogNegativeButtonClick(DialogFragment dialog) {
        // No implementation needed
    }
}
