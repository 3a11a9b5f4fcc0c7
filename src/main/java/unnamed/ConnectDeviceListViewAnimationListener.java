/*
 * Forwards the end of a device-list animation to the list view's interaction listener, with the
 * callback chosen by the view mode fixed at construction. The listener is fetched from the view
 * when the animation ends, so a listener set or cleared during the animation decides what is
 * notified. With no listener set, the end passes silently.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.view.ConnectDeviceListView;
import com.fenratix.pasteasy.view.ViewMode;

/**
 * Listener class for events at the end of ListView animations
 */
public final class ConnectDeviceListViewAnimationListener extends AnimatorListenerAdapter {

    final ConnectDeviceListView view;
    final ViewMode mode;

    public ConnectDeviceListViewAnimationListener(ConnectDeviceListView uiView, ViewMode animationTarget) {
        view = uiView;
        mode = animationTarget;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Only FULLSCREEN and HIDDEN produce a callback; any other mode ends with no notification.
        switch (mode) {
            case FULLSCREEN:
                if (ConnectDeviceListView.getViewInteractionListener(view) != null) {
                    ConnectDeviceListView.getViewInteractionListener(view).onListFullScreenCompleted();
                }
            break;
            case HIDDEN:
                if (ConnectDeviceListView.getViewInteractionListener(view) != null) {
                    ConnectDeviceListView.getViewInteractionListener(view).onLisHiddenCompleted();
                }
            break;

            default:
            break;
        }
    }
}
