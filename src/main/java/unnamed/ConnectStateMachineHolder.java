/*
 * Builds the stateless4j state machine behind a ConnectFragment's connect screen, starting in
 * Init. Six events are registered as triggers that carry one ConnectScreenStates value, and
 * ConnectEventFirer fills it with the state being left. The entry actions, taken from the
 * fragment, therefore receive the previous state. Each top-level state lists the events it permits
 * and the events it ignores. ConnectionStatus and NoNetworkStatus are substates, entered by a
 * repeated Connected or NetworkBroken.
 */
package unnamed;

import com.github.oxo42.stateless4j.StateMachine;
import com.github.oxo42.stateless4j.StateMachineConfig;
import com.github.oxo42.stateless4j.triggers.TriggerWithParameters1;
import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenEvents;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenStates;

public final class ConnectStateMachineHolder {
    /**
     * ConnectEventFirer reads this config to learn which events were registered with a parameter.
     */
    final StateMachineConfig<ConnectScreenStates, ConnectScreenEvents> config;
    /**
     * Events are fired on this machine, and its current state is read to fill the trigger
     * argument.
     */
    public final StateMachine<ConnectScreenStates, ConnectScreenEvents> machine;
    final ConnectFragment fragment;

    public ConnectStateMachineHolder(ConnectFragment fragment) {
        this.fragment = fragment;
        this.config = new StateMachineConfig();
        // Each call registers its event as a trigger taking one ConnectScreenStates argument. The
        // onEntryFrom calls below match on the returned handles, so an entry action runs only when
        // the state is entered through that trigger.
        TriggerWithParameters1 disconnectedTrigger = this.config.setTriggerParameters(ConnectScreenEvents.Disconnected, ConnectScreenStates.class);
        TriggerWithParameters1 connectedTrigger = this.config.setTriggerParameters(ConnectScreenEvents.Connected, ConnectScreenStates.class);
        TriggerWithParameters1 connectingTrigger = this.config.setTriggerParameters(ConnectScreenEvents.Connecting, ConnectScreenStates.class);
        TriggerWithParameters1 cancelTrigger = this.config.setTriggerParameters(ConnectScreenEvents.Cancel, ConnectScreenStates.class);
        TriggerWithParameters1 networkBrokenTrigger = this.config.setTriggerParameters(ConnectScreenEvents.NetworkBroken, ConnectScreenStates.class);
        TriggerWithParameters1 connectTrigger = this.config.setTriggerParameters(ConnectScreenEvents.Connect, ConnectScreenStates.class);
        // Init has no entry action and ignores Connect, Cancel and NetworkResumed. It leaves only
        // on Disconnected, Connected, NetworkBroken or Connecting.
        this.config.configure(ConnectScreenStates.Init).permit(ConnectScreenEvents.Disconnected, ConnectScreenStates.Disconnected).permit(ConnectScreenEvents.Connected, ConnectScreenStates.Connected).permit(ConnectScreenEvents.NetworkBroken, ConnectScreenStates.NoNetwork).ignore(ConnectScreenEvents.NetworkResumed).ignore(ConnectScreenEvents.Connect).permit(ConnectScreenEvents.Connecting, ConnectScreenStates.Connecting).ignore(ConnectScreenEvents.Cancel);
        // The getIdStateAction action runs on entry through either the Disconnected or the Cancel
        // trigger. Connect moves to Camera, and a repeated Disconnected is ignored.
        this.config.configure(ConnectScreenStates.Disconnected).onEntryFrom(disconnectedTrigger, ConnectFragment.getIdStateAction(fragment), ConnectScreenStates.class).onEntryFrom(cancelTrigger, ConnectFragment.getIdStateAction(fragment), ConnectScreenStates.class).ignore(ConnectScreenEvents.Disconnected).permit(ConnectScreenEvents.Connected, ConnectScreenStates.Connected).permit(ConnectScreenEvents.NetworkBroken, ConnectScreenStates.NoNetwork).ignore(ConnectScreenEvents.NetworkResumed).permit(ConnectScreenEvents.Connect, ConnectScreenStates.Camera).ignore(ConnectScreenEvents.Connecting).ignore(ConnectScreenEvents.Cancel);
        // A second Connected while in Connected moves into the ConnectionStatus substate. The
        // getSnapStateAction action runs only when the state is entered by the Connected trigger.
        this.config.configure(ConnectScreenStates.Connected).onEntryFrom(connectedTrigger, ConnectFragment.getSnapStateAction(fragment), ConnectScreenStates.class).permit(ConnectScreenEvents.Disconnected, ConnectScreenStates.Disconnected).permit(ConnectScreenEvents.Connected, ConnectScreenStates.ConnectionStatus).permit(ConnectScreenEvents.NetworkBroken, ConnectScreenStates.NoNetwork).ignore(ConnectScreenEvents.NetworkResumed).permit(ConnectScreenEvents.Connect, ConnectScreenStates.Camera).ignore(ConnectScreenEvents.Connecting).ignore(ConnectScreenEvents.Cancel);
        // As a substate, ConnectionStatus inherits Connected's transitions. Entering it from
        // Connected runs only the getExitAction action, not Connected's entry action again.
        this.config.configure(ConnectScreenStates.ConnectionStatus).substateOf(ConnectScreenStates.Connected).onEntry(ConnectFragment.getExitAction(fragment));
        // Camera runs the getNoNetworkStateAction action only when entered by Connect, which is
        // permitted from Disconnected and Connected. Cancel goes to Transit rather than directly
        // to Disconnected.
        this.config.configure(ConnectScreenStates.Camera).onEntryFrom(connectTrigger, ConnectFragment.getNoNetworkStateAction(fragment), ConnectScreenStates.class).ignore(ConnectScreenEvents.Disconnected).permit(ConnectScreenEvents.Connected, ConnectScreenStates.Connected).permit(ConnectScreenEvents.NetworkBroken, ConnectScreenStates.NoNetwork).ignore(ConnectScreenEvents.NetworkResumed).ignore(ConnectScreenEvents.Connect).permit(ConnectScreenEvents.Connecting, ConnectScreenStates.Connecting).permit(ConnectScreenEvents.Cancel, ConnectScreenStates.Transit);
        // Connecting is entered from Init, Camera or NoNetwork. A repeated Connecting or Connect
        // is ignored, and Cancel goes to Transit as it does from Camera.
        this.config.configure(ConnectScreenStates.Connecting).onEntryFrom(connectingTrigger, ConnectFragment.getListStateAction(fragment), ConnectScreenStates.class).permit(ConnectScreenEvents.Disconnected, ConnectScreenStates.Disconnected).permit(ConnectScreenEvents.Connected, ConnectScreenStates.Connected).permit(ConnectScreenEvents.NetworkBroken, ConnectScreenStates.NoNetwork).ignore(ConnectScreenEvents.NetworkResumed).ignore(ConnectScreenEvents.Connect).ignore(ConnectScreenEvents.Connecting).permit(ConnectScreenEvents.Cancel, ConnectScreenStates.Transit);
        // NetworkResumed is ignored here, so NoNetwork is left only by Disconnected, Connected or
        // Connecting. A repeated NetworkBroken enters the NoNetworkStatus substate.
        this.config.configure(ConnectScreenStates.NoNetwork).onEntryFrom(networkBrokenTrigger, ConnectFragment.getErrorStateAction(fragment), ConnectScreenStates.class).permit(ConnectScreenEvents.Disconnected, ConnectScreenStates.Disconnected).permit(ConnectScreenEvents.Connected, ConnectScreenStates.Connected).permit(ConnectScreenEvents.NetworkBroken, ConnectScreenStates.NoNetworkStatus).ignore(ConnectScreenEvents.NetworkResumed).ignore(ConnectScreenEvents.Connect).permit(ConnectScreenEvents.Connecting, ConnectScreenStates.Connecting).ignore(ConnectScreenEvents.Cancel);
        this.config.configure(ConnectScreenStates.NoNetworkStatus).substateOf(ConnectScreenStates.NoNetwork).onEntry(ConnectFragment.getEnterAction(fragment));
        // Transit runs the getDisconnectAction action on every entry, with no trigger argument. It
        // then waits for Disconnected or Connected and ignores all other events meanwhile.
        this.config.configure(ConnectScreenStates.Transit).onEntry(ConnectFragment.getDisconnectAction(fragment)).permit(ConnectScreenEvents.Disconnected, ConnectScreenStates.Disconnected).permit(ConnectScreenEvents.Connected, ConnectScreenStates.Connected).ignore(ConnectScreenEvents.NetworkBroken).ignore(ConnectScreenEvents.NetworkResumed).ignore(ConnectScreenEvents.Connect).ignore(ConnectScreenEvents.Connecting).ignore(ConnectScreenEvents.Cancel);
        // The machine starts in Init and takes every transition from the config built above, so
        // all configure calls must come first.
        this.machine = new StateMachine(ConnectScreenStates.Init, this.config);
    }
}
