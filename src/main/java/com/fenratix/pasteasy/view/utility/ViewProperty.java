package com.fenratix.pasteasy.view.utility;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Mutable holder of a view's target alpha, position, scale and size, plus the timing for animating
 * to them. The defaults leave alpha and scale unchanged and animate over a duration of 400 with no
 * delay and a decelerating curve. Position and size start at zero.
 */
public class ViewProperty
{
	//region Fields
	private float alpha = 1f;
	private float x;
	private float y;
	private float scaleX = 1f;
	private float scaleY = 1f;

	private int width;
	private int height;

	private int animDuration = 400;
	private long startDelay = 0;
	/**
	 * Each instance gets its own interpolator unless one is set.
	 */
	private Interpolator animInterpolator = new DecelerateInterpolator();
	//endregion

	//region Properties
	public void setAlpha(float value) {
		alpha = value;
	}

	public void setX(float value) {
		x = value;
	}

	public void setY(float value) {
		y = value;
	}

	public void setScaleX(float value) {
		scaleX = value;
	}

	public void setScaleY(float value) {
		scaleY = value;
	}

	public void setWidth(int value) {
		width = value;
	}

	public void setHeight(int value) {
		height = value;
	}

	public void setAnimDuration(int value) {
		animDuration = value;
	}

	public void setStartDelay(long value) {
		// Negative delays are clamped, so -50 becomes 0. The other setters store values unchecked.
		startDelay = value < 0 ? 0 : value;
	}

	public void setAnimInterpolator(Interpolator value) {
		animInterpolator = value;
	}

	public float getAlpha() {
		return alpha;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getAnimDuration() {
		return animDuration;
	}

	public long getStartDelay() {
		return startDelay;
	}

	public Interpolator getAnimInterpolator() {
		return animInterpolator;
	}
	//endregion
}
