/*
 * Hosts the clipboard settings screen and turns its preference changes into SystemManager calls.
 * onStart binds PasteasyService, and onStop unbinds it when it is bound. Static methods that take
 * the activity as an argument let code outside the class store the SystemManager, record the bound
 * state and show the settings fragment. The preference callbacks all use systemManager, so they
 * rely on it having been stored first. Clearing the history goes through a confirmation dialog,
 * whose positive answer removes all feeds and returns a refresh flag in the result intent.
 */
package com.fenratix.pasteasy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.fenratix.pasteasy.core.powercontroller.PowerController$Mode;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.AppBar;
import com.fenratix.pasteasy.view.Dialog;
import com.fenratix.pasteasy.view.Dialog.OnFragmentInteractionListener;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

import unnamed.ClipboardServiceConnection;
import unnamed.SettingsBackListener;

/**
 * This activity hosts the clipboard settings fragment.
 */
public class ClipboardSettingsActivity extends FragmentActivity implements ClipboardSettingsFragment$OnFragmentInteractionListener, Dialog.OnFragmentInteractionListener {

    private ClipboardSettingsFragment settingsFragment;

    /**
     * Makes showSettingsFragment add the fragment at most once per activity instance, however
     * often it is called.
     */
    private boolean settingsFragmentShown;

    private SystemManager systemManager;

    /**
     * onStop unbinds only when this is true, and then resets it.
     */
    private boolean serviceBound;

    /**
     * One connection object, built with this activity, is used for every bind and unbind.
     */
    private ServiceConnection serviceConnection = new ClipboardServiceConnection(this);

    private AppBar appBar;

    /**
     * Created in onCreate and given the refresh extra only when the history is cleared.
     */
    private Intent resultIntent;

    private final AppBarInteractionListenerAdapter appBarListener = new SettingsBackListener(this);

    /**
     * Returns its argument so the call can also be used as an expression.
     */
    public static SystemManager setSystemManager(ClipboardSettingsActivity activity, SystemManager systemManager) {
        activity.systemManager = systemManager;
        return systemManager;
    }

    public static void showSettingsFragment(ClipboardSettingsActivity activity) {
        if(!activity.settingsFragmentShown) {
            activity.appBar.setTitle(activity.getString(R.string.activity_clipboard_settings_title));
            activity.settingsFragment = ClipboardSettingsFragment.newInstance();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The app bar title is set before the fragment replaces whatever the preferences
            // container holds.
            transaction.replace(R.id.preferences_container, activity.settingsFragment);
            transaction.commit();
            activity.settingsFragmentShown = true;
        }
    }

    public static boolean setServiceBound(ClipboardSettingsActivity activity, boolean serviceBound) {
        activity.serviceBound = serviceBound;
        return serviceBound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_preferences);

        appBar = (AppBar) findViewById(R.id.preferences_app_bar);
        appBar.setViewInteractionListener(appBarListener);

        appBar.setShadowEnabled(getResources().getBoolean(R.bool.pref_bar_shadow_enabled));

        resultIntent = new Intent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unbind in onStop; BIND_AUTO_CREATE creates the service if it is not
        // running.
        bindService(new Intent(this, PasteasyService.class), serviceConnection, Context.BIND_AUTO_CREATE);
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

        if(serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLaunchOnWifiChanged(boolean isEnabled) {
        // Requires systemManager to have been stored, as do all the other preference callbacks.
        systemManager.changeLaunchOnWifiStatus(isEnabled);
    }

    @Override
    public void onAutoSaveAlbumChanged(boolean isEnabled) {
        systemManager.changeAutoSaveGalleryStatus(isEnabled);
    }

    @Override
    public void onFeedHistoryClear() {
        // The tag passed to show is the string that onDialogPositiveButtonClick matches, so both
        // must stay identical.
        Dialog.newInstance(getString(R.string.pref_clipboard_clear_history_title),
                getString(R.string.dialog_clear_feed_history_content_text),
                getString(R.string.dialog_clear_feed_history_content_confirm_action),
                getString(R.string.dialog_button_negative_text)).show(getSupportFragmentManager(), "pasteasy.customdialog.tag.clear_hisotry");
    }

    @Override
    public void onDialogPositiveButtonClick(DialogFragment dialog) {
        String tag = dialog.getTag();
        // Dialogs shown without a tag are ignored.
        if(tag == null) return;

        if(tag.equals("pasteasy.customdialog.tag.clear_hisotry")) {
            // Clear all the clipboard feed.
            systemManager.removeAllClipboardFeed();
            // Uses settingsFragment, so it relies on showSettingsFragment having run.
            settingsFragment.updateStorageUsage(Utils.getLocalStorageUsage(this));

            // Set the result intent for calling activity.
            resultIntent.putExtra("pasteasy.settings.REFRESH_UI_FOR_CLIPBOARD_UPDATES", true);

            // Deliver the result to calling activity.
            if(getParent() == null) {
                // A standalone activity sets its own result; an activity embedded in a parent sets
                // the parent's result instead.
                setResult(RESULT_OK, resultIntent);

            } else {
                getParent().setResult(RESULT_OK, resultIntent);
            }
        }
    }

    @Override
    public void onDialogNegativeButtonClick(DialogFragment dialog) {}

    @Override
    public void onPowerResponsiveModeSelected() {
        // Each power option maps to exactly one PowerController mode.
        systemManager.changePowerMode(PowerController$Mode.POWER_RESPONSIVE_MODE);
    }

    @Override
    public void onPowerIntelligentModeSelected() {
        systemManager.changePowerMode(PowerController$Mode.POWER_INTELLIGENT_MODE);
    }

    @Override
    public void onPowerSavingModeSelected() {
        systemManager.changePowerMode(PowerController$Mode.POWER_SAVING_MODE);
    }
}
