package unnamed;

/**
 * Gesture state of a TouchImageView.
 */
public enum TouchState {
    /**
     * Declaration order fixes ordinal() and the order of values().
     */
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
