/*
 * Forwards a tap on the navigation bar's settings item to the bar's interaction listener as page
 * index 0; with no listener set, the tap is ignored.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.NavigationBar;

/**
 * Reports a tap on the bar's settings item as page 0.
 */
public final class NavigationBarSettingsClickListener implements View.OnClickListener {

    final NavigationBar bar;

    public NavigationBarSettingsClickListener(NavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        if (NavigationBar.getInteractionListener(bar) != null) {
            NavigationBar.getInteractionListener(bar).onBarItemClick(0);
        }
    }
}
