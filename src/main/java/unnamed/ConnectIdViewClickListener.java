/*
 * Turns a click on the connect-id view into an onSnapClick call on that view's interaction
 * listener, doing nothing while no listener is set.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.ConnectIdView;

public final class ConnectIdViewClickListener implements View.OnClickListener {

    final ConnectIdView view;

    public ConnectIdViewClickListener(ConnectIdView uiView) {
        view = uiView;
    }

    @Override
    public final void onClick(View v) {
        if (ConnectIdView.getViewInteractionListener(view) != null) {
            ConnectIdView.getViewInteractionListener(view).onSnapClick();
        }
    }
}
