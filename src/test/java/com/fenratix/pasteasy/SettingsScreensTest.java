/*
 * Robolectric tests that open the settings page inside MainActivity, plus
 * ClipboardSettingsActivity and HelpActivity. They tap preference rows through each fragment's
 * list adapter and drive the dialogs that open through their content container and positive
 * button. They then check the stored SharedPreferences value, the preference summary, and
 * SystemManager state read by reflection. setUp starts WebStandIn, loopback Wi-Fi and
 * PasteasyService, and keeps that service's SystemManager so each test can see whether a change
 * reached it.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.powercontroller.PowerController$Mode;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.FileMonitor;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.DirectoryChooserPreference;
import com.fenratix.pasteasy.view.HistoryLimitPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page (as the main screen hosts it), the clipboard settings and the help screen:
 * their preferences show, a change is stored and reaches the SystemManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private StartHost host;
    private SystemManager manager;
    /**
     * The default SharedPreferences of the app, the store these tests read back after a preference
     * changes.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        WebStandIn.start();
        host = new StartHost();
        LoopbackWifi.connect(host.app);
        PasteasyService service = host.startService();
        manager = PasteasyService.getSystemManager(service);
        preferences = PreferenceManager.getDefaultSharedPreferences(host.app);
    }

    private SettingsFragment settingsPage() {
        MainActivity main = host.launch(MainActivity.class);
        host.idle(100);
        // The tab fragment is looked up by the settings tab title after the pager has had 100 ms
        // of looper time; the cast fails if another fragment type sits under that title.
        return (SettingsFragment) MainActivity.findTabFragment(main, MainActivity.getSettingsTabTitle());
    }

    private <T extends PreferenceFragment> T shownFragment(FragmentActivity activity, Class<T> type) {
        host.idle(100);
        // The idle lets the activity's fragment transaction commit first; type.cast throws if the
        // container holds a different fragment type and passes null through.
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.preferences_container));
    }

    /** Taps the preference's row in the fragment's list. */
    private void tap(PreferenceFragment fragment, int keyId) {
        Preference preference = fragment.findPreference(fragment.getString(keyId));
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity with the Preference object, so the click goes through
            // the list's own item-click path as a user's tap would.
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                host.idle(100);
                return;
            }
        }
        // Reached when the preference has no row in the fragment's top-level list.
        fail("no row for " + preference.getKey());
    }

    private static View dialogContent(android.app.Dialog dialog) {
        // The child at index 0 of the container is the dialog's own view; callers cast it to
        // ListView, EditText or ViewGroup depending on the dialog.
        return ((ViewGroup) dialog.findViewById(R.id.dialog_content_container)).getChildAt(0);
    }

    private static Object powerMode(SystemManager manager) {
        // Reads the private mode of the SystemManager's powerController; it returns Object, so
        // tests compare it with the enum constants through assertEquals.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "powerController"), "mode");
    }

    @Test
    public void settingsPageStoresThePickedPowerModeAndSwitchesTheSystem() {
        SettingsFragment settings = settingsPage();
        assertEquals("2.0", settings.findPreference(settings.getString(R.string.pref_about_app_version_key)).getSummary());

        tap(settings, R.string.pref_power_mode_key);
        Preference power = settings.findPreference(settings.getString(R.string.pref_power_mode_key));
        // The dialog is reached through android.preference.DialogPreference because the
        // ListPreference keeps it there once the tap has shown it.
        ListView modes = (ListView) dialogContent(((android.preference.DialogPreference) power).getDialog());
        assertEquals(3, modes.getAdapter().getCount());
        // Position 0 picks the responsive mode; the stored value that follows is that mode's title
        // string, so list values are titles rather than separate keys.
        modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0);
        host.idle(100);

        assertEquals(settings.getString(R.string.pref_power_mode_responsive_title),
                preferences.getString(settings.getString(R.string.pref_power_mode_key), null));
        assertEquals(PowerController$Mode.POWER_RESPONSIVE_MODE, powerMode(manager));
    }

    @Test
    public void reportRateAndPowerRowsWorkBeforeAnyJoin() {
        SettingsFragment settings = settingsPage();
        settings.onPreferenceClick(settings.findPreference(settings.getString(R.string.pref_help_bug_report_key)));
        // The bug-report click starts an intent that wraps the email intent in EXTRA_INTENT; its
        // body carries the local device info section.
        Intent email = shadowOf(host.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Local Device Info"));

        settings.onPreferenceClick(settings.findPreference(settings.getString(R.string.pref_rate_us_key)));
        Intent rate = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link is built from the app's own package name.
        assertEquals("market://details?id=" + host.app.getPackageName(), rate.getDataString());

        ListPreference power = (ListPreference) settings.findPreference(settings.getString(R.string.pref_power_mode_key));
        // setValue alone updates the summary to the chosen title, without a dialog or a join.
        power.setValue(settings.getString(R.string.pref_power_mode_saving_title));
        assertEquals(settings.getString(R.string.pref_power_mode_saving_title), power.getSummary());
    }

    @Test
    public void historyLimitTakesOnlyNumbersWithinTheBounds() {
        SettingsFragment settings = settingsPage();
        tap(settings, R.string.pref_history_limit_key);
        HistoryLimitPreference limit = (HistoryLimitPreference) settings.findPreference(settings.getString(R.string.pref_history_limit_key));
        EditText edit = (EditText) dialogContent(limit.getDialog());
        View save = limit.getDialog().findViewById(R.id.dialog_button_positive);

        // The lower bound comes from an integer resource, so the test follows it if the resource
        // changes.
        int min = host.app.getResources().getInteger(R.integer.pref_history_size_limit);
        // "abc" fails as a number and min - 1 is below the bound; each must leave the save button
        // disabled, and the message names the failing text.
        for (String bad : new String[] {"abc", String.valueOf(min - 1)}) {
            edit.setText(bad);
            assertFalse(bad, save.isEnabled());
        }
        edit.setText(String.valueOf(min));
        assertTrue(save.isEnabled());
        save.performClick();
        host.idle(100);

        assertEquals(String.valueOf(min), preferences.getString(settings.getString(R.string.pref_history_limit_key), null));
        // The summary is the format string filled in with the saved limit.
        assertEquals(String.format(settings.getString(R.string.pref_pro_pack_history_limit_summary), min), limit.getSummary());
    }

    @Test
    public void cameraFolderChooserListsFoldersAndStoresThePickedOne() {
        File pictures = new File(host.app.getFilesDir(), "pictures");
        // Two subfolders, a and b, are created under pictures; the assertion requires both mkdirs
        // calls to succeed.
        assertTrue(new File(pictures, "a").mkdirs() && new File(pictures, "b").mkdirs());
        // The camera copy is switched on and the directory set before the page opens, so the
        // chooser starts inside pictures.
        preferences.edit().putBoolean(host.app.getString(R.string.pref_copy_camerashot_key), true)
                .putString(host.app.getString(R.string.pref_copy_camerashot_directory_key), pictures.getPath()).commit();
        SettingsFragment settings = settingsPage();

        tap(settings, R.string.pref_copy_camerashot_directory_key);
        DirectoryChooserPreference chooser = (DirectoryChooserPreference) settings.findPreference(
                settings.getString(R.string.pref_copy_camerashot_directory_key));
        // The folder list is the third child (index 2) of the chooser's dialog view.
        ListView folders = (ListView) ((ViewGroup) dialogContent(chooser.getDialog())).getChildAt(2);
        assertEquals(2, folders.getAdapter().getCount());
        // Entries are listed as a then b, so position 1 is b.
        assertEquals("b", folders.getAdapter().getItem(1));
        folders.performItemClick(folders.getAdapter().getView(1, null, folders), 1, 1);
        chooser.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        host.idle(100);

        String picked = new File(pictures, "b").getAbsolutePath();
        assertEquals(picked, preferences.getString(settings.getString(R.string.pref_copy_camerashot_directory_key), null));
        assertEquals(picked, chooser.getSummary());
        // The picked folder reaches the SystemManager's camerashotMonitor, read by reflection.
        assertEquals(picked, ((FileMonitor) ReflectionHelpers.getField(manager, "camerashotMonitor")).getDirectoryPath());
    }

    @Test
    public void clipboardSettingsClearHistoryAfterConfirming() {
        DeviceInfo device = new DeviceInfo();
        // One text entry is added to the history first, so the clear has something to remove.
        SystemManager.getClipboardHistory(manager).add(ClipboardCache.newTextCache(device,
                ClipboardData.newInstance(device, "hello", "text/plain", 1000L)));
        assertFalse(manager.getClipboardFeeds().isEmpty());
        ClipboardSettingsActivity activity = host.launch(ClipboardSettingsActivity.class);
        ClipboardSettingsFragment settings = shownFragment(activity, ClipboardSettingsFragment.class);

        tap(settings, R.string.pref_clipboard_clear_history_key);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("pasteasy.customdialog.tag.clear_hisotry");
        dialog.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        host.idle(100);

        assertTrue(manager.getClipboardFeeds().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The activity's result carries the refresh flag, which tells whoever started it to redraw
        // its clipboard views.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("pasteasy.settings.REFRESH_UI_FOR_CLIPBOARD_UPDATES", false));
    }

    @Test
    public void clipboardSettingsPowerModesActAsOneChoice() {
        ClipboardSettingsActivity activity = host.launch(ClipboardSettingsActivity.class);
        ClipboardSettingsFragment settings = shownFragment(activity, ClipboardSettingsFragment.class);

        tap(settings, R.string.pref_power_mode_saving_key);
        // A second tap on the already checked box leaves it checked, so the three power boxes
        // behave as one choice and cannot all be off.
        tap(settings, R.string.pref_power_mode_saving_key);

        assertTrue(((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_power_mode_saving_key))).isChecked());
        assertFalse(((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_power_mode_intelligent_key))).isChecked());
        assertFalse(((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_power_mode_responsive_key))).isChecked());
        // The choice also switches the SystemManager's power mode, not only the stored boxes.
        assertEquals(PowerController$Mode.POWER_SAVING_MODE, powerMode(manager));
    }

    @Test
    public void helpOpensTheFaq() {
        HelpActivity help = host.launch(HelpActivity.class);
        tap(shownFragment(help, HelpFragment.class), R.string.pref_help_faq_key);

        // The tap starts FaqActivity, which becomes the host's top activity.
        assertTrue(host.top() instanceof FaqActivity);
    }

    @Test
    public void helpWithoutEmailAppSaysSo() {
        HelpActivity help = host.launch(HelpActivity.class);
        tap(shownFragment(help, HelpFragment.class), R.string.pref_help_email_link_key);

        // No app handles the email link here, so the help screen shows its no-email-client dialog,
        // found by tag.
        assertNotNull(help.getSupportFragmentManager().findFragmentByTag("pasteasy.customdialog.tag.no_email_client"));
    }
}
