/*
 * Holds a title and the plain text of some HTML content.
 */
package com.fenratix.pasteasy.view.utility;

import android.text.Html;

public class WebContent
{
	//region Fields
	private final String title;
	private final String content;
	//endregion

	//region Constructor
	public WebContent(String title, String content, Html.TagHandler tagHandler)
	{
		this.title = title;
		// Parsed with the given tag handler and no image getter, then turned into plain text and
		// trimmed at both ends.
		this.content = Html.fromHtml(content, null, tagHandler).toString().trim();
	}
	//endregion

	//region Properties
	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}
	//endregion
}
