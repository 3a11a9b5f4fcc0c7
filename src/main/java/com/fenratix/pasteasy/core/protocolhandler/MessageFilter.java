/*
 * Holds one guid string, empty by default, set and read without checks.
 */
package com.fenratix.pasteasy.core.protocolhandler;

public class MessageFilter {

    private String guid = "";

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
