/*
 * Cubic ease-out curve that moves fast at first and slows toward the end.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.fenratix.pasteasy.view.DebugPanel;

public final class DebugPanelInterpolator implements Interpolator {

    final DebugPanel panel;

    public DebugPanelInterpolator(DebugPanel uiPanel) {
        panel = uiPanel;
    }

    @Override
    public final float getInterpolation(float input) {
        // For example, input 0.5 gives t = -0.5, so -0.125 + 1 = 0.875.
        float t = input - 1.0f;
        return (t * t * t + 1.0f);
    }
}
