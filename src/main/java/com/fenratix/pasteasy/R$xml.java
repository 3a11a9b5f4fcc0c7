/*
 * Identifiers for five XML resources, written in hex and numbered upward by one from 0x7f050000.
 */
package com.fenratix.pasteasy;

public final class R$xml {
    public static final int file_paths=0x7f050000;
    public static final int preference_about=0x7f050001;
    public static final int preference_clipboard=0x7f050002;
    public static final int preference_help=0x7f050003;
    public static final int preference_settings=0x7f050004;
}
