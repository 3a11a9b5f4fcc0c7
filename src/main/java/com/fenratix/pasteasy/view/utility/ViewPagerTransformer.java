/*
 * Fades a clipboard page and a slide show page against each other as the pager scrolls. Pages are
 * told apart by the string tag on their first child. The last seen view of each kind is kept
 * across calls.
 */
package com.fenratix.pasteasy.view.utility;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerTransformer implements ViewPager.PageTransformer
{
	//region Fields
	private String pageTag;

	private View clipboardView;
	private View slideShowView;
	//endregion

	//region Methods
	@Override
	public void transformPage(View page, float position) {
		if(page instanceof ViewGroup) {
			View child = ((ViewGroup) page).getChildAt(0);

			if(child != null) {
				// If the page is not a ViewGroup or has no child, pageTag keeps the previous
				// call's value.
				pageTag = (String)child.getTag();
			}
		}

		if("clipboard".equals(pageTag)) {
			clipboardView = page;
		} else if("slide_show".equals(pageTag)) {
			slideShowView = page;
		}

		// Off-screen positions, and NaN, restore full opacity.
		if((position < -1) || !(position <= 1)) {
			page.setAlpha(1f);
		} else {
			if("clipboard".equals(pageTag)) {
				if(position == 1f) {
					clipboardView.setAlpha(0f);
				} else if((position <= 0f) && (slideShowView != null)) {
					// For example, position -0.3 gives alpha 0.3.
					clipboardView.setAlpha(Math.abs(position));
				}
			} else if("slide_show".equals(pageTag)) {
				// For example, position 0.25 gives alpha 0.75.
				slideShowView.setAlpha(1 - position);
			}

			if((position == 1f) || (position == -1f)) {
				slideShowView = null;
			}
		}
	}
	//endregion
}
