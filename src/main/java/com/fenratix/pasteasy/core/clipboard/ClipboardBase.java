/*
 * Defines the contract that both clipboard backends fulfil: read and write plain text, hold one
 * change listener, and react to screen state. Subclasses keep the listener in the shared mListener
 * field and fire it through notifyOnChangedListener. The add and remove helpers start and stop
 * each backend's own change detection.
 */
package com.fenratix.pasteasy.core.clipboard;

public abstract class ClipboardBase {
    /**
     * Interface definition for callbacks to be invoked when the state of clipboard is changed.
     * 
     */
    public interface OnChangedListener {
        void onClipChanged();
    }

    /******************************************************************************************
     * Member Variables
     ******************************************************************************************/
    protected OnChangedListener mListener = null;

    /******************************************************************************************
     * Abstract Operations
     ******************************************************************************************/
    public abstract void setOnChangedListener(OnChangedListener listener);

    public abstract String getText();

    public abstract void setText(String text);

    public abstract void setScreenOn(boolean flag);

    /******************************************************************************************
     * Helper
     ******************************************************************************************/
    protected abstract void notifyOnChangedListener();

    /**
     * Both subclasses call this when a non-null listener is set, and call removeClipboardListener
     * when null is set.
     */
    protected abstract void addClipboardListener();

    protected abstract void removeClipboardListener();
}
