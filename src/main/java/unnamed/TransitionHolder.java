/*
 * Mutable holder for a view, its container, a tag and a ready flag; the byte argument is ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class TransitionHolder {
    public View view;
    public ViewGroup container;
    public Object tag;
    public boolean ready;

    private TransitionHolder() {
    }

    public TransitionHolder(byte b) {
        this();
    }
}
