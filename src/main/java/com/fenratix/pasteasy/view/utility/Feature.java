package com.fenratix.pasteasy.view.utility;

/**
 * One feature row of the pro pack screen: icon, title and summary.
 */
public class Feature
{
	//region Fields
	private final int iconResourceId;
	/**
	 * Stored as given, with no null check.
	 */
	private final String title;
	private final String summary;
	//endregion

	//region Constructor
	public Feature(int iconResourceId, String title, String summary)
	{
		// All three fields are final, so a Feature never changes after it is built.
		this.iconResourceId = iconResourceId;
		this.title = title;
		this.summary = summary;
	}
	//endregion

	//region Properties
	public int getIconResouceId()
	{
		return iconResourceId;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSummary()
	{
		return summary;
	}
	//endregion
}
