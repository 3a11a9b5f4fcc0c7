/*
 * Gives a transition a fixed epicenter. Every transition receives the same Rect object, so later
 * changes to that Rect move the epicenter.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback
{
	final Rect epicenter;

	public EpicenterRectCallback(final Rect inEpicenter)
	{
		super();
		epicenter = inEpicenter;
	}

	@Override
	public final Rect onGetEpicenter(final Transition transition)
	{
		return epicenter;
	}
}
