/*
 * Ease-out timing curve for animations: progress rises fast at the start and slows toward the end.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.fenratix.pasteasy.MainActivity;

public final class OutCubicInterpolator implements Interpolator
{
    final MainActivity activity;

    public OutCubicInterpolator(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final float getInterpolation(final float p_fraction)
    {
        // cubic ease-out: (t - 1)^3 + 1
        final float f = p_fraction - 1.0f;
        // Example: t = 0.5 gives f = -0.5, f cubed = -0.125 and a result of 0.875; t = 0 gives 0
        // and t = 1 gives 1.
        return 1.0f + (f * f * f);
    }
}
