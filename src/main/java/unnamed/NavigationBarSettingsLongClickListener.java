/*
 * Forwards a long press on the navigation bar's settings item to the bar's interaction listener as
 * page index 0.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.NavigationBar;

/**
 * Reports a long press on the bar's settings item as page 0.
 */
public final class NavigationBarSettingsLongClickListener implements View.OnLongClickListener {

    final NavigationBar bar;

    public NavigationBarSettingsLongClickListener(NavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (NavigationBar.getInteractionListener(bar) != null) {
            NavigationBar.getInteractionListener(bar).onBarItemLongClick(0);
            // Returning true consumes the press; with no listener, false leaves it unhandled for
            // the view.
            return true;
        }
        return false;
    }
}
