/*
 * Runnable that starts discovery by calling discover on the SystemManager it was given.
 */
package com.fenratix.pasteasy.core.system;

public class DiscoverTask implements Runnable {

    private final SystemManager manager;

    @Override
    public void run() {
        manager.discover();
    }

    protected DiscoverTask(SystemManager manager) {
        this.manager = manager;
    }

}
