package com.fenratix.pasteasy.view;

/**
 * The modes a view switches between; each view keeps its per-mode targets in a
 * Map<ViewMode, ViewProperty> stored as a view tag.
 */
public enum ViewMode {
    /**
     * Declaration order fixes ordinal(). The tag maps are keyed by the constants themselves.
     */
    NORMAL,
    CONNECTED,
    OPEN,
    FULLSCREEN,
    HIDDEN,
    PRESENT,
    PROGRESS,
    HANGING
}
