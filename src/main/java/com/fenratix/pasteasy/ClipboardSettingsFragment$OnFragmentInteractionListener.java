/*
 * Callbacks the host activity must implement to hear about clipboard setting changes, history
 * clearing and power mode choices.
 */
package com.fenratix.pasteasy;

public interface ClipboardSettingsFragment$OnFragmentInteractionListener {
    void onLaunchOnWifiChanged(boolean state);
    void onAutoSaveAlbumChanged(boolean state);
    void onFeedHistoryClear();
    void onPowerResponsiveModeSelected();
    void onPowerIntelligentModeSelected();
    void onPowerSavingModeSelected();
}
