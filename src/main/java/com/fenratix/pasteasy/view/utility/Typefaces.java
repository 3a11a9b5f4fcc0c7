/*
 * Loads each font asset once per path and serves the same Typeface from a shared cache. The whole
 * lookup is synchronized, so concurrent first calls create only one instance.
 */
package com.fenratix.pasteasy.view.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces
{
	//region Fields
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
	//endregion

	//region Methods
	public static Typeface get(Context c, String assetPath)
	{
		synchronized (cache)
		{
			if (!cache.containsKey(assetPath))
			{
				try
				{
					Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
					cache.put(assetPath, t);
				}
				catch (Exception e)
				{
					Log.w("Typefaces", "Could not get typeface '" + assetPath + "' because " + e.getMessage());
					// Failures are logged and not cached, so a later call retries the load.
					return null;
				}
			}
			return cache.get(assetPath);
		}
	}
	//endregion
}
