/*
 * A view centred in a parent that shows an icon and a line of text and then fades itself out.
 * Construction inflates the layout, applies styled attributes, starts fully transparent, creates a
 * Handler and a dismissal token, and registers a ToastLayoutListener on the view tree. show adds
 * the view to a parent and records the uptime at which it should hide. dismiss cancels the pending
 * hide runnable and runs a fade-out animation with ToastRemoveAnimatorListener attached. The
 * static accessors expose these values to code outside the class.
 */
package com.fenratix.pasteasy.view;

import com.fenratix.pasteasy.R$styleable;
import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;

import unnamed.ToastDismissRunnable;
import unnamed.ToastLayoutListener;
import unnamed.ToastRemoveAnimatorListener;

public class ActionConfirmToast extends RelativeLayout {
    private int animationDuration;
    private Interpolator interpolator;
    private Handler handler;
    private ViewGroup parentContainer;

    /**
     * Created once per toast, so dismiss can remove exactly this instance from the handler.
     */
    private final Runnable hideRunnable = new ToastDismissRunnable(this);

    /**
     * An absolute time on the SystemClock.uptimeMillis() clock, not a duration.
     */
    private long hideAtMs;
    /**
     * A private object used as the Handler token, so removeCallbacks in dismiss only cancels posts
     * made with this token.
     */
    private Object dismissToken;

    private final Animator.AnimatorListener fadeListener = new ToastRemoveAnimatorListener(this);

    /**
     * Static accessors for the layout and animator listeners.
     */
    public static int getAnimationDuration(ActionConfirmToast toast) {
        return toast.animationDuration;
    }

    public static Interpolator getFadeInterpolator(ActionConfirmToast toast) {
        return toast.interpolator;
    }

    public static Handler getDismissHandler(ActionConfirmToast toast) {
        return toast.handler;
    }

    public static Runnable getDismissRunnable(ActionConfirmToast toast) {
        return toast.hideRunnable;
    }

    public static Object getDismissToken(ActionConfirmToast toast) {
        return toast.dismissToken;
    }

    public static long getDismissTime(ActionConfirmToast toast) {
        return toast.hideAtMs;
    }

    public static ViewGroup getContainer(ActionConfirmToast toast) {
        return toast.parentContainer;
    }

    public ActionConfirmToast(Context context) {
        super(context);
        initialize(context, null);
    }

    public ActionConfirmToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ActionConfirmToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public void show(ViewGroup parent, long durationMs) {
        if (parent == null) {
            return;
        }

        //If the duration requested is <= 0 -> use a default value of 2 sec
        if (durationMs <= 0) {
            // With an uptime of 10000, durationMs 0 gives hideAtMs 12000, while durationMs 1500
            // would give 11500.
            hideAtMs = SystemClock.uptimeMillis() + 2000;
        }
        else {
            hideAtMs = SystemClock.uptimeMillis() + durationMs;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // addView throws if this view already has a parent, so show must not be called again
        // before the view has been removed.
        parent.addView(this, params);

        parentContainer = parent;
    }

    public void dismiss() {
        // The timed hide is cancelled first, so the runnable cannot fire after a manual dismissal.
        handler.removeCallbacks(hideRunnable, dismissToken);

        // Fades from the current alpha to 0 over animationDuration milliseconds with the
        // decelerate interpolator; fadeListener receives the animation callbacks.
        animate()
                .alpha(0)
                .setDuration(animationDuration)
                .setInterpolator(interpolator)
                .setListener(fadeListener);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // setDuration in dismiss uses this value as milliseconds.
        animationDuration = context.getResources().getInteger(R.integer.animation_duration);
        interpolator = new DecelerateInterpolator();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated views children of this layout, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.action_confirm_toast, this, true);

        ImageView iconView = (ImageView) findViewById(R.id.action_confirm_dialog_icon);
        EllipsizeTextView textView = (EllipsizeTextView) findViewById(R.id.action_confirm_dialog_text);

        final Resources.Theme theme = context.getTheme();

        if (theme != null) {
            TypedArray array = theme.
                    obtainStyledAttributes(
                            attrs,
                            R$styleable.ActionConfirmToast,
                            0,
                            0);

            if (array != null) {
                try {
                    // Index 3 is read as a drawable first and, when that gives null, as a colour
                    // int; a colour of 0 counts as unset and leaves the background alone.
                    Drawable background = array.getDrawable(3);

                    if (background == null) {
                        int colorFilter = array.getInt(3, 0);

                        if (colorFilter != 0) {
                            setBackgroundColor(colorFilter);
                        }
                    }
                    else {
                        setBackgroundDrawable(background);
                    }

                    Drawable iconDrawable = array.getDrawable(2);

                    if (iconDrawable != null) {
                        iconView.setImageDrawable(iconDrawable);
                    }

                    // As with the other ints here, 0 counts as no tint, so a fully transparent
                    // colour is never applied.
                    int iconColor = array.getInt(4, 0);

                    if (iconColor != 0) {
                        iconView.setColorFilter(iconColor);
                    }

                    textView.setText(array.getString(1));

                    int textColor = array.getInt(0, 0);

                    if (textColor != 0) {
                        textView.setTextColor(textColor);
                    }
                }
                finally {
                    // recycle runs in finally, so the TypedArray is released even when a read
                    // throws.
                    array.recycle();
                }
            }
        }
        
        // Starts fully transparent, so the toast is not seen until its alpha is raised.
        setAlpha(0);

        // Tied to the constructing thread's looper, so the toast must be built on a thread with a
        // looper, such as the main thread.
        handler = new Handler();
        dismissToken = new Object();

        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();

        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new ToastLayoutListener(this));
        }
    }
}
