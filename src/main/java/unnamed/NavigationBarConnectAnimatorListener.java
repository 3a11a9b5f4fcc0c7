package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.fenratix.pasteasy.view.NavigationBar;

/**
 * Starts another turn of the connect icon when one ends, until connecting is stopped.
 */
public final class NavigationBarConnectAnimatorListener extends AnimatorListenerAdapter {

    final NavigationBar bar;

    public NavigationBarConnectAnimatorListener(NavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ImageView connectIcon = NavigationBar.getConnectIcon(bar);
        // Every turn runs from 0 to 360 degrees, so the icon rests upright.
        connectIcon.setRotation(0.0f);
        // Checked only when a turn ends, so a stop waits for the running turn to finish.
        if (!NavigationBar.isConnectingStopped(bar)) {
            // Passing this listener again chains the turns. The duration is read for each turn, so
            // a new value applies from the next one.
            connectIcon.animate()
                    .rotation(360.0f)
                    .setDuration(NavigationBar.getAnimationDuration(bar))
                    .setInterpolator(new LinearInterpolator())
                    .setListener(this);
        }
    }
}
