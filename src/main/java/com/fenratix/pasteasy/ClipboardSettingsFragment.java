/*
 * Shows the clipboard and power settings screen from an XML preference resource and forwards user
 * actions to the host activity through the listener captured in onAttach. Clicks on the
 * clear-history, storage and three power-mode entries arrive through onPreferenceClick. Changes to
 * the Wi-Fi launch and auto-save album switches arrive through onSharedPreferenceChanged, which is
 * registered only between onResume and onPause. The three power-mode checkboxes behave as one
 * group: onCreate and each click leave only one of them checked. The storage entry's summary is
 * rewritten with the current local storage usage on create, on resume and when it is tapped.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.annotation.Nullable;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;

public class ClipboardSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Preference keys read from string resources in onCreate; the click and change handlers
     * compare incoming keys against them, so they are null until onCreate has run.
     */
    private String localStorageKey;
    private String powerResponsiveKey;
    private String powerIntelligentKey;
    private String powerSavingKey;
    private String wifiLaunchKey;
    private String autoSaveAlbumKey;

    /**
     * Power-mode checkboxes kept in fields so a click on one can uncheck the other two.
     */
    private CheckBoxPreference powerResponsivePref;
    private CheckBoxPreference powerIntelligentPref;
    private CheckBoxPreference powerSavingPref;

    /**
     * Host activity, set in onAttach; every user action on this screen is forwarded to it.
     */
    private ClipboardSettingsFragment$OnFragmentInteractionListener listener;

    public static ClipboardSettingsFragment newInstance() {
        return new ClipboardSettingsFragment();
    }

    public ClipboardSettingsFragment() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a ClassCastException naming the activity when the host does
        // not implement the listener, instead of failing later on the first callback.
        try {
            this.listener = (ClipboardSettingsFragment$OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSettingsStatusListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        this.addPreferencesFromResource(R.xml.preference_clipboard);

        // SharedPreferences backing this screen, read below to restore which power mode is
        // selected.
        SharedPreferences preferences = this.getPreferenceManager().getSharedPreferences();

        wifiLaunchKey = getString(R.string.pref_clipboard_launch_on_wifi_key);
        autoSaveAlbumKey = getString(R.string.pref_clipboard_auto_save_album_key);
        localStorageKey = getString(R.string.pref_clipboard_local_storage_key);
        // Fills in the current storage usage right away and registers for taps, which refresh it;
        // both steps are skipped if the resource has no such entry.
        Preference localStoragePref = findPreference(getString(R.string.pref_clipboard_local_storage_key));
        if (localStoragePref != null) {
            updateStorageUsage(Utils.getLocalStorageUsage(this.getActivity()));
            localStoragePref.setOnPreferenceClickListener(this);
        }

        Preference clearHistoryPreference = findPreference(getString(R.string.pref_clipboard_clear_history_key));
        if (clearHistoryPreference != null) {
            clearHistoryPreference.setOnPreferenceClickListener(this);
        }

        powerResponsiveKey = getString(R.string.pref_power_mode_responsive_key);
        powerIntelligentKey = getString(R.string.pref_power_mode_intelligent_key);
        powerSavingKey = getString(R.string.pref_power_mode_saving_key);

        powerResponsivePref = (CheckBoxPreference) findPreference(powerResponsiveKey);
        if (powerResponsivePref != null) {
            powerResponsivePref.setOnPreferenceClickListener(this);
        }
        powerIntelligentPref = (CheckBoxPreference) findPreference(powerIntelligentKey);
        if (powerIntelligentPref != null) {
            powerIntelligentPref.setOnPreferenceClickListener(this);
        }
        powerSavingPref = (CheckBoxPreference) findPreference(powerSavingKey);
        if (powerSavingPref != null) {
            powerSavingPref.setOnPreferenceClickListener(this);
        }

        // Keeps at most one power checkbox checked, using stored values in priority order
        // responsive, then intelligent. If neither is stored as true, the responsive and
        // intelligent boxes are cleared and the saving box is left as stored. For example,
        // responsive false and intelligent true clears the responsive and saving boxes.
        if (preferences.getBoolean(powerResponsiveKey, false)) {
            powerIntelligentPref.setChecked(false);
            powerSavingPref.setChecked(false);
        } else if (preferences.getBoolean(powerIntelligentKey, false)) {
            powerResponsivePref.setChecked(false);
            powerSavingPref.setChecked(false);
        } else {
            powerResponsivePref.setChecked(false);
            powerIntelligentPref.setChecked(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the list's padding and hides its vertical scroll bar; android.R.id.list is the
        // ListView that the preference framework inflates.
        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setPadding(0, 0, 0, 0);
        list.setVerticalScrollBarEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns true only for the keys handled below; any other key, or a preference without a
        // key, returns false.
        boolean success = false;
        String key = preference.getKey();

        if (key != null) {
            // The clear-history key is looked up from resources on each click rather than kept in
            // a field.
            if (key.equals(getString(R.string.pref_clipboard_clear_history_key))) {
                listener.onFeedHistoryClear();
                success = true;
            } else if (key.equals(localStorageKey)) {
                // Tapping the storage entry recomputes usage and rewrites its summary.
                updateStorageUsage(Utils.getLocalStorageUsage(this.getActivity()));
                success = true;
            } else if (key.equals(powerResponsiveKey)) {
                powerIntelligentPref.setChecked(false);
                powerSavingPref.setChecked(false);
                powerResponsivePref.setChecked(true);
                listener.onPowerResponsiveModeSelected();
                success = true;
            } else if (key.equals(powerIntelligentKey)) {
                powerResponsivePref.setChecked(false);
                powerSavingPref.setChecked(false);
                powerIntelligentPref.setChecked(true);
                listener.onPowerIntelligentModeSelected();
                success = true;
            } else if (key.equals(powerSavingKey)) {
                powerResponsivePref.setChecked(false);
                powerIntelligentPref.setChecked(false);
                powerSavingPref.setChecked(true);
                listener.onPowerSavingModeSelected();
                success = true;
            }
        }

        return success;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only keys that map to a preference on this screen are considered. Of those, only the
        // Wi-Fi launch and auto-save album switches are forwarded, with their new value read back
        // from the same preferences (false if absent).
        Preference preference = findPreference(key);

        if (preference != null) {
            if (key.equals(wifiLaunchKey)) {
                listener.onLaunchOnWifiChanged(preferences.getBoolean(wifiLaunchKey, false));
            } else if (key.equals(autoSaveAlbumKey)) {
                listener.onAutoSaveAlbumChanged(preferences.getBoolean(autoSaveAlbumKey, false));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the storage summary each time the screen returns, since usage may have changed
        // while it was hidden.
        updateStorageUsage(Utils.getLocalStorageUsage(this.getActivity()));

        // Listening only while resumed means changes made while paused are not forwarded; onPause
        // removes this same registration.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Takes a size in bytes and rewrites the storage entry's summary; does nothing if that entry
     * is absent.
     */
    public void updateStorageUsage(long bytes) {
        Preference localStoragePref = findPreference(localStorageKey);

        if (localStoragePref != null) {
            // Every run of digits in the summary resource is replaced by the printable form of the
            // size from Utils. A template with one number yields one formatted size, and a
            // template with two separate numbers would get the size twice.
            String title = getString(R.string.pref_clipboard_local_storage_summary).replaceAll("\\d+", Utils.getPrintableStorageSize(bytes));
            localStoragePref.setSummary(title);
        }
    }

}
