/*
 * Cubic ease-out curve that maps 0 to 0 and 1 to 1.
 */
package com.fenratix.pasteasy.view.utility;

import android.view.animation.Interpolator;

public class BaseInterpolator implements Interpolator
{
	//region Methods
	@Override
	public float getInterpolation(float input) {
		// Example: input 0.5 gives -0.125 + 1 = 0.875.
		return (input - 1) * (input - 1) * (input - 1) + 1;
	}
	//endregion
}
