/*
 * A full-screen overlay that slides a grid of share targets up over a dimmed background and
 * removes itself when it slides away. show() queries the PackageManager for the intent, fills the
 * grid, adds the sheet to the given container and waits for the first layout pass. That layout
 * callback records the sheet height, builds per-mode ViewProperty maps that are stored as tags on
 * dimView and gridView, and starts the slide-in. applyState and animateToMode read those tags, so
 * they only work after initProperties has run. Animating to HIDDEN detaches the sheet and resets
 * listener and showing when the grid animation ends, which lets show() run again.
 */
package com.fenratix.pasteasy.view;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.adapter.ResolveInfoAdapter;
import com.fenratix.pasteasy.view.adapter.ResolveInfoAdapter$OnResolveInfoAdapterInteraction;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;
import com.fenratix.pasteasy.view.utility.ViewProperty;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareMenuSheet extends RelativeLayout
        implements CustomGridView$OnViewInteractionListener,
        ResolveInfoAdapter$OnResolveInfoAdapterInteraction {

    private final Context context;

    private int animDuration;
    private Interpolator interpolator;
    private boolean showing;
    /**
     * The sheet height; moving the grid's top to this value pushes it below the visible area.
     */
    private int hiddenY;
    /**
     * Computed in initProperties as the grid position that leaves about three rows showing; it is
     * used only in the HANGING property.
     */
    private int hangingY;

    private ViewGroup container;
    private View dimView;
    private StickyGridHeadersGridView gridView;

    private Intent shareIntent;
    private ShareMenuSheet$OnShareMenuInteractionListener listener;
    private ResolveInfo selfResolveInfo;

    /**
     * Sizes are only valid after the first layout, so the properties are built here, and the
     * listener removes itself so later layouts do not restart the slide-in.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 1. calculate the view offsets
            hiddenY = getHeight();

            // 2. initialize the properties for animation
            initProperties();

            // 3. slide the sheet in from the hidden position
            showInstantly();

            // 4. remove this view tree observer
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    public ShareMenuSheet(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ShareMenuSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ShareMenuSheet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    public void show(ViewGroup container, Intent shareIntent,
                     ShareMenuSheet$OnShareMenuInteractionListener listener) {
        // A second call is ignored while the sheet is still attached, including the gap before the
        // first layout sets showing and the slide-out before it is removed.
        if (!showing && getParent() == null) {
            this.listener = listener;
            this.shareIntent = shareIntent;
            List<ResolveInfo> resolveInfoList = context.getPackageManager()
                    .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

            selfResolveInfo = Utils.extractResolveInfo(resolveInfoList, context.getPackageName());

            ResolveInfoAdapter adapter = new ResolveInfoAdapter(context,
                    R.layout.share_menu_header, R.layout.resolve_info_item,
                    resolveInfoList, this);
            gridView.setAdapter(adapter);
            // Headers scroll along with the grid instead of staying pinned.
            gridView.setAreHeadersSticky(false);
            gridView.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(AdapterView<?> parent, View view, long id) {
                    ShareMenuSheet.this.listener.onShareViaPasteasy(ShareMenuSheet.this.shareIntent);
                }
            });

            // Registered before addView so that it catches the layout that attaching triggers.
            ViewTreeObserver obs = getViewTreeObserver();
            if (obs != null) {
                obs.addOnGlobalLayoutListener(layoutListener);
            }

            container.addView(this, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Kept so that the end of the HIDDEN animation can remove the sheet from this
            // container.
            this.container = container;
        }
    }

    /**
     * Snaps both views to their FULLSCREEN values, then animates to HIDDEN; it does nothing until
     * the layout callback has set showing.
     */
    public void hide() {
        if (showing) {
            applyState(ViewMode.FULLSCREEN);
            animateToMode(ViewMode.HIDDEN);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean processTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onResolveInfoClick(ResolveInfo resolveInfo) {
        // The intent gets a target only when a listener exists, but the sheet slides away in
        // either case.
        if (listener != null) {
            shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            listener.onShareMenuClick(shareIntent);
        }
        animateToMode(ViewMode.HIDDEN);
    }

    /**
     * ---------------------------------------------------
     * PRIVATE METHODS
     * ---------------------------------------------------
     */

    private void initView(Context context) {
        animDuration = getResources().getInteger(R.integer.animation_duration);
        interpolator = new BaseInterpolator();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this sheet, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.share_menu_sheet, this, true);

        dimView = findViewById(R.id.share_menu_dim);
        gridView = (StickyGridHeadersGridView) findViewById(R.id.share_menu_list);
    }

    private void initProperties() {
        // setup the properties for the dim view
        Map<ViewMode, ViewProperty> bgProps = new HashMap<>();
        // No alpha is set for FULLSCREEN or HANGING, so the ViewProperty defaults apply; only
        // HIDDEN fades the dim view to 0.
        ViewProperty fullBgProp = new ViewProperty();
        fullBgProp.setAnimDuration(animDuration);
        fullBgProp.setAnimInterpolator(interpolator);
        bgProps.put(ViewMode.FULLSCREEN, fullBgProp);
        ViewProperty hangingBgProp = new ViewProperty();
        hangingBgProp.setAnimDuration(animDuration);
        hangingBgProp.setAnimInterpolator(interpolator);
        bgProps.put(ViewMode.HANGING, hangingBgProp);
        ViewProperty hiddenBgProp = new ViewProperty();
        hiddenBgProp.setAlpha(0f);
        hiddenBgProp.setAnimDuration(animDuration);
        hiddenBgProp.setAnimInterpolator(interpolator);
        bgProps.put(ViewMode.HIDDEN, hiddenBgProp);
        dimView.setTag(bgProps);

        // setup the properties for the grid view
        Map<ViewMode, ViewProperty> listProps = new HashMap<>();
        ViewProperty fullListProp = new ViewProperty();
        // FULLSCREEN keeps the grid at the top position it got from layout.
        fullListProp.setY(gridView.getTop());
        fullListProp.setAnimDuration(animDuration);
        fullListProp.setAnimInterpolator(interpolator);
        listProps.put(ViewMode.FULLSCREEN, fullListProp);
        ViewProperty hangingListProp = new ViewProperty();
        // Padding plus three times the first child's height, so the grid must already have laid
        // out one child. For example, with hiddenY 1200, padding 16 and 16, and a child 200 high,
        // the offset is 632 and hangingY is 568.
        float offset = gridView.getPaddingTop() + gridView.getPaddingBottom() +
                (gridView.getChildAt(0).getHeight() * 3);
        hangingY = (int) (hiddenY - offset);
        hangingListProp.setY(hangingY);
        hangingListProp.setAnimDuration(animDuration);
        hangingListProp.setAnimInterpolator(interpolator);
        listProps.put(ViewMode.HANGING, hangingListProp);
        ViewProperty hiddenListProp = new ViewProperty();
        hiddenListProp.setY(hiddenY);
        hiddenListProp.setAnimDuration(animDuration);
        hiddenListProp.setAnimInterpolator(interpolator);
        listProps.put(ViewMode.HIDDEN, hiddenListProp);
        gridView.setTag(listProps);
    }

    /**
     * The sheet starts at the HIDDEN values and animates to FULLSCREEN. showing becomes true right
     * away, not when the animation ends.
     */
    private void showInstantly() {
        applyState(ViewMode.HIDDEN);
        animateToMode(ViewMode.FULLSCREEN);
        showing = true;
    }

    /**
     * Sets the stored values with no animation; it is used to fix a starting point before
     * animateToMode.
     */
    private void applyState(ViewMode mode) {
        // dim view
        Map<ViewMode, ViewProperty> bgProps = (Map<ViewMode, ViewProperty>) dimView.getTag();
        ViewProperty bgProp = bgProps.get(mode);
        dimView.setAlpha(bgProp.getAlpha());

        // grid view
        Map<ViewMode, ViewProperty> listProps = (Map<ViewMode, ViewProperty>) gridView.getTag();
        ViewProperty listProp = listProps.get(mode);
        gridView.setY(listProp.getY());
    }

    private void animateToMode(ViewMode mode) {
        // animate dim view
        Map<ViewMode, ViewProperty> bgProps = (Map<ViewMode, ViewProperty>) dimView.getTag();
        ViewProperty bgProp = bgProps.get(mode);
        // A null listener clears any listener left from an earlier animation on the dim view.
        dimView.animate().alpha(bgProp.getAlpha())
                .setDuration(animDuration)
                .setInterpolator(interpolator)
                .setListener(null);

        // animate grid view
        Map<ViewMode, ViewProperty> listProps = (Map<ViewMode, ViewProperty>) gridView.getTag();
        ViewProperty listProp = listProps.get(mode);
        gridView.animate().y(listProp.getY())
                .setDuration(animDuration)
                .setInterpolator(interpolator);

        // Only the grid animation carries the end listener, and both views use the same duration,
        // so the grid's finish marks the end of the whole slide-out.
        if (mode == ViewMode.HIDDEN) {
            gridView.animate().setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Detaching here, with showing reset below, is what lets a later show() pass
                    // its guard.
                    container.removeView(ShareMenuSheet.this);
                    if (listener != null) {
                        listener = null;
                    }
                    showing = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        else {
            // The animator keeps its listener between animations, so without this reset a later
            // slide-in would still remove the sheet when it ends.
            gridView.animate().setListener(null);
        }
    }
}
