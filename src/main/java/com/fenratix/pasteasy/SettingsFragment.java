/*
 * Builds the settings screen from an XML preference resource and turns user actions into calls on
 * the host activity's OnFragmentInteractionListener. onCreate caches key strings, fills summaries
 * from stored values and registers this fragment as click listener on each action row.
 * onPreferenceClick and onSharedPreferenceChanged then match incoming keys against those strings.
 * The change listener is registered only between onResume and onPause, so edits are forwarded only
 * while the screen is resumed. onViewCreated styles the list and passes the fragment to a
 * SettingsScrollListener, which can read the shadow view and list padding through the static
 * getters. Three version-row taps not interrupted by a privacy, terms or legal tap raise
 * onDebugEnabled.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.ProPack;
import com.fenratix.pasteasy.view.ProPackPreference;
import com.fenratix.pasteasy.view.ProPackPreferenceCategory;
import com.fenratix.pasteasy.view.TwoLinesListPreference;

import unnamed.SettingsScrollListener;

/**
 * Acts as its own listener for preference changes, preference clicks, and the pro-pack row and
 * category callbacks; each of these ends in a call on the host listener.
 */
public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener, ProPack.OnViewInteractionListener,
        ProPackPreferenceCategory.OnPreferenceCategoryInteractionListener {

    //  Interface
    //--------------------------------------------------
    public interface OnFragmentInteractionListener {
        /**
         * Every method here is a one-way notification except onHasProPack, which returns a
         * boolean. The host must implement all of them because onAttach casts the activity to this
         * type.
         */
        void onLaunchOnWifiChanged(boolean value);
        void onAutoSaveAlbumChanged(boolean value);
        void onShareCamerashotChanged(boolean value);
        void onCamerashotDirectoryChanged(String value);
        void onPowerResponsiveModeSelected();
        void onPowerIntelligentModeSelected();
        void onPowerSavingModeSelected();
        void onHistoryLimitChanged(int value);
        void onFeedHistoryClear();
        void onContactUsClick();
        void onFaqRequested();
        void onTutorialRequested();
        void onEmailLinkRequested();
        void onShareClick();
        void onRateUsClick();
        void onExitClick();
        void onDebugEnabled();
        void onBugReportClick();
        boolean onHasProPack();
        void onProPackClick();
        void onPrivacyPolicyRequested();
        void onTermsConditionsRequested();
        void onLegalInfoRequested();
        void onShareScreenshotChanged(boolean value);
        void onScreenshotDirectoryChanged(String value);
    }


    //  Members
    //--------------------------------------------------
    private OnFragmentInteractionListener listener;
    /**
     * Key strings are resolved from resources in onCreate and compared with equals in the
     * callbacks. A field left null never matches, since equals(null) is false.
     */
    private String launchOnWifiKey;
    private String autoSaveAlbumKey;
    private String powerResponsiveKey;
    private String powerIntelligentKey;
    private String powerSavingKey;
    /**
     * Assigned only when the history-limit row exists; without that row it stays null.
     */
    private String historyLimitKey;
    /**
     * Remaining version-row taps before debug mode; 3 starts a fresh sequence.
     */
    private int debugTapCount;
    private String localStorageKey;
    private String shareCamerashotKey;
    private String camerashotDirectoryKey;
    /**
     * Set to fully transparent in onViewCreated; no other code in this class changes its alpha.
     */
    private View shadowView;
    /**
     * Top padding of the list in pixels, 8dp scaled by screen density, exposed through
     * getListPadding.
     */
    private float listPadding;
    private String shareScreenshotKey;
    private String screenshotDirectoryKey;


    //  Getters
    //--------------------------------------------------
    public static float getListPadding(SettingsFragment fragment) {
        return fragment.listPadding;
    }

    public static View getShadowView(SettingsFragment fragment) {
        return fragment.shadowView;
    }


    //  Constructor(s)
    //--------------------------------------------------
    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }


    //  Lifecycle
    //--------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails fast when the host activity lacks the interface, and the rethrown
        // exception text names that activity.
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSettingsStatusListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Load preferences
        addPreferencesFromResource(R.xml.preference_settings);
        // This is the same store the XML preferences write to; it is read here only to build the
        // initial summaries.
        SharedPreferences preferences = getPreferenceManager().getSharedPreferences();

        //Wifi
        launchOnWifiKey = getString(R.string.pref_clipboard_launch_on_wifi_key);

        //Autosave to album
        autoSaveAlbumKey = getString(R.string.pref_clipboard_auto_save_album_key);

        //Pro Camerashot copy
        shareCamerashotKey = getString(R.string.pref_copy_camerashot_key);
        camerashotDirectoryKey = getString(R.string.pref_copy_camerashot_directory_key);
        Preference camerashotDirectoryPreference = findPreference(camerashotDirectoryKey);
        if(camerashotDirectoryPreference != null) {
            // When nothing is stored, this falls back to the path Utils reports, so the summary
            // shows a directory before the user picks one.
            String value = preferences.getString(camerashotDirectoryKey, Utils.getCameraStorageDirectoryPath());
            camerashotDirectoryPreference.setSummary(value);
        }

        //Pro Screenshot copy
        shareScreenshotKey = getString(R.string.pref_copy_screenshot_key);
        screenshotDirectoryKey = getString(R.string.pref_copy_screenshot_directory_key);
        Preference screenshotDirectoryPreference = findPreference(screenshotDirectoryKey);
        if(screenshotDirectoryPreference != null) {
            // Uses the same fallback pattern as the camerashot directory, with the screen capture
            // path as default.
            String value = preferences.getString(screenshotDirectoryKey, Utils.getScreenCaptureDirectoryPath());
            screenshotDirectoryPreference.setSummary(value);
        }

        localStorageKey = getString(R.string.pref_clipboard_local_storage_key);
        Preference localStoragePreference = findPreference(getString(R.string.pref_clipboard_local_storage_key));
        if(localStoragePreference != null) {
            // Usage is computed here once, then again in every onResume and on every tap of this
            // row.
            updateStorageUsage(Utils.getLocalStorageUsage(getActivity()));
            localStoragePreference.setOnPreferenceClickListener(this);
        }

        //Clear history feed
        Preference clearHistoryFeedPreference = findPreference(getString(R.string.pref_clipboard_clear_history_key));
        if(clearHistoryFeedPreference != null) {
            clearHistoryFeedPreference.setOnPreferenceClickListener(this);
        }

        //Power mode preference
        powerResponsiveKey = getString(R.string.pref_power_mode_responsive_key);
        powerIntelligentKey = getString(R.string.pref_power_mode_intelligent_key);
        powerSavingKey = getString(R.string.pref_power_mode_saving_key);
        // The cast assumes the XML declares this key as a TwoLinesListPreference; any other
        // preference type throws ClassCastException.
        TwoLinesListPreference powerModePreference = (TwoLinesListPreference) findPreference(getString(R.string.pref_power_mode_key));
        if(powerModePreference != null) {
            powerModePreference.setEntriesSubtitles(getResources().getStringArray(R.array.pref_power_mode_entry_subtitles));
            powerModePreference.setSummary(powerModePreference.getSummary());
        }

        //Pro pack row and category icon
        ProPackPreference proPackPreference = (ProPackPreference) findPreference(getString(R.string.pref_iab_key));
        if(proPackPreference != null) {
            // Taps on the row's button and on the category title both lead to onProPackClick,
            // through the two interface methods at the end of the class.
            proPackPreference.setViewInteractionListener(this);
        }
        ProPackPreferenceCategory proPackCategory = (ProPackPreferenceCategory) findPreference(getString(R.string.pref_category_pro_pack_key));
        if(proPackCategory != null) {
            proPackCategory.setPreferenceCategoryInteractionListener(this);
        }

        //Exit service
        Preference exitPreference = findPreference(getString(R.string.pref_exit_key));
        if(exitPreference != null) {
            exitPreference.setOnPreferenceClickListener(this);
        }

        //History limit preference
        Preference historyLimitPreference = findPreference(getString(R.string.pref_history_limit_key));
        if(historyLimitPreference != null) {
            historyLimitKey = getString(R.string.pref_history_limit_key);
            String defaultValue = getString(R.string.pref_pro_pack_history_limit_size);
            String value = preferences.getString(historyLimitKey, defaultValue);
            // The stored value stays a string and goes into the summary template unparsed, whereas
            // onSharedPreferenceChanged parses it to int.
            historyLimitPreference.setSummary(String.format(getString(R.string.pref_pro_pack_history_limit_summary), value));
        }

        //Bug report
        Preference bugReportPreference = findPreference(getString(R.string.pref_help_bug_report_key));
        if(bugReportPreference != null) {
            bugReportPreference.setOnPreferenceClickListener(this);
        }

        //Faq
        Preference faqPreference = findPreference(getString(R.string.pref_help_faq_key));
        if(faqPreference != null) {
            faqPreference.setOnPreferenceClickListener(this);
        }

        //Email link
        Preference emailLinkPreference = findPreference(getString(R.string.pref_help_email_link_key));
        if(emailLinkPreference != null) {
            emailLinkPreference.setOnPreferenceClickListener(this);
        }

        //Tutorial
        Preference tutorialPreference = findPreference(getString(R.string.pref_help_tutorial_key));
        if(tutorialPreference != null) {
            tutorialPreference.setOnPreferenceClickListener(this);
        }

        //Contact us
        Preference contactUsPreferences = findPreference(getString(R.string.pref_contact_key));
        if(contactUsPreferences != null) {
            contactUsPreferences.setOnPreferenceClickListener(this);
        }

        //App version
        Preference versionPreference = findPreference(getString(R.string.pref_about_app_version_key));
        if(versionPreference != null) {
            PackageManager packageManager = getActivity().getPackageManager();
            if(packageManager != null) {
                try {
                    // Flags 0 request the basic package record, which carries versionName. A
                    // NameNotFoundException is printed and leaves the summary as the XML declares
                    // it.
                    PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                    if(packageInfo != null) {
                        versionPreference.setSummary(packageInfo.versionName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Registered even when the version lookup fails, so the tap counter still works.
            versionPreference.setOnPreferenceClickListener(this);

            //Reset debug tap count on create
            debugTapCount = 3;
        }

        //Privacy policy
        Preference privacyPolicyPreference = findPreference(getString(R.string.pref_general_privacy_key));
        if(privacyPolicyPreference != null) {
            privacyPolicyPreference.setOnPreferenceClickListener(this);
        }

        //Terms and conditions
        Preference termsConditionsPreference = findPreference(getString(R.string.pref_general_terms_key));
        if(termsConditionsPreference != null) {
            termsConditionsPreference.setOnPreferenceClickListener(this);
        }

        //Legal information
        Preference legalInformationPreference = findPreference(getString(R.string.pref_general_legal_key));
        if(legalInformationPreference != null) {
            legalInformationPreference.setOnPreferenceClickListener(this);
        }

        //Share the app
        Preference sharePasteasyPreference = findPreference(getString(R.string.pref_share_pasteasy_key));
        if(sharePasteasyPreference != null) {
            sharePasteasyPreference.setOnPreferenceClickListener(this);
        }

        //Rate
        Preference rateUsPreference = findPreference(getString(R.string.pref_rate_us_key));
        if(rateUsPreference != null) {
            rateUsPreference.setOnPreferenceClickListener(this);
        }

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        //Start the list and its shadow below the navigation bar (other screens share the layout)
        rootView.setPadding(0, (int) getResources().getDimension(R.dimen.navigation_bar_height), 0, 0);

        //Set the shadow alpha
        shadowView = rootView.findViewById(R.id.shadow);
        shadowView.setAlpha(0.0f);

        //Set the list padding
        ListView listView = (ListView) rootView.findViewById(android.R.id.list);
        float density = getResources().getDisplayMetrics().density;
        // Converts 8dp to pixels. Density 2.0 gives 16.0, applied as 16px; density 1.5 gives 12.0,
        // applied as 12px. Fractional results are truncated by the int cast below.
        listPadding = 8.0f * density;
        listView.setPadding(0, (int) listPadding, 0, 0);
        // With clipping off, rows scroll through the padded band instead of being cut at its edge.
        listView.setClipToPadding(false);
        listView.setVerticalScrollBarEnabled(false);

        //Remove the divider between list items
        listView.setDividerHeight(0);

        //Set the list selector and background
        listView.setSelector(R.drawable.list_selector);
        listView.setBackgroundColor(getResources().getColor(R.color.v2_blue));

        //Set the scroll listener (uses the shadow view and the list padding)
        listView.setOnScrollListener(new SettingsScrollListener(this));
    }

    public void revealProPackSettings(boolean firstReveal) {
    }

    @Override
    public void onResume() {
        super.onResume();

        //Update local storage usage
        updateStorageUsage(Utils.getLocalStorageUsage(getActivity()));

        // Registered here and removed in onPause, so changes are forwarded only while resumed. The
        // usage refresh above picks up changes made while the screen was not visible.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the fragment does not keep it after detach.
        listener = null;
    }


    //  Implementation
    //--------------------------------------------------
    public void updateStorageUsage(long usage) {
        // Safe to call from onCreate, onResume or a row tap; when the row is missing, nothing
        // happens.
        Preference localStoragePreference = findPreference(localStorageKey);
        if(localStoragePreference != null) {
            String summary = getString(R.string.pref_clipboard_local_storage_summary);
            // Every run of digits in the template is replaced with the formatted size. For
            // example, a template "Used 0" becomes "Used " followed by whatever
            // getPrintableStorageSize returns. A template with two numbers would show the size
            // twice.
            summary = summary.replaceAll("\\d+", Utils.getPrintableStorageSize(usage));
            localStoragePreference.setSummary(summary);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Stays false for the reset, storage and help rows, leaving those clicks to the
        // preference's default handling. It becomes true only for the privacy, terms, legal,
        // version, share and rate rows.
        boolean handled = false;

        String key = preference.getKey();
        // Keys are tested in four separate if-chains, so every group is checked even after an
        // earlier group matched. With distinct keys, at most one branch runs.
        if(key != null) {
            //Reset
            if(key.equals(getString(R.string.pref_clipboard_clear_history_key))) {
                listener.onFeedHistoryClear();
            } else if(key.equals(localStorageKey)) {
                updateStorageUsage(Utils.getLocalStorageUsage(getActivity()));
            } else if(key.equals(getString(R.string.pref_exit_key))) {
                listener.onExitClick();
            }

            //Help
            if(key.equals(getString(R.string.pref_help_faq_key))) {
                listener.onFaqRequested();
            } else if(key.equals(getString(R.string.pref_help_email_link_key))) {
                listener.onEmailLinkRequested();
            } else if(key.equals(getString(R.string.pref_help_tutorial_key))) {
                listener.onTutorialRequested();
            } else if(key.equals(getString(R.string.pref_contact_key))) {
                listener.onContactUsClick();
            } else if(key.equals(getString(R.string.pref_help_bug_report_key))) {
                listener.onBugReportClick();
            }

            //Sneaky Debug Enabler
            if(key.equals(getString(R.string.pref_general_privacy_key))) {
                //Notify
                listener.onPrivacyPolicyRequested();

                //Reset tap count
                debugTapCount = 3;

                handled = true;
            } else if(key.equals(getString(R.string.pref_general_terms_key))) {
                //Notify
                listener.onTermsConditionsRequested();

                //Reset tap count
                debugTapCount = 3;

                handled = true;
            } else if(key.equals(getString(R.string.pref_general_legal_key))) {
                //Notify
                listener.onLegalInfoRequested();

                //Reset tap count
                debugTapCount = 3;

                handled = true;
            } else if(key.equals(getString(R.string.pref_about_app_version_key))) {
                //Decrement tap count
                --debugTapCount;
                // Worked example: after a reset to 3, version taps take the count to 2, then 1,
                // then 0, which fires onDebugEnabled and restores 3. A privacy, terms or legal tap
                // between them restarts at 3; taps on any other row leave the count unchanged.
                if(debugTapCount == 0) {
                    //Reset tap count
                    debugTapCount = 3;

                    //Notify
                    listener.onDebugEnabled();
                }

                handled = true;
            }

            //Social
            if(key.equals(getString(R.string.pref_share_pasteasy_key))) {
                listener.onShareClick();
                handled = true;
            } else if(key.equals(getString(R.string.pref_rate_us_key))) {
                listener.onRateUsClick();
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to keys that have no preference on this screen are ignored entirely.
        Preference preference = findPreference(key);
        if(preference != null) {
            if(key.equals(launchOnWifiKey)) {
                // Booleans read as false when the key has been removed.
                listener.onLaunchOnWifiChanged(sharedPreferences.getBoolean(launchOnWifiKey, false));
            } else if(key.equals(autoSaveAlbumKey)) {
                listener.onAutoSaveAlbumChanged(sharedPreferences.getBoolean(autoSaveAlbumKey, false));
            } else if(key.equals(getString(R.string.pref_power_mode_key))) {
                // An empty or cleared value triggers no callback.
                String value = sharedPreferences.getString(key, "");
                if(!value.isEmpty()) {
                    // The stored value is compared with the mode title strings, so a list entry
                    // value must equal one of those titles for its branch to fire. Any unmatched
                    // value is ignored.
                    if (value.equals(getString(R.string.pref_power_mode_responsive_title))) {
                        listener.onPowerResponsiveModeSelected();
                    } else if (value.equals(getString(R.string.pref_power_mode_intelligent_title))) {
                        listener.onPowerIntelligentModeSelected();
                    } else if (value.equals(getString(R.string.pref_power_mode_saving_title))) {
                        listener.onPowerSavingModeSelected();
                    }
                }
            } else if(key.equals(historyLimitKey)) {
                //Update history limit summary
                String defaultValue = getString(R.string.pref_pro_pack_history_limit_size);
                String value = sharedPreferences.getString(historyLimitKey, defaultValue);
                // Integer.valueOf throws NumberFormatException for a non-numeric stored value,
                // before the summary is updated. A stored "50" passes 50 to the listener and puts
                // 50 into the summary.
                listener.onHistoryLimitChanged(Integer.valueOf(value));
                preference.setSummary(String.format(getString(R.string.pref_pro_pack_history_limit_summary), value));
            } else if(key.equals(shareCamerashotKey)) {
                listener.onShareCamerashotChanged(sharedPreferences.getBoolean(shareCamerashotKey, false));
            } else if(key.equals(camerashotDirectoryKey)) {
                // Notifies the listener and refreshes the summary, using the same default path as
                // onCreate when the key has been removed.
                String value = sharedPreferences.getString(camerashotDirectoryKey, Utils.getCameraStorageDirectoryPath());
                listener.onCamerashotDirectoryChanged(value);
                preference.setSummary(value);
            } else if(key.equals(shareScreenshotKey)) {
                listener.onShareScreenshotChanged(sharedPreferences.getBoolean(shareScreenshotKey, false));
            } else if(key.equals(screenshotDirectoryKey)) {
                String value = sharedPreferences.getString(screenshotDirectoryKey, Utils.getScreenCaptureDirectoryPath());
                listener.onScreenshotDirectoryChanged(value);
                preference.setSummary(value);
            }
        }
    }

    /**
     * Reached through ProPack.OnViewInteractionListener, which onCreate registers on the pro-pack
     * row.
     */
    @Override
    public void onProPackMoreButtonClick() {
        listener.onProPackClick();
    }

    /**
     * Category title taps, registered in onCreate, lead to the same host call as the row's button.
     */
    @Override
    public void onCategoryTitleClick() {
        listener.onProPackClick();
    }

}
