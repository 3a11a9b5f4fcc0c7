/*
 * Forwards a tap on the navigation bar's clipboard item to the bar's interaction listener as page
 * index 2; with no listener set, the tap is ignored.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.NavigationBar;

/**
 * Reports a tap on the bar's clipboard item as page 2.
 */
public final class NavigationBarClipboardClickListener implements View.OnClickListener {

    final NavigationBar bar;

    public NavigationBarClipboardClickListener(NavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        if (NavigationBar.getInteractionListener(bar) != null) {
            NavigationBar.getInteractionListener(bar).onBarItemClick(2);
        }
    }
}
