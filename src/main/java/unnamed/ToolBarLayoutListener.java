/*
 * On a global layout pass, unregisters the listener that the ToolBar's getGlobalLayoutListener
 * returns if the observer is non-null, then calls initViewProperties whatever the toolbar's
 * visibility.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.view.ToolBar;

public final class ToolBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ToolBar toolBar;
    public ToolBarLayoutListener(ToolBar toolBar) {
        this.toolBar = toolBar;
    }
    @Override
    public final void onGlobalLayout() {
        final ViewTreeObserver observer = toolBar.getViewTreeObserver();
        if (observer != null) {
            observer.removeGlobalOnLayoutListener(ToolBar.getGlobalLayoutListener(toolBar));
        }
        ToolBar.initViewProperties(toolBar);
    }

}
