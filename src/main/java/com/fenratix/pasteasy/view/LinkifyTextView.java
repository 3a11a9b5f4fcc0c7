/*
 * A text view that makes ClickableSpan links in its text respond to touches by hit-testing them
 * itself. On down or up it converts the touch point to a character offset through the text layout
 * and looks for a ClickableSpan there. A down selects the span's range and an up fires its
 * onClick, and either one is consumed. Every other touch, and any touch that misses a link,
 * returns false without calling the superclass.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LinkifyTextView extends EllipsizeTextView {

    public LinkifyTextView(Context context) {
        super(context);
    }

    public LinkifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            // Only setSelection needs Spannable text; other Spanned text still gets link clicks.
            Spanned sText = (Spanned) text;
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Moves view coordinates into layout coordinates: padding is removed and scroll
                // added. Example: a touch at x=60 with 16 px left padding and no scroll maps to
                // x=44.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range at the offset returns the spans that cover that character. If
                // several overlap, only the first is used.
                ClickableSpan[] link = sText.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(this);
                    } else if (action == MotionEvent.ACTION_DOWN && sText instanceof Spannable) {
                        Selection.setSelection((Spannable) sText,
                                sText.getSpanStart(link[0]),
                                sText.getSpanEnd(link[0]));
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
