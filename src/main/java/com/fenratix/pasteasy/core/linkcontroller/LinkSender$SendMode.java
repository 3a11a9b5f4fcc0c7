/*
 * The sending styles a LinkSender is created with.
 */
package com.fenratix.pasteasy.core.linkcontroller;

public enum LinkSender$SendMode {
    ONE_SHOT_MODE,
    REPEATED_MODE,
    BURST_MODE
}
