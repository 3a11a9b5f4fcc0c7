/*
 * Builds a chooser that offers the source intent only to apps that answer a mailto SENDTO. Each
 * such app gets its own copy of the source pinned to its package. The first copy becomes the
 * chooser target and the rest become extra initial choices.
 */
package com.fenratix.pasteasy.view.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.List;
import java.util.Stack;

public class IntentChooser
{
	//region Methods
	public static Intent createEmailOnlyChooserIntent(final Context context,
			final Intent source, CharSequence chooserTitle)
	{
		Stack<Intent> intentStack = new Stack<Intent>();
		// Used only to ask the package manager which activities handle mailto links.
		Intent dummyIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", "info@domain.com", null));
		List<ResolveInfo> resolveInfoList = context.getPackageManager()
				.queryIntentActivities(dummyIntent, 0);

		for(ResolveInfo resInfo : resolveInfoList)
		{
			Intent intent = new Intent(source);
			intent.setPackage(resInfo.activityInfo.packageName);

			intentStack.add(intent);
		}

		Intent chooserIntent;
		if(!intentStack.isEmpty())
		{
			chooserIntent = Intent.createChooser(intentStack.remove(0),
					chooserTitle);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					intentStack.toArray(new Parcelable[intentStack.size()]));
		}

		else
		{
			// With no mail app found, falls back to an unrestricted chooser for the source.
			chooserIntent = Intent.createChooser(source, chooserTitle);
		}

		return chooserIntent;
	}
	//endregion
}
