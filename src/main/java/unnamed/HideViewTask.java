/*
 * Runnable that first clears the debug panel's view interaction listener and then calls showHidden
 * on the same panel.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;

public final class HideViewTask implements Runnable {

    final MainActivity activity;

    public HideViewTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.getDebugPanel(activity).setViewInteractionListener(null);
        MainActivity.getDebugPanel(activity).showHidden();
    }
}
