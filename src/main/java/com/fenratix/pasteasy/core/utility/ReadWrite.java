package com.fenratix.pasteasy.core.utility;

/**
 * String-keyed settings, plus whole-file byte storage addressed by file name.
 */
public interface ReadWrite {
    public void writeString(String key, String value);
    public void writeBoolean(String key, boolean value);
    public void writeInt(String key, int value);
    public void writeToFile(String fileName, byte[] value);
    public String readString(String key);
    public String readString(String key, String defaultValue);
    public boolean readBoolean(String key);
    public int readInt(String key);
    public byte[] readFromFile(String fileName);
}
