package com.fenratix.pasteasy.core.system;

/**
 * Source of client, group, message, session and passkey identifiers, and of format checks for
 * group IDs and passkeys.
 */
public interface IdGeneration {
    /** Return the client ID.
     */
    String sourceId();

    /** Return the stored group ID. */
    String groupId();
    /** Generate a new group ID. */
    String nextGroupId();
    /** Fast check on whether a group ID is valid or not. */
    boolean isValidGroupdId(final String groupId);

    /** Generate a message ID by hashing msg. */
    String messageId(String msg);

    /** Generate a new random session ID. */
    String sessionId();

    /** Return the stored passkey. */
    String passkey();
    /** Generate a new random passkey. */
    String nextPasskey();
    /** Fast check on whether a passkey is valid or not. */
    boolean isValidPasskey(final String passkey);
}
