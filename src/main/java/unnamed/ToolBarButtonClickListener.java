/*
 * Reports a toolbar button click to the button's interaction listener with the label of the
 * ToolBarItem in the clicked view's tag. When no listener is set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.ToolBarButton;

public final class ToolBarButtonClickListener implements View.OnClickListener {
    final ToolBarButton button;
    public ToolBarButtonClickListener(ToolBarButton button) {
        this.button = button;
    }
    @Override
    public final void onClick(View v) {
        if (ToolBarButton.getViewInteractionListener(button) != null) {
            ToolBarItem item = (ToolBarItem) v.getTag();
            ToolBarButton.getViewInteractionListener(button).onToolBarButtonClick(item.label);
        }
    }

}
