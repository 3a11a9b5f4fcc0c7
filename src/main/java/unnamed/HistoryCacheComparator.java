/*
 * Orders clipboard history entries by passing the comparison to ClipboardCache. Both arguments
 * must be ClipboardCache instances, or the casts throw ClassCastException.
 */
package unnamed;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.test.History;

import java.util.Comparator;

public final class HistoryCacheComparator implements Comparator
{
	final History history;

	private HistoryCacheComparator(final History inHistory)
	{
		history = inHistory;
	}

	public HistoryCacheComparator(final History inHistory, final byte marker)
	{
		this(inHistory);
	}

	@Override
	public final int compare(Object object, Object object1)
	{
		final ClipboardCache clipboardCache = (ClipboardCache) object;
      	final ClipboardCache clipboardCache1 = (ClipboardCache) object1;
      	// The sign and ordering come entirely from ClipboardCache.compareTo, so the history sort
      	// order is set there.
      	return clipboardCache.compareTo(clipboardCache1);
	}
}
