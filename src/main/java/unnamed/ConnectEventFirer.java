/*
 * Fires one connect-screen event on a ConnectFragment's state machine when run. It asks the
 * holder's config whether the event was set up with a trigger parameter. If so, it fires that
 * trigger with the current state as the argument; otherwise it fires the plain event.
 */
package unnamed;

import com.github.oxo42.stateless4j.triggers.TriggerWithParameters1;
import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenEvents;

public final class ConnectEventFirer implements Runnable {
    final ConnectFragment fragment;
    private final ConnectScreenEvents event;

    public ConnectEventFirer(ConnectFragment fragment, ConnectScreenEvents event) {
        this.fragment = fragment;
        this.event = event;
    }

    public final void run() {
        ConnectStateMachineHolder holder = ConnectFragment.getStateMachine(this.fragment);
        ConnectScreenEvents event = this.event;
        // stateless4j returns null here for events registered without parameters. In
        // ConnectStateMachineHolder, NetworkResumed is one such event.
        TriggerWithParameters1 trigger = (TriggerWithParameters1)holder.config.getTriggerConfiguration(event);
        // Parameterized triggers receive the state the machine is leaving
        if (trigger != null) {
            holder.machine.fire(trigger, holder.machine.getState());
        } else {
            holder.machine.fire(event);
        }

    }
}
