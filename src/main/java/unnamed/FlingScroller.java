/*
 * Picks a Scroller below the Gingerbread API level and an OverScroller otherwise, and records that
 * choice in legacy. Only the matching field is created and the other stays null, so callers must
 * branch on legacy before using either one.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.fenratix.pasteasy.view.TouchImageView;

@TargetApi(9)
public final class FlingScroller {
    boolean legacy;
    Scroller scroller;
    OverScroller overScroller;
    final TouchImageView view;

    public FlingScroller(TouchImageView view, Context context) {
        this.view = view;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            legacy = true;
            scroller = new Scroller(context);
        } else {
            legacy = false;
            overScroller = new OverScroller(context);
        }
    }

}
