/*
 * Implements IdGeneration, using SecureRandom for fresh IDs and a SecurityStore on the context for
 * stored values. Only the source ID is cached after its first read. Group ID and passkey come from
 * a new SecurityStore on every call, so they reflect later store changes.
 */
package com.fenratix.pasteasy.core.system;

import android.content.Context;

import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.security.SecurityStore;

import java.security.SecureRandom;

public class IdGenerationImpl implements IdGeneration {

    private String sourceIdCache;
    private final Context context;

    public IdGenerationImpl(final Context ctx) {
        context = ctx;
        sourceIdCache = null;
    }

    @Override
    public String sourceId() {
        // A null from the store leaves the cache empty, so the next call reads the store again.
        if(sourceIdCache == null) {
            SecurityStore store = new SecurityStore(context);
            sourceIdCache = store.getSourceId();
        }
        return sourceIdCache;
    }

    @Override
    public String groupId() {
        SecurityStore store = new SecurityStore(context);
        return store.getGroupId();
    }

    @Override
    public String nextGroupId() {
        // Eight picks from a 17-symbol alphabet give 17^8, about 6.98 billion, possible IDs; every
        // symbol is also accepted by isValidGroupdId.
        final char[] validChars =
                "ABCDEFXYZ23456789".toCharArray();
        final StringBuilder id = new StringBuilder();
        final SecureRandom random = new SecureRandom();
        for(int i = 0; i < 8; i++){
            id.append(validChars[random.nextInt(validChars.length)]);
        }
        return id.toString();
    }

    @Override
    public boolean isValidGroupdId(String groupId) {
        // Only the first 8 characters are checked, so "ABCD2345-extra" passes and "ABC" fails; the
        // regex allows both letter cases but excludes l, o, I, O, 0 and 1.
        if(groupId != null && groupId.length() >= 8) {
            return groupId.substring(0, 8).
                    matches("^[abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789]*$");
        }else {
            return false;
        }
    }

    @Override
    public String messageId(String msgId) {
        return SecurityCipher.hash(msgId);
    }

    @Override
    public String sessionId() {
        // Forty picks from 62 alphanumerics give about 238 bits of randomness.
        final char[] validChars =
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".toCharArray();
        final StringBuilder id = new StringBuilder();
        final SecureRandom random = new SecureRandom();
        for(int i = 0; i < 40; i++){
            id.append(validChars[random.nextInt(validChars.length)]);
        }
        return id.toString();
    }

    @Override
    public String passkey() {
       return new SecurityStore(context).getPasskey();
    }

    @Override
    public String nextPasskey() {
        final char[] validChars =
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".toCharArray();
        final StringBuilder id = new StringBuilder();
        final SecureRandom random = new SecureRandom();
        // Eight picks from the same 62 characters, about 47.6 bits; the result always passes
        // isValidPasskey.
        for(int i = 0; i < 8; i++){
            id.append(validChars[random.nextInt(validChars.length)]);
        }
        return id.toString();
    }

    @Override
    public boolean isValidPasskey(String passkey) {
        // Unlike group IDs, a passkey must be exactly 8 characters, each an ASCII letter or digit.
        if(passkey != null && passkey.length() == 8) {
            return passkey.matches("^[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890]*$");
        }else {
            return false;
        }
    }
}
