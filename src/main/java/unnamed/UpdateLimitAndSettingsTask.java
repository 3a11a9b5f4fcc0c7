/*
 * Runnable that refreshes the clipboard tab's history limit and reveals the settings tab's pro
 * pack settings in one pass.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.SettingsFragment;

public final class UpdateLimitAndSettingsTask implements Runnable {

    final MainActivity activity;

    public UpdateLimitAndSettingsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ClipboardFragment clipFrag = (ClipboardFragment) MainActivity.findTabFragment(activity, MainActivity.getClipboardTabTitle());
        if (clipFrag != null) {
            clipFrag.updateLimit(MainActivity.getSystemManager(activity).onShallHistoryBeLimited());
        }

        // Each tab is checked separately, so a missing clipboard tab does not block the settings
        // update. revealProPackSettings is always called with true.
        SettingsFragment settingsFrag = (SettingsFragment) MainActivity.findTabFragment(activity, MainActivity.getSettingsTabTitle());
        if (settingsFrag != null) {
            settingsFrag.revealProPackSettings(true);
        }
    }
}
