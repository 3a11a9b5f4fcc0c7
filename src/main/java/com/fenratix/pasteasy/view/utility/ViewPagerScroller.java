/*
 * Scroller that makes every scroll it starts last the duration read from the animation_duration
 * resource.
 */
package com.fenratix.pasteasy.view.utility;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.fenratix.pasteasy.v2.R;

public class ViewPagerScroller extends Scroller
{
	//region Fields
	private int animationDuration;
	//endregion

	//region Constructor
	public ViewPagerScroller(Context context) {
		super(context);

		// Must run in every constructor, since both startScroll overloads rely on the loaded
		// value.
		loadAnimationDuration(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);

		loadAnimationDuration(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, flywheel);

		loadAnimationDuration(context);
	}
	//endregion

	//region Methods
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, animationDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is ignored, so a caller asking for a custom duration still gets
		// the resource value.
		super.startScroll(startX, startY, dx, dy, animationDuration);
	}

	private void loadAnimationDuration(Context context) {
		animationDuration = context.getResources().getInteger(R.integer.animation_duration);
	}
	//endregion
}
