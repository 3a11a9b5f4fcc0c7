/*
 * When run, turns intelligent power mode off unless its listener reports a file transfer in
 * progress; in that case the mode stays on.
 */
package unnamed;

import com.fenratix.pasteasy.core.powercontroller.PowerIntelligentMode;

public final class PowerIntelligentCheck
    implements Runnable
{
    final PowerIntelligentMode mode;

    public PowerIntelligentCheck(PowerIntelligentMode mode)
    {
        this.mode = mode;
    }

    public final void run()
    {
        if (!this.mode.mListener.isFileTransferInProgress())
            this.mode.disable();
    }
}
