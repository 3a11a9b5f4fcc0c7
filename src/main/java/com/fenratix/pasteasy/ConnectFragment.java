/*
 * Drives the connect screen, which switches between an ID view, a camera snap view and a
 * no-network view, plus a toolbar, all inflated from one layout. Each view reports user actions
 * back to this fragment, which either forwards them to the host activity listener or turns them
 * into ConnectScreenEvents. Events are never fired directly: each is wrapped in a
 * ConnectEventFirer and posted, sometimes with a delay, to a Handler so it runs later on that
 * handler's thread. A state machine holder and a set of action objects are built with a reference
 * to this fragment, and static accessors expose its private fields and actions to those helper
 * classes.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.oxo42.stateless4j.delegates.Action;
import com.github.oxo42.stateless4j.delegates.Action1;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.ConnectIdView;
import com.fenratix.pasteasy.view.ConnectSnapView;
import com.fenratix.pasteasy.view.ConnectSnapView$OnViewInteractionListener;
import com.fenratix.pasteasy.view.NoNetworkView;
import com.fenratix.pasteasy.view.ToolBar;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenEvents;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenStates;

import unnamed.ConnectEventFirer;
import unnamed.ConnectStateMachineHolder;
import unnamed.CameraStateEntryAction;
import unnamed.ConnectedStateEntryAction;
import unnamed.ConnectingStateEntryAction;
import unnamed.DisconnectedStateEntryAction;
import unnamed.ConnectedDevicesUpdateAction;
import unnamed.NoNetworkInstructionAction;
import unnamed.NoNetworkStateEntryAction;
import unnamed.PostConnectionEventAction;

public class ConnectFragment extends Fragment implements ConnectIdView.OnViewInteractionListener, ConnectSnapView$OnViewInteractionListener, NoNetworkView.OnViewInteractionListener, ToolBar.OnViewInteractionListener {

    static {
        // Loads a native library when the class is first initialized, before any instance is
        // created.
        System.loadLibrary("iconv");
    }

    /**
     * Created in the constructor and replaced by resetStateMachine; helper classes reach it
     * through getStateMachine.
     */
    private ConnectStateMachineHolder _stateMachine;
    /**
     * Created with the no-argument Handler constructor, which binds it to the constructing
     * thread's Looper, so posted events run on that thread.
     */
    private Handler _handler;

    /**
     * View references are set in onCreateView and keep their last values after onDestroyView,
     * which only detaches their listeners.
     */
    private ConnectIdView idView;
    private ConnectSnapView snapView;
    private NoNetworkView noNetworkView;
    private ToolBar toolBar;
    private Bitmap qrBitmap;

    /**
     * Action objects built once per fragment, each given a reference to this fragment and handed
     * out through the static getters above, each of which returns the field it is named after.
     */
    private final Action1<ConnectScreenStates> idStateAction = new DisconnectedStateEntryAction(this);
    private final Action1<ConnectScreenStates> snapStateAction = new ConnectedStateEntryAction(this);
    private final Action1<ConnectScreenStates> noNetworkStateAction = new CameraStateEntryAction(this);
    private final Action1<ConnectScreenStates> listStateAction = new ConnectingStateEntryAction(this);
    private final Action1<ConnectScreenStates> errorStateAction = new NoNetworkStateEntryAction(this);

    /**
     * Actions that take no argument, also built with this fragment and exposed through static
     * getters.
     */
    private final Action enterAction = new NoNetworkInstructionAction(this);
    private final Action exitAction = new ConnectedDevicesUpdateAction(this);
    private final Action disconnectAction = new PostConnectionEventAction(this);

    /**
     * Host activity listener; set in onAttach and set back to null in onDetach.
     */
    private ConnectFragment$OnFragmentInteractionListener listener;

    public static ConnectFragment newInstance() {
        return new ConnectFragment();
    }

    public ConnectFragment() {
        // The action fields above are initialized before this body runs, so they already exist
        // when the state machine holder receives this fragment.
        this._stateMachine = new ConnectStateMachineHolder(this);
        this._handler = new Handler();
    }

    // Accessors used by the state machine and its actions
    public static ConnectStateMachineHolder getStateMachine(ConnectFragment fragment) {
        return fragment._stateMachine;
    }

    public static ConnectFragment$OnFragmentInteractionListener getListener(ConnectFragment fragment) {
        return fragment.listener;
    }

    public static ConnectSnapView getSnapView(ConnectFragment fragment) {
        return fragment.snapView;
    }

    public static ConnectIdView getIdView(ConnectFragment fragment) {
        return fragment.idView;
    }

    public static ToolBar getToolBar(ConnectFragment fragment) {
        return fragment.toolBar;
    }

    public static NoNetworkView getNoNetworkView(ConnectFragment fragment) {
        return fragment.noNetworkView;
    }

    public static Bitmap getQrBitmap(ConnectFragment fragment) {
        return fragment.qrBitmap;
    }

    public static Action1 getIdStateAction(ConnectFragment fragment) {
        return fragment.idStateAction;
    }

    public static Action1 getSnapStateAction(ConnectFragment fragment) {
        return fragment.snapStateAction;
    }

    public static Action getExitAction(ConnectFragment fragment) {
        return fragment.exitAction;
    }

    public static Action1 getNoNetworkStateAction(ConnectFragment fragment) {
        return fragment.noNetworkStateAction;
    }

    public static Action1 getListStateAction(ConnectFragment fragment) {
        return fragment.listStateAction;
    }

    public static Action1 getErrorStateAction(ConnectFragment fragment) {
        return fragment.errorStateAction;
    }

    public static Action getEnterAction(ConnectFragment fragment) {
        return fragment.enterAction;
    }

    public static Action getDisconnectAction(ConnectFragment fragment) {
        return fragment.disconnectAction;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws a ClassCastException naming the activity if the host does not implement the
        // listener.
        try {
            this.listener = (ConnectFragment$OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnShareStatusListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_connect, container, false);

        idView = (ConnectIdView) view.findViewById(R.id.fragment_share_id);
        snapView = (ConnectSnapView) view.findViewById(R.id.fragment_share_snap);
        noNetworkView = (NoNetworkView) view.findViewById(R.id.fragment_share_nowifi);
        toolBar = (ToolBar) view.findViewById(R.id.fragment_share_toolbar);

        // Each child view calls back into this fragment; onDestroyView clears these links again.
        idView.setViewInteractionListener(this);
        snapView.setViewInteractionListener(this);
        noNetworkView.setViewInteractionListener(this);
        toolBar.setViewInteractionListener(this);

        return view;
    }

    @Override
    public void onIdHiddenCompleted() {
        // Once the ID view has finished hiding, the snap view starts receiving camera preview
        // frames.
        snapView.enablePreviewCallback();
    }

    @Override
    public void onIdFullScreenCompleted() {
        // When another view finishes covering the full screen, the camera view stops its progress
        // and preview and is removed from layout with GONE. The list and no-network handlers
        // repeat the same three steps.
        snapView.hideProgress();
        snapView.stopPreview();
        snapView.setVisibility(View.GONE);
    }

    @Override
    public void onLisHiddenCompleted() {

    }

    @Override
    public void onListFullScreenCompleted() {
        snapView.hideProgress();
        snapView.stopPreview();
        snapView.setVisibility(View.GONE);
    }

    @Override
    public void onNoNetworkHiddenCompleted() {

    }

    @Override
    public void onNoNetworkFullScreenCompleted() {
        snapView.hideProgress();
        snapView.stopPreview();
        snapView.setVisibility(View.GONE);
    }

    @Override
    public void onCameraOpenFailed() {
        // Camera failures are only forwarded; the fragment keeps no state for them.
        listener.onCameraOpenFailed();
    }

    @Override
    public void onSnapped(int groupId, Bundle extras) {
        // The Connecting event is only queued. When this runs on the handler's thread, the host
        // therefore learns of the snapped group ID before the event is fired.
        this.postEvent(ConnectScreenEvents.Connecting);
        listener.onGroupIdSnapped(groupId, extras);
    }

    @Override
    public void onProgressAnimationComplete() {
    }

    @Override
    public boolean onQrCodeValidation(String qrCode) {
        // Validation is fully delegated to the host, and its boolean is returned to the snap view
        // unchanged.
        return listener.onQrCodeValidation(qrCode);
    }

    @Override
    public void onKick(DeviceInfo info) {
        listener.onKick(info);
    }

    @Override
    public void onSnapClick() {
        // Connect is posted to fire 100 ms later rather than now; onAdd posts the same event with
        // the same delay.
        this.postEventWithDelay(ConnectScreenEvents.Connect, 100);
    }

    @Override
    public void onSnapCancel() {
        listener.onSnapCancel();
    }

    @Override
    public void onAdd() {
        this.postEventWithDelay(ConnectScreenEvents.Connect, 100);
    }

    @Override
    public void onDisconnect() {
        listener.onDisconnectClicked();
    }

    @Override
    public void onResume() {
        super.onResume();

        new StringBuilder("onResume: state=").append(this._stateMachine.machine.getState());
        // Lets the host react to the screen becoming visible; onPause sends the matching paused
        // notice.
        listener.onConnectFragmentResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.onConnectFragmentPaused();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the view listeners stops the views from calling into this fragment after its
        // view is gone.
        idView.setViewInteractionListener(null);
        snapView.setViewInteractionListener(null);
        noNetworkView.setViewInteractionListener(null);
        toolBar.setViewInteractionListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the reference to the host so the fragment no longer holds the activity after
        // detach.
        this.listener = null;
    }

    /**
     * Pushes a new QR image to the ID view; onCreateView must have run so that idView is set.
     */
    public void refreshQrCode(Bitmap bitmap) {
        this.idView.update(bitmap);
    }

    /**
     * Wraps the event in a ConnectEventFirer and adds it to the end of the handler's queue, so it
     * fires after the current callback returns rather than inside it.
     */
    public void postEvent(ConnectScreenEvents event) {
        ConnectEventFirer firer = new ConnectEventFirer(this, event);
        _handler.post(firer);
    }

    /**
     * Same as postEvent, except the handler waits delay milliseconds before firing; onSnapClick,
     * for example, passes 100.
     */
    public void postEventWithDelay(ConnectScreenEvents event, long delay) {
        ConnectEventFirer firer = new ConnectEventFirer(this, event);
        _handler.postDelayed(firer, delay);
    }

    public void resetStateMachine() {
        // Discards the current holder and its state and creates a fresh one; from then on
        // getStateMachine returns the new holder.
        this._stateMachine = new ConnectStateMachineHolder(this);
    }

}
