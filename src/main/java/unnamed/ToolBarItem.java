/*
 * Data for one toolbar entry: id, icon and label are fixed at construction, while tint, text size
 * and typeface stay at 0, 0 and null until a caller sets them.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class ToolBarItem {

    public final int id;
    public final Drawable icon;
    public final String label;
    public int tint;
    public float textSize;
    public Typeface typeface;

    public ToolBarItem(int id, String label, Drawable drawable, byte unused) {
        this(id, label, drawable);
    }

    private ToolBarItem(int id, String label, Drawable drawable) {
        this.id = id;
        this.icon = drawable;
        this.label = label;
    }

}
