/*
 * Gives no-op menu and back handlers, so subclasses override only the presses they handle.
 */
package com.fenratix.pasteasy.view.utility;

public abstract class AppBarInteractionListenerAdapter
{
	public void onMenuButtonPressed()
	{
	}

	public void onBackButtonPressed()
	{
	}
}
