/*
 * Runnable that shows a long toast telling the user to exit and relaunch the app, using the given
 * activity as the context.
 */
package unnamed;

import android.widget.Toast;

import com.fenratix.pasteasy.MainActivity;

public final class RelaunchToastTask implements Runnable {

    final MainActivity activity;

    public RelaunchToastTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, "Please exit the app and relaunch", Toast.LENGTH_LONG).show();
    }
}
