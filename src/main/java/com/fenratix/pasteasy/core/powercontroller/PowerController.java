/*
 * Holds one active PowerMode strategy and forwards enable, disable, shouldDisable and terminate to
 * it. It starts in POWER_SAVING_MODE. initialize or changeMode terminates the current strategy and
 * builds a new one only when the requested mode differs from the current one. The controller is
 * also the strategies' listener, and it passes their file-transfer queries on to its own
 * interaction listener.
 */
package com.fenratix.pasteasy.core.powercontroller;

import android.content.Context;

public class PowerController implements PowerMode$OnPowerModeInteractionListener {
    private final Context context;
    private final PowerController$OnPowerControllerInteractionListener interactionListener;

    private PowerController$Mode mode;
    private PowerMode powerMode;

    public PowerController(Context context, PowerController$OnPowerControllerInteractionListener listener) {
        this.context = context;
        this.interactionListener = listener;

        // The starting mode matches the strategy built below, so initialize(POWER_SAVING_MODE)
        // right after construction does nothing.
        this.mode = PowerController$Mode.POWER_SAVING_MODE;
        this.powerMode = new PowerSavingMode(this.context, this);
    }

    public void initialize(PowerController$Mode newMode) {
        if (mode != newMode) {
            // The old strategy is terminated before it is replaced. In the shown modes this
            // releases a held wake lock, and PowerIntelligentMode also quits its looper. A null
            // newMode passes the inequality check, so it terminates the strategy and then throws
            // NullPointerException at the switch.
            powerMode.terminate();

            switch (newMode) {
                case POWER_RESPONSIVE_MODE:
                    powerMode = new PowerResponsiveMode(context, this);
                    mode = PowerController$Mode.POWER_RESPONSIVE_MODE;
                    break;

                case POWER_INTELLIGENT_MODE:
                    powerMode = new PowerIntelligentMode(context, this);
                    mode = PowerController$Mode.POWER_INTELLIGENT_MODE;
                    break;

                case POWER_SAVING_MODE:
                    powerMode = new PowerSavingMode(context, this);
                    mode = PowerController$Mode.POWER_SAVING_MODE;
                    break;

                default:
                    break;
            }
        }
    }

    public void changeMode(PowerController$Mode newMode) {
        new StringBuilder()
                .append("changeMode: from=")
                .append(mode)
                .append(" to=")
                .append(newMode);

        // Same effect as initialize: nothing changes when newMode equals the current mode.
        initialize(newMode);
    }

    public void enable() {
        powerMode.enable();
    }

    public void disable() {
        powerMode.disable();
    }

    public void shouldDisable() {
        powerMode.shouldDisable();
    }

    public void terminate() {
        powerMode.terminate();
    }

    @Override
    public boolean isFileTransferInProgress() {
        // Strategies reach the owner only through this delegation. A null listener from the
        // constructor makes this throw NullPointerException.
        return interactionListener.isFileTransferInProgress();
    }
}
