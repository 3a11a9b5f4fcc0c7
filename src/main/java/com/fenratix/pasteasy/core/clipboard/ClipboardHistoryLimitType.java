/*
 * The two choices ClipboardHistory.add acts on: trim to the current limit, or first refresh the
 * limit from the listener.
 */
package com.fenratix.pasteasy.core.clipboard;

public enum ClipboardHistoryLimitType {
    LIMIT,
    LIMIT_WITH_VALUE
}
