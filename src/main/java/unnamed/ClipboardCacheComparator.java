/*
 * Orders ClipboardCache objects by handing the comparison to their own compareTo, so sorting with
 * it gives the caches' natural order.
 */
package unnamed;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistory;

import java.util.Comparator;

public final class ClipboardCacheComparator implements Comparator
{
    final ClipboardHistory history;

    private ClipboardCacheComparator(ClipboardHistory p_history)
    {
        this.history = p_history;
    }

    // accessor-style constructor; the byte argument is ignored
    public ClipboardCacheComparator(ClipboardHistory p_history, byte unused)
    {
        this(p_history);
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        // Both arguments must be ClipboardCache instances; any other type fails the cast with a
        // ClassCastException.
        return ((ClipboardCache) o1).compareTo((ClipboardCache) o2);
    }
}
