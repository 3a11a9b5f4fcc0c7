/*
 * Records the generic type CircularArrayList of ClipboardCache for Gson. Subclassing TypeToken
 * keeps the element type available at runtime, so a stored list comes back with typed
 * ClipboardCache entries.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.utility.CircularArrayList;
import com.fenratix.pasteasy.core.utility.Persistent;

public final class ClipboardCacheListTypeToken extends TypeToken<CircularArrayList<ClipboardCache>>
{
	final Persistent persistent;

	public ClipboardCacheListTypeToken(final Persistent inPersistent)
	{
		super();
		persistent = inPersistent;
	}
}
