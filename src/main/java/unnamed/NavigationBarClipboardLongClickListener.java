/*
 * Forwards a long press on the navigation bar's clipboard item to the bar's interaction listener
 * as page index 2.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.NavigationBar;

/**
 * Reports a long press on the bar's clipboard item as page 2.
 */
public final class NavigationBarClipboardLongClickListener implements View.OnLongClickListener {

    final NavigationBar bar;

    public NavigationBarClipboardLongClickListener(NavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (NavigationBar.getInteractionListener(bar) != null) {
            NavigationBar.getInteractionListener(bar).onBarItemLongClick(2);
            // Returning true consumes the press; with no listener, false leaves it unhandled for
            // the view.
            return true;
        }
        return false;
    }
}
