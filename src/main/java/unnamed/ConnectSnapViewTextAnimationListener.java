/*
 * When a text animation ends, swaps the snap view's instruction text to the connecting instruction
 * string and fades it in to full opacity.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.ConnectSnapView;

public final class ConnectSnapViewTextAnimationListener extends AnimatorListenerAdapter {

    final ConnectSnapView view;

    public ConnectSnapViewTextAnimationListener(ConnectSnapView uiSnapView) {
        view = uiSnapView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ConnectSnapView.getInstructionText(view).setText(ConnectSnapView.getContext(view).getString(R.string.group_id_connecting_instruction_text));
        // The fade lasts 500 ms longer than the view's animation duration, so a 300 ms duration
        // gives 800 ms. setListener(null) clears any listener left on the text's property
        // animator, which would otherwise carry into this fade.
        ConnectSnapView.getInstructionText(view)
                .animate()
                .alpha(1)
                .setDuration(500 + ConnectSnapView.getAnimDuration(view))
                .setInterpolator(ConnectSnapView.getInterpolator(view))
                .setListener(null);
    }
}
