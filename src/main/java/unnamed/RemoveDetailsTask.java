/*
 * Runnable that calls removeDetails on the activity's tab pager adapter when it runs.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;

public final class RemoveDetailsTask implements Runnable {

    final MainActivity activity;

    public RemoveDetailsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.getTabPagerAdapter(activity).removeDetails();
    }
}
