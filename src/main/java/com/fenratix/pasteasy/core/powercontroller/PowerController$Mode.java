/*
 * The three policies PowerController can switch between, each built as a PowerMode subclass.
 */
package com.fenratix.pasteasy.core.powercontroller;

public enum PowerController$Mode {
    POWER_RESPONSIVE_MODE,
    POWER_INTELLIGENT_MODE,
    POWER_SAVING_MODE
}
