/*
 * Converts a Message to text and fills one back from text.
 */
package com.fenratix.pasteasy.core.protocolhandler;

public interface MessageFormat {

    String encode(Message msg) throws Exception;

    boolean decode(String msg, Message out);

}
