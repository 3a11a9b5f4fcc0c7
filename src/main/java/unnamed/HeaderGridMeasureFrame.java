/*
 * A frame whose width is pinned to the grid's measured width minus the grid's left and right
 * padding, keeping the incoming width mode and height spec.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import com.fenratix.pasteasy.view.HeaderGridView;

public final class HeaderGridMeasureFrame extends FrameLayout {

    final HeaderGridView view;

    public HeaderGridMeasureFrame(HeaderGridView uiView, Context context) {
        super(context);
        view = uiView;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 1080-pixel grid with 16 pixels of padding on each side measures this
        // frame at 1048.
        final int width = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
