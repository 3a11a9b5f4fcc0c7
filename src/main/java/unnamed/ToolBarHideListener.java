/*
 * When a toolbar hide animation ends, makes two of the three button placeholders invisible, chosen
 * by the mode given at construction, and leaves the third unchanged.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fenratix.pasteasy.view.ToolBar;
import com.fenratix.pasteasy.view.ViewMode;

public final class ToolBarHideListener extends AnimatorListenerAdapter {
    final ToolBar toolBar;
    final ViewMode mode;

    public ToolBarHideListener(ToolBar toolBar, ViewMode mode) {
        this.toolBar = toolBar;
        this.mode = mode;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // NORMAL keeps the id placeholder, OPEN keeps the snap placeholder and CONNECTED keeps the
        // list placeholder. Any other mode changes nothing. INVISIBLE, unlike GONE, keeps each
        // placeholder's space in the layout.
        switch (mode) {
            case NORMAL:
                ToolBar.getSnapButtonPlaceholder(toolBar).setVisibility(View.INVISIBLE);
                ToolBar.getListButtonPlaceholder(toolBar).setVisibility(View.INVISIBLE);
                return;
            case OPEN:
                ToolBar.getIdButtonPlaceholder(toolBar).setVisibility(View.INVISIBLE);
                ToolBar.getListButtonPlaceholder(toolBar).setVisibility(View.INVISIBLE);
                return;
            case CONNECTED:
                ToolBar.getIdButtonPlaceholder(toolBar).setVisibility(View.INVISIBLE);
                ToolBar.getSnapButtonPlaceholder(toolBar).setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }
}
