/*
 * A second TypeToken for CircularArrayList of ClipboardCache. Because it is a subclass, Gson can
 * read the full generic type when it deserializes the clipboard cache list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.utility.CircularArrayList;
import com.fenratix.pasteasy.core.utility.Persistent;

public final class ClipboardCacheListTypeTokenAlt extends TypeToken<CircularArrayList<ClipboardCache>>
{
	final Persistent persistent;

	public ClipboardCacheListTypeTokenAlt(final Persistent inPersistent)
	{
		super();
		persistent = inPersistent;
	}
}
