package com.fenratix.pasteasy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;
import com.fenratix.pasteasy.view.utility.ViewProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConnectIdViewClickListener;
import unnamed.ConnectIdViewCollapseAnimationListener;
import unnamed.ConnectIdViewExpandAnimationListener;
import unnamed.ConnectIdViewFullScreenAnimationListener;
import unnamed.ConnectIdViewHiddenAnimationListener;
import unnamed.ConnectIdViewLayoutListener;

/**
 * Container for the device list, code title, QR image and instruction texts. Each child's position
 * per ViewMode lives in a Map<ViewMode, ViewProperty> stored as its view tag. Every transit and
 * apply method casts getTag() to that map, so none of them may run before buildViewProperties has
 * set the tags, or they fail on a null map.
 */
public class ConnectIdView extends RelativeLayout implements ConnectDeviceListView.OnViewInteractionListener {

    /**
     * Interactions of {@link ConnectIdView} reported to its host.
     */
    public interface OnViewInteractionListener {
        /**
         * Called on a click of the snap image.
         */
        void onSnapClick();

        /**
         * Called when the relevant animation has been completed.
         */
        void onIdHiddenCompleted();

        /**
         * Called when the relevant animation has been completed.
         */
        void onIdFullScreenCompleted();

        /**
         * Called when the device list has been animated to hidden.
         */
        void onLisHiddenCompleted();

        /**
         * Called when the device list has been animated to full screen.
         */
        void onListFullScreenCompleted();

        /**
         * Called when a kick has been done.
         *
         * @param deviceInfo Information about the kicked device.
         */
        void onKick(DeviceInfo deviceInfo);
    }

    private OnViewInteractionListener viewInteractionListener;

    private ConnectDeviceListView deviceList;
    private EllipsizeTextView pasteCodeTitle;
    private EllipsizeTextView instructionText;
    private ImageView qrImage;

    private int animDuration;
    private Interpolator animInterpolator;

    private LinearLayout sideInstruction;

    // Values for view elements
    private float navBarHeight;
    private float qrBarHeight;
    // X offset of right side items
    private int anchorX;
    // offset to move when the container view is open
    private int openOffset;
    // offset to translate other items considering the parallax effect
    private int parallaxOffset;
    private float qrCodeMargin;
    private float qrCodeScale;
    private float qrCodeSize;

    /**
     * Constructor for <code>ConnectIdView</code>.
     *
     * @param context The context of current {@link ConnectIdView}.
     */
    public ConnectIdView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Constructor for <code>ConnectIdView</code>.
     *
     * @param context The context of current {@link ConnectIdView}.
     * @param attrs View attributes.
     */
    public ConnectIdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Constructor for <code>ConnectIdView</code>.
     *
     * @param context The context of current {@link ConnectIdView}.
     * @param attrs View attributes.
     * @param defStyle Style defined via view attributes.
     */
    public ConnectIdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Sets the {@link OnViewInteractionListener} since 'this' is just
     * a view.
     *
     * @param listener A {@link OnViewInteractionListener} instance
     * which wants to listen to the interactions specified via
     * {@link OnViewInteractionListener}.
     */
    public void setViewInteractionListener(OnViewInteractionListener listener) {
        viewInteractionListener = listener;
    }

    /**
     * Sets the initial list of items.
     *
     * @param infoList Initial list of {@link DeviceInfo}.
     */
    public void setInfoList(List<DeviceInfo> infoList) {
        deviceList.setInfoList(infoList);
    }

    /**
     * Used to update the list of items.
     *
     * @param infoList Updated list of {@link DeviceInfo}.
     */
    public void updateInfoList(List<DeviceInfo> infoList) {
        deviceList.update(infoList);
    }

    /**
     * Animate the view from {@link ViewMode#OPEN} to {@link ViewMode#NORMAL}.
     *
     * @param animate The flag to specify if animation is needed.
     */
    public void transitOpenToNormal(boolean animate) {
        // Always show the view.
        setVisibility(View.VISIBLE);
        // The jump to the start state comes first so the animation always starts from OPEN
        // positions, even if a previous animation stopped midway.
        if (animate) {
            applyModeState(ViewMode.OPEN);
            ViewProperty containerProperty = ((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.NORMAL);
            animate()
                    .y(containerProperty.getY())
                    .setDuration(animDuration)
                    .setInterpolator(animInterpolator)
                    .setListener(new ConnectIdViewFullScreenAnimationListener(this));
            applyModeAnimated(true, false, ViewMode.NORMAL);
            deviceList.showHidden(true);
        } else {
            setY((((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.NORMAL)).getY());
            applyModeAnimated(false, false, ViewMode.NORMAL);
            deviceList.showHidden(false);
        }
    }

    /**
     * Animate the view from {@link ViewMode#NORMAL} to {@link ViewMode#OPEN}.
     *
     * @param animate The flag to specify if animation is needed.
     */
    public void transitNormalToOpen(boolean animate) {
        // Always show the view.
        setVisibility(View.VISIBLE);
        if (animate) {
            applyModeState(ViewMode.NORMAL);
            ViewProperty containerProperty = ((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.OPEN);
            animate()
                    .y(containerProperty.getY())
                    .setDuration(animDuration)
                    .setInterpolator(animInterpolator)
                    .setListener(new ConnectIdViewHiddenAnimationListener(this));
            applyModeAnimated(true, false, ViewMode.OPEN);
            deviceList.showHidden(true);
        } else {
            setY((((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.OPEN)).getY());
            applyModeAnimated(false, false, ViewMode.OPEN);
            deviceList.showHidden(false);
        }
    }

    /**
     * Animate the view from {@link ViewMode#NORMAL} to {@link ViewMode#CONNECTED}.
     *
     * @param animate The flag to specify if animation is needed.
     */
    public void transitNormalToConnected(boolean animate) {
        // Always show the view.
        setVisibility(View.VISIBLE);
        if (animate) {
            applyModeState(ViewMode.NORMAL);
            // The container y does not change here, since NORMAL and CONNECTED share it, so no
            // container animation or completion listener is started.
            applyModeAnimated(true, false, ViewMode.CONNECTED);
            deviceList.showFullScreen(true);
        } else {
            setY((((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.NORMAL)).getY());
            applyModeAnimated(false, false, ViewMode.CONNECTED);
            deviceList.showFullScreen(false);
        }
        // The QR click is disabled while connected and restored in transitConnectedToNormal. Both
        // OPEN-to-CONNECTED and NORMAL-to-CONNECTED clear it.
        qrImage.setOnClickListener(null);
    }

    /**
     * Animate the view from {@link ViewMode#CONNECTED} to {@link ViewMode#NORMAL}.
     *
     * @param animate The flag to specify if animation is needed.
     */
    public void transitConnectedToNormal(boolean animate) {
        // Always show the view.
        setVisibility(View.VISIBLE);
        if (animate) {
            applyModeState(ViewMode.CONNECTED);
            // This is the only caller that passes isExpandingAnim = true, so the NORMAL start
            // delays are used only when leaving CONNECTED.
            applyModeAnimated(true, true, ViewMode.NORMAL);
            deviceList.showHidden(true);
        } else {
            setY((((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.NORMAL)).getY());
            applyModeAnimated(false, false, ViewMode.NORMAL);
            deviceList.showHidden(false);
        }
        qrImage.setOnClickListener(imageClickListener);
    }

    /**
     * Animate the view from {@link ViewMode#OPEN} to {@link ViewMode#CONNECTED}.
     *
     * @param animate The flag to specify if animation is needed.
     */
    public void transitOpenToConnected(boolean animate) {
        // Always show the view.
        setVisibility(View.VISIBLE);
        if (animate) {
            // Children are placed at CONNECTED positions shifted by openOffset - parallaxOffset,
            // relative to a container still at its OPEN y. As the container animates down by
            // openOffset, they then animate into their true CONNECTED spots.
            setY((((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.OPEN)).getY());

            ViewProperty sideProperty = (((Map<ViewMode, ViewProperty>) sideInstruction.getTag())
                    .get(ViewMode.CONNECTED));
            sideInstruction.setX(sideProperty.getX());
            sideInstruction.setY(sideProperty.getY() + openOffset - parallaxOffset);
            sideInstruction.setAlpha(sideProperty.getAlpha());

            ViewProperty titleProperty = (((Map<ViewMode, ViewProperty>) pasteCodeTitle.getTag())
                    .get(ViewMode.CONNECTED));
            pasteCodeTitle.setY(titleProperty.getY() + openOffset - parallaxOffset);

            ViewProperty qrProperty = (((Map<ViewMode, ViewProperty>) qrImage.getTag())
                    .get(ViewMode.CONNECTED));
            qrImage.setX(qrProperty.getX());
            qrImage.setY(qrProperty.getY() + openOffset - parallaxOffset);
            qrImage.setScaleX(qrProperty.getScaleX());
            qrImage.setScaleY(qrProperty.getScaleY());

            ViewProperty instructionProperty = (((Map<ViewMode, ViewProperty>) instructionText.getTag())
                    .get(ViewMode.CONNECTED));
            instructionText.setY(instructionProperty.getY() + openOffset - parallaxOffset);
            instructionText.setAlpha(instructionProperty.getAlpha());

            ViewProperty containerProperty = (((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.CONNECTED));
            animate()
                    .y(containerProperty.getY())
                    .setDuration(animDuration)
                    .setInterpolator(animInterpolator)
                    .setListener(new ConnectIdViewExpandAnimationListener(this));
            applyModeAnimated(true, false, ViewMode.CONNECTED);
            deviceList.showFullScreen(true);
        } else {
            // As in the other non-animated branches, the container y is set to the target mode.
            setY((((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.CONNECTED)).getY());
            applyModeAnimated(false, false, ViewMode.CONNECTED);
            deviceList.showFullScreen(false);
        }
        qrImage.setOnClickListener(null);
    }

    /**
     * Animate the view from {@link ViewMode#CONNECTED} to {@link ViewMode#OPEN}.
     *
     * @param animate The flag to specify if animation is needed.
     */
    public void transitConnectedToOpen(boolean animate) {
        // Always show the view.
        setVisibility(View.VISIBLE);
        if (animate) {
            applyModeState(ViewMode.CONNECTED);

            // This is the reverse of transitOpenToConnected: the children aim for CONNECTED
            // positions offset by openOffset - parallaxOffset, so they stay visually put while the
            // container rises.
            ViewProperty containerProperty = (((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.OPEN));
            animate()
                    .y(containerProperty.getY())
                    .setDuration(animDuration)
                    .setInterpolator(animInterpolator)
                    .setListener(new ConnectIdViewCollapseAnimationListener(this));

            ViewProperty sideProperty = (((Map<ViewMode, ViewProperty>) sideInstruction.getTag())
                    .get(ViewMode.CONNECTED));
            sideInstruction.animate()
                    .x(sideProperty.getX())
                    .y(sideProperty.getY() + openOffset - parallaxOffset)
                    .alpha(sideProperty.getAlpha())
                    .setDuration(sideProperty.getAnimDuration())
                    .setStartDelay(sideProperty.getStartDelay())
                    .setInterpolator(sideProperty.getAnimInterpolator())
                    .setListener(null);

            ViewProperty titleProperty = (((Map<ViewMode, ViewProperty>) pasteCodeTitle.getTag())
                    .get(ViewMode.CONNECTED));
            pasteCodeTitle.animate()
                    .x(titleProperty.getX())
                    .y(titleProperty.getY() + openOffset - parallaxOffset)
                    .scaleX(titleProperty.getScaleX())
                    .scaleY(titleProperty.getScaleY())
                    .setDuration(titleProperty.getAnimDuration())
                    .setStartDelay(titleProperty.getStartDelay())
                    .setInterpolator(titleProperty.getAnimInterpolator())
                    .setListener(null);

            ViewProperty qrProperty = (((Map<ViewMode, ViewProperty>) qrImage.getTag())
                    .get(ViewMode.CONNECTED));
            qrImage.animate()
                    .x(qrProperty.getX())
                    .y(qrProperty.getY() + openOffset - parallaxOffset)
                    .scaleX(qrProperty.getScaleX())
                    .scaleY(qrProperty.getScaleY())
                    .setDuration(qrProperty.getAnimDuration())
                    .setStartDelay(qrProperty.getStartDelay())
                    .setInterpolator(qrProperty.getAnimInterpolator())
                    .setListener(null);

            ViewProperty instructionProperty = (((Map<ViewMode, ViewProperty>) instructionText.getTag())
                    .get(ViewMode.CONNECTED));
            instructionText.animate()
                    .alpha(instructionProperty.getAlpha())
                    .y(instructionProperty.getY() + openOffset - parallaxOffset)
                    .setDuration(instructionProperty.getAnimDuration())
                    .setStartDelay(instructionProperty.getStartDelay())
                    .setInterpolator(instructionProperty.getAnimInterpolator())
                    .setListener(null);
            deviceList.showHidden(true);
        } else {
            setY((((Map<ViewMode, ViewProperty>) getTag())
                    .get(ViewMode.OPEN)).getY());
            applyModeAnimated(false, false, ViewMode.OPEN);
            deviceList.showHidden(false);
        }
    }

    /**
     * Updates the bitmap for the hosting QR image.
     *
     * @param bitmap The bitmap of the QR image.
     */
    public void update(Bitmap bitmap) {
        qrImage.setImageBitmap(bitmap);
    }

    /**
     * Implementation for {@link ConnectDeviceListView.OnViewInteractionListener}.
     */

    /**
     * Called when a kick has been done.
     *
     * @param info The {@link DeviceInfo} of the kicked device.
     */
    @Override
    public void onKick(DeviceInfo info) {
        if (viewInteractionListener != null) {
            viewInteractionListener.onKick(info);
        }
    }

    /**
     * Called when the device list has been animated to hidden.
     */
    @Override
    public void onLisHiddenCompleted() {
        if (viewInteractionListener != null) {
            viewInteractionListener.onLisHiddenCompleted();
        }
    }

    /**
     * Called when the device list has been animated to full screen.
     */
    @Override
    public void onListFullScreenCompleted() {
        if (viewInteractionListener != null) {
            viewInteractionListener.onListFullScreenCompleted();
        }
    }

    /**
     * Initializes all the child views of {@link ConnectIdView}.
     *
     * @param context The {@link Context} of current {@link ConnectIdView}.
     */
    private void initViews(Context context) {
        int width, height;
        navBarHeight = getResources().getDimension(R.dimen.navigation_bar_height);
        qrBarHeight = getResources().getDimension(R.dimen.qr_bar_height);

        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.qr_code_image_scale, typedValue, true);
        qrCodeScale = typedValue.getFloat();
        qrCodeSize = getResources().getDimension(R.dimen.qr_code_image_size);

        // Consider the margin is typically the difference of qrBarHeight and the imageview height.
        // Note: Just consider the image height since it should be same as the width.
        qrCodeMargin = (qrBarHeight - (qrCodeSize * qrCodeScale)) / 2;

        animDuration = context.getResources().getInteger(R.integer.animation_duration);
        // Read as an integer resource, so the parallax shift is in whole pixels. It is subtracted
        // from openOffset for the children, so they trail the container by this amount in OPEN.
        parallaxOffset = context.getResources().getInteger(R.integer.animation_parallax);

        animInterpolator = new BaseInterpolator();

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.connect_id, this, true);

        deviceList = (ConnectDeviceListView) findViewById(R.id.group_id_connect_list);
        deviceList.setViewInteractionListener(this);

        pasteCodeTitle = (EllipsizeTextView) findViewById(R.id.group_id_pasteasy_code_title);
        // Set the device name
        pasteCodeTitle.setText(String.format(getResources().getString(R.string.group_id_group_code), Utils.getDeviceName()));
        instructionText = (EllipsizeTextView) findViewById(R.id.group_id_instruction);

        qrImage = (ImageView) findViewById(R.id.group_id_image);
        qrImage.setOnClickListener(imageClickListener);

        sideInstruction = (LinearLayout) findViewById(R.id.group_id_side_instruction_placeholder);

        width = context.getResources().getDisplayMetrics().widthPixels;
        height = (int) qrBarHeight;
        // Fills the bottom bar to the right of the QR square. Both width and height derive from
        // qrBarHeight, so changing the bar height resizes this too.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (width - qrBarHeight), height);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        sideInstruction.setLayoutParams(layoutParams);

        // Consider the margin is typically the difference of qrBarHeight and the imageview height.
        // Note: Just consider the image height since it should be same as the width.
        sideInstruction.setPadding(0, 0, (int) qrCodeMargin, 0);

        // Child positions are known only after layout, so the property maps are built from the
        // global layout callback rather than here.
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ConnectIdViewLayoutListener(this);

    /**
     * Snaps the container and all children to a mode without animation, used as the starting state
     * before animating to another mode.
     */
    private void applyModeState(ViewMode viewMode) {
        // Apply the y of the group container view
        setY((((Map<ViewMode, ViewProperty>) getTag())
                .get(viewMode)).getY());

        // Apply the x,y of the other coherent animation effects views
        ViewProperty sideProperty = (((Map<ViewMode, ViewProperty>) sideInstruction.getTag())
                .get(viewMode));
        sideInstruction.setX(sideProperty.getX());
        sideInstruction.setY(sideProperty.getY());
        sideInstruction.setAlpha(sideProperty.getAlpha());

        ViewProperty titleProperty = (((Map<ViewMode, ViewProperty>) pasteCodeTitle.getTag())
                .get(viewMode));
        pasteCodeTitle.setX(titleProperty.getX());
        pasteCodeTitle.setY(titleProperty.getY());

        ViewProperty qrProperty = (((Map<ViewMode, ViewProperty>) qrImage.getTag())
                .get(viewMode));
        qrImage.setX(qrProperty.getX());
        qrImage.setY(qrProperty.getY());
        qrImage.setScaleX(qrProperty.getScaleX());
        qrImage.setScaleY(qrProperty.getScaleY());

        ViewProperty instructionProperty = (((Map<ViewMode, ViewProperty>) instructionText.getTag())
                .get(viewMode));
        instructionText.setY(instructionProperty.getY());
        instructionText.setAlpha(instructionProperty.getAlpha());
    }

    /**
     * x,y offsets for each mode are set as tags on the child views. These offset
     * values are then used to move or animate the views to the given mode.
     *
     * @param animate boolean flag to specify if animation is needed
     * @param isExpandingAnim boolean flag to specify if the stored start delays are applied
     * @param viewMode the mode which the x,y offsets are fetched for the animations
     */
    private void applyModeAnimated(boolean animate, boolean isExpandingAnim, ViewMode viewMode) {
        // setListener(null) in the animated branch clears any listener left on a reused
        // ViewPropertyAnimator, so only the container animation reports completion.
        if (!animate) {
            // For no animation, we directly apply final values of the mode.
            ViewProperty sideProperty = (((Map<ViewMode, ViewProperty>) sideInstruction.getTag())
                    .get(viewMode));
            sideInstruction.setX(sideProperty.getX());
            sideInstruction.setY(sideProperty.getY());
            sideInstruction.setAlpha(sideProperty.getAlpha());

            ViewProperty titleProperty = (((Map<ViewMode, ViewProperty>) pasteCodeTitle.getTag())
                    .get(viewMode));
            pasteCodeTitle.setX(titleProperty.getX());
            pasteCodeTitle.setY(titleProperty.getY());

            ViewProperty qrProperty = (((Map<ViewMode, ViewProperty>) qrImage.getTag())
                    .get(viewMode));
            qrImage.setX(qrProperty.getX());
            qrImage.setY(qrProperty.getY());
            qrImage.setScaleX(qrProperty.getScaleX());
            qrImage.setScaleY(qrProperty.getScaleY());

            ViewProperty instructionProperty = (((Map<ViewMode, ViewProperty>) instructionText.getTag())
                    .get(viewMode));
            instructionText.setY(instructionProperty.getY());
            instructionText.setAlpha(instructionProperty.getAlpha());
        } else {
            ViewProperty sideProperty = (((Map<ViewMode, ViewProperty>) sideInstruction.getTag())
                            .get(viewMode));
            sideInstruction.animate()
                    .x(sideProperty.getX())
                    .y(sideProperty.getY())
                    .alpha(sideProperty.getAlpha())
                    .setDuration(sideProperty.getAnimDuration())
                    .setStartDelay(isExpandingAnim ? sideProperty.getStartDelay() : 0)
                    .setInterpolator(sideProperty.getAnimInterpolator())
                    .setListener(null);

            ViewProperty titleProperty = (((Map<ViewMode, ViewProperty>) pasteCodeTitle.getTag())
                    .get(viewMode));
            pasteCodeTitle.animate()
                    .x(titleProperty.getX())
                    .y(titleProperty.getY())
                    .scaleX(titleProperty.getScaleX())
                    .scaleY(titleProperty.getScaleY())
                    .setDuration(titleProperty.getAnimDuration())
                    .setStartDelay(isExpandingAnim ? titleProperty.getStartDelay() : 0)
                    .setInterpolator(titleProperty.getAnimInterpolator())
                    .setListener(null);

            ViewProperty qrProperty = (((Map<ViewMode, ViewProperty>) qrImage.getTag())
                    .get(viewMode));
            qrImage.animate()
                    .x(qrProperty.getX())
                    .y(qrProperty.getY())
                    .scaleX(qrProperty.getScaleX())
                    .scaleY(qrProperty.getScaleY())
                    .setDuration(qrProperty.getAnimDuration())
                    .setStartDelay(isExpandingAnim ? qrProperty.getStartDelay() : 0)
                    .setInterpolator(qrProperty.getAnimInterpolator())
                    .setListener(null);

            ViewProperty instructionProperty = (((Map<ViewMode, ViewProperty>) instructionText.getTag())
                    .get(viewMode));
            instructionText.animate()
                    .alpha(instructionProperty.getAlpha())
                    .y(instructionProperty.getY())
                    .setDuration(instructionProperty.getAnimDuration())
                    .setStartDelay(isExpandingAnim ? instructionProperty.getStartDelay() : 0)
                    .setInterpolator(instructionProperty.getAnimInterpolator())
                    .setListener(null);
        }
    }

    /**
     * Builds the per-mode {@link ViewProperty} maps and stores them as tags of the
     * container and its child views.
     *
     * @param connectIdView Instance of {@link ConnectIdView} used as input.
     */
    public static void buildViewProperties(ConnectIdView connectIdView) {
        Map<ViewMode, ViewProperty> containerProperties = new HashMap<>();

        // Build the normal view property
        ViewProperty containerNormalProperty = new ViewProperty();
        containerNormalProperty.setX(connectIdView.getLeft());
        containerNormalProperty.setY(connectIdView.getTop());
        containerNormalProperty.setAnimDuration(connectIdView.animDuration);
        containerNormalProperty.setAnimInterpolator(connectIdView.animInterpolator);
        // NORMAL and CONNECTED share the laid-out top, so the container itself does not move
        // between them; only the children and the device list change.
        containerProperties.put(ViewMode.NORMAL, containerNormalProperty);

        // Build the connected view property
        ViewProperty containerStoredProperty = new ViewProperty();
        containerStoredProperty.setX(connectIdView.getLeft());
        containerStoredProperty.setY(connectIdView.getTop());
        containerStoredProperty.setAnimDuration(connectIdView.animDuration);
        containerStoredProperty.setAnimInterpolator(connectIdView.animInterpolator);
        containerProperties.put(ViewMode.CONNECTED, containerStoredProperty);

        // Build the open view property
        ViewProperty containerOpenProperty = new ViewProperty();
        containerOpenProperty.setX(connectIdView.getLeft());
        // OPEN lifts the whole container up by openOffset. That is why the children's OPEN and
        // CONNECTED positions add openOffset back, keeping them in place on screen while the
        // container slides.
        containerOpenProperty.setY(-connectIdView.openOffset);
        containerOpenProperty.setAnimDuration(connectIdView.animDuration);
        containerOpenProperty.setAnimInterpolator(connectIdView.animInterpolator);
        containerProperties.put(ViewMode.OPEN, containerOpenProperty);

        connectIdView.setTag(containerProperties);

        // Title properties
        Map<ViewMode, ViewProperty> titleProperties = new HashMap<>();

        ViewProperty titleNormalProperty = new ViewProperty();
        titleNormalProperty.setX(connectIdView.pasteCodeTitle.getLeft());
        titleNormalProperty.setY(connectIdView.pasteCodeTitle.getTop());
        titleNormalProperty.setAnimDuration(connectIdView.animDuration);
        // Only the NORMAL entries carry a start delay, 30% of animDuration. For example, 300 ms
        // gives a 90 ms delay. applyModeAnimated uses it only when isExpandingAnim is true, which
        // only transitConnectedToNormal passes.
        titleNormalProperty.setStartDelay((long) (connectIdView.animDuration * 0.3f));
        titleNormalProperty.setAnimInterpolator(connectIdView.animInterpolator);
        titleProperties.put(ViewMode.NORMAL, titleNormalProperty);

        ViewProperty titleConnectedProperty = new ViewProperty();
        titleConnectedProperty.setX(connectIdView.pasteCodeTitle.getLeft());
        // Negative y places the title above the container by the nav bar height, so in CONNECTED
        // it is pushed out of view.
        titleConnectedProperty.setY(-connectIdView.navBarHeight);
        titleConnectedProperty.setAnimDuration(connectIdView.animDuration);
        titleConnectedProperty.setAnimInterpolator(connectIdView.animInterpolator);
        titleProperties.put(ViewMode.CONNECTED, titleConnectedProperty);

        ViewProperty titleOpenProperty = new ViewProperty();
        titleOpenProperty.setX(connectIdView.pasteCodeTitle.getLeft());
        titleOpenProperty.setY(connectIdView.pasteCodeTitle.getTop()
                + connectIdView.openOffset - connectIdView.parallaxOffset);
        titleOpenProperty.setAnimDuration(connectIdView.animDuration);
        titleOpenProperty.setAnimInterpolator(connectIdView.animInterpolator);
        titleProperties.put(ViewMode.OPEN, titleOpenProperty);

        connectIdView.pasteCodeTitle.setTag(titleProperties);

        // QR image properties
        Map<ViewMode, ViewProperty> qrProperties = new HashMap<>();

        ViewProperty qrNormalProperty = new ViewProperty();
        qrNormalProperty.setX(connectIdView.qrImage.getLeft());
        qrNormalProperty.setY(connectIdView.qrImage.getTop());
        qrNormalProperty.setScaleX(1.0f);
        qrNormalProperty.setScaleY(1.0f);
        qrNormalProperty.setAnimDuration(connectIdView.animDuration);
        qrNormalProperty.setStartDelay((long) (connectIdView.animDuration * 0.3f));
        qrNormalProperty.setAnimInterpolator(connectIdView.animInterpolator);
        qrProperties.put(ViewMode.NORMAL, qrNormalProperty);

        ViewProperty qrConnectedProperty = new ViewProperty();
        // Vertical shift caused by scaling a non-square image around its center
        float scaledOffset = (connectIdView.qrImage.getHeight() - connectIdView.qrImage.getWidth())
                * connectIdView.qrCodeScale / 2.0f;
        // Places the scaled QR inside the bottom bar: open offset minus nav bar, back up by the
        // bar height, then down by the margin. It relies on openOffset having been set before this
        // runs.
        float qrConnectedY = connectIdView.openOffset - connectIdView.navBarHeight
                - connectIdView.qrBarHeight + connectIdView.qrCodeMargin - scaledOffset;
        // The x is the plain margin, not left plus margin, so the scaled QR sits at the bar's left
        // edge inset by qrCodeMargin. This ignores the x-shift that scaling about the centre also
        // causes.
        qrConnectedProperty.setX(connectIdView.qrCodeMargin);
        qrConnectedProperty.setY(qrConnectedY);
        qrConnectedProperty.setScaleX(connectIdView.qrCodeScale);
        qrConnectedProperty.setScaleY(connectIdView.qrCodeScale);
        qrConnectedProperty.setAnimDuration(connectIdView.animDuration);
        qrConnectedProperty.setAnimInterpolator(connectIdView.animInterpolator);
        qrProperties.put(ViewMode.CONNECTED, qrConnectedProperty);

        ViewProperty qrOpenProperty = new ViewProperty();
        qrOpenProperty.setX(connectIdView.qrImage.getLeft());
        qrOpenProperty.setY(connectIdView.qrImage.getTop()
                + connectIdView.openOffset - connectIdView.parallaxOffset);
        qrOpenProperty.setScaleX(1.0f);
        qrOpenProperty.setScaleY(1.0f);
        qrOpenProperty.setAnimDuration(connectIdView.animDuration);
        qrOpenProperty.setAnimInterpolator(connectIdView.animInterpolator);
        qrProperties.put(ViewMode.OPEN, qrOpenProperty);

        connectIdView.qrImage.setTag(qrProperties);

        // Instruction properties
        Map<ViewMode, ViewProperty> instructionProperties = new HashMap<>();

        ViewProperty instructionNormalProperty = new ViewProperty();
        instructionNormalProperty.setX(connectIdView.instructionText.getLeft());
        instructionNormalProperty.setY(connectIdView.instructionText.getTop());
        instructionNormalProperty.setAnimDuration(connectIdView.animDuration);
        instructionNormalProperty.setStartDelay((long) (connectIdView.animDuration * 0.3f));
        instructionNormalProperty.setAnimInterpolator(connectIdView.animInterpolator);
        instructionProperties.put(ViewMode.NORMAL, instructionNormalProperty);

        ViewProperty instructionConnectedProperty = new ViewProperty();
        instructionConnectedProperty.setX(connectIdView.instructionText.getLeft());
        // In CONNECTED the instruction sits directly above the nav bar line and fades out (alpha
        // 0).
        instructionConnectedProperty.setY(connectIdView.openOffset - connectIdView.navBarHeight
                - connectIdView.instructionText.getHeight());
        instructionConnectedProperty.setAlpha(0.0f);
        instructionConnectedProperty.setAnimDuration(connectIdView.animDuration);
        instructionConnectedProperty.setAnimInterpolator(connectIdView.animInterpolator);
        instructionProperties.put(ViewMode.CONNECTED, instructionConnectedProperty);

        ViewProperty instructionOpenProperty = new ViewProperty();
        instructionOpenProperty.setX(connectIdView.instructionText.getLeft());
        instructionOpenProperty.setY(connectIdView.instructionText.getTop()
                + connectIdView.openOffset - connectIdView.parallaxOffset);
        instructionOpenProperty.setAnimDuration(connectIdView.animDuration);
        instructionOpenProperty.setAnimInterpolator(connectIdView.animInterpolator);
        instructionProperties.put(ViewMode.OPEN, instructionOpenProperty);

        connectIdView.instructionText.setTag(instructionProperties);

        // Side instruction properties
        Map<ViewMode, ViewProperty> sideProperties = new HashMap<>();

        ViewProperty sideNormalProperty = new ViewProperty();
        // The side instruction is invisible in NORMAL and OPEN and parked at anchorX. Only
        // CONNECTED shows it, starting right after the QR square at x = qrBarHeight.
        sideNormalProperty.setAlpha(0.0f);
        sideNormalProperty.setX(connectIdView.anchorX);
        sideNormalProperty.setY(connectIdView.openOffset - connectIdView.navBarHeight - connectIdView.qrBarHeight);
        sideNormalProperty.setAnimDuration(connectIdView.animDuration);
        sideNormalProperty.setAnimInterpolator(connectIdView.animInterpolator);
        sideProperties.put(ViewMode.NORMAL, sideNormalProperty);

        ViewProperty sideConnectedProperty = new ViewProperty();
        // The QR occupies a square of qrBarHeight at the left, so the side text begins where it
        // ends. That matches its width of screenWidth - qrBarHeight set in initViews.
        sideConnectedProperty.setX(connectIdView.qrBarHeight);
        sideConnectedProperty.setY(connectIdView.openOffset - connectIdView.navBarHeight - connectIdView.qrBarHeight);
        sideConnectedProperty.setAnimDuration(connectIdView.animDuration);
        sideConnectedProperty.setAnimInterpolator(connectIdView.animInterpolator);
        sideProperties.put(ViewMode.CONNECTED, sideConnectedProperty);

        ViewProperty sideOpenProperty = new ViewProperty();
        sideOpenProperty.setAlpha(0.0f);
        sideOpenProperty.setX(connectIdView.anchorX);
        sideOpenProperty.setY(connectIdView.openOffset - connectIdView.navBarHeight - connectIdView.qrBarHeight);
        sideOpenProperty.setAnimDuration(connectIdView.animDuration);
        sideOpenProperty.setAnimInterpolator(connectIdView.animInterpolator);
        sideProperties.put(ViewMode.OPEN, sideOpenProperty);

        connectIdView.sideInstruction.setTag(sideProperties);
    }

    /**
     * Implementation for {@link OnClickListener}.
     */
    private final OnClickListener imageClickListener = new ConnectIdViewClickListener(this);

    /**
     * Get the {@link ViewTreeObserver.OnGlobalLayoutListener} for the listener classes.
     *
     * @param connectIdView Instance of {@link ConnectIdView} used as input.
     * @return {@link ViewTreeObserver.OnGlobalLayoutListener} of current
     * {@link ConnectIdView}.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener
    getGlobalLayoutListener(ConnectIdView connectIdView) {
        return connectIdView.globalLayoutListener;
    }

    /**
     * Get the {@link OnViewInteractionListener} for the listener classes.
     *
     * @param connectIdView Instance of {@link ConnectIdView} used as input.
     * @return {@link OnViewInteractionListener} of current
     * {@link ConnectIdView}.
     */
    public static OnViewInteractionListener
    getViewInteractionListener(ConnectIdView connectIdView) {
        return connectIdView.viewInteractionListener;
    }

    /**
     * Get the {@link ImageView} for the listener classes.
     *
     * @param instance Instance of {@link ConnectIdView} used as input.
     * @return {@link ImageView} of current {@link ConnectIdView}.
     */
    public static ImageView getQrImage(ConnectIdView instance) {
        return instance.qrImage;
    }

    /**
     * Get the side instruction view for the listener classes.
     *
     * @param instance Instance of {@link ConnectIdView} used as input.
     * @return {@link LinearLayout} of current {@link ConnectIdView}.
     */
    public static LinearLayout getSideInstruction(ConnectIdView instance) {
        return instance.sideInstruction;
    }

    /**
     * Sets the anchor x coordinate for side instruction view for the listener classes.
     *
     * @param instance Instance of {@link ConnectIdView} used as input to receive the value.
     * @param param The anchor x coordinate value
     * @return The anchor x coordinate value - same as the param.
     */
    public static int setAnchorX(ConnectIdView instance, int param) {
        // Returns the value so a caller can assign and use it in one expression.
        instance.anchorX = param;
        return param;
    }

    /**
     * Get the anchor x coordinate value for the listener classes.
     *
     * @param instance Instance of {@link ConnectIdView} used as input.
     * @return The anchor x coordinate.
     */
    public static int getAnchorX(ConnectIdView instance) {
        return instance.anchorX;
    }

    /**
     * Sets the open offset value for the listener classes.
     *
     * @param instance Instance of {@link ConnectIdView} used as input to receive the value.
     * @param param The open offset value
     * @return The open offset value - same as the param.
     */
    public static int setOpenOffset(ConnectIdView instance, int param) {
        instance.openOffset = param;
        return param;
    }

}
