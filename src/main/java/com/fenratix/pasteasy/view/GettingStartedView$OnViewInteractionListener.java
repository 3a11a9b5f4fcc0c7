package com.fenratix.pasteasy.view;

/**
 * Implemented by the host of GettingStartedView to be told the card was tapped.
 */
public interface GettingStartedView$OnViewInteractionListener {
    /**
     * Called for a tap anywhere on the card, when a listener is set.
     */
    void onGettingStartedMoreButtonClick();
}
