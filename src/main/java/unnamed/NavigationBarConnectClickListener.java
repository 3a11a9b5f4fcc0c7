/*
 * Forwards a tap on the navigation bar's connect item to the bar's interaction listener as page
 * index 1; with no listener set, the tap is ignored.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.NavigationBar;

/**
 * Reports a tap on the bar's connect item as page 1.
 */
public final class NavigationBarConnectClickListener implements View.OnClickListener {

    final NavigationBar bar;

    public NavigationBarConnectClickListener(NavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        if (NavigationBar.getInteractionListener(bar) != null) {
            NavigationBar.getInteractionListener(bar).onBarItemClick(1);
        }
    }
}
