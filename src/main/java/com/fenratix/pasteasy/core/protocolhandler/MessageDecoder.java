/*
 * Turns raw network bytes into typed protocol messages and reports each outcome to a listener.
 * Each call Base64-decodes the data, decrypts it with the cipher and key fixed at construction,
 * parses the UTF-8 JSON, reads the type field and checks it against a fixed set. The matching
 * message subclass is built with the shared format, filled from the same text, checked for a
 * protocol version of at least 5 and passed to its own listener callback. Any failure along the
 * way becomes a single text passed to onDecodedError.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.util.Base64;

import com.fenratix.pasteasy.core.security.SecurityCipher;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDecoder {

    /**
     * These are the types decode accepts, and each has a branch below. A type added here without a
     * branch would be accepted yet produce neither a callback nor an error. Entries such as "Join"
     * or "FileIndex" must stay equal to the MSG_TYPE constants of their classes.
     */
    private static final Set<String> supportedTypes = new HashSet<String>(
            Arrays.asList("Join",
                    "JoinAccepted",
                    "JoinRejected",
                    "Declare",
                    "Leave",
                    "Kick",
                    "Rejoin",
                    "Discover",
                    "Suspend",
                    "RequestClipboard",
                    "FileIndex",
                    "DownloadComplete",
                    "Ack",
                    "ClipboardResponse",
                    "ClipboardUpdate"));

    /**
     * Every message built during decoding shares this one format instance.
     */
    private final MessageFormat format;
    private final SecurityCipher cipher;
    /**
     * Passed unchanged to the cipher on every call; the decoder itself never modifies it.
     */
    private final byte[] key;

    public MessageDecoder(MessageFormat format, SecurityCipher cipher, byte[] key) {
        this.format = format;
        this.cipher = cipher;
        this.key = key;
    }

    /**
     * The outcome is either a type-specific callback or onDecodedError carrying the text gathered
     * in errorMsg. If a callback itself throws, the handlers below catch the exception and report
     * it through onDecodedError as well.
     */
    public void decode(byte[] receivedData, String remoteInetAddress, OnMessageDecodedListener listener) {
        String errorMsg = null;
        // With a null listener nothing is reported at all, because the final report also needs a
        // listener.
        if ((receivedData != null) && (remoteInetAddress != null) && (listener != null)) {
            try {
                // Android's Base64.decode throws IllegalArgumentException on malformed input,
                // which the generic catch below handles.
                byte[] decoded = Base64.decode(receivedData, Base64.DEFAULT);
                byte[] decrypted = cipher.decrypt(decoded, key);
                // A null result from the cipher is reported as a decryption failure.
                if (decrypted != null) {
                    // The checked UnsupportedEncodingException that this constructor declares is
                    // covered by the generic catch.
                    String receivedString = new String(decrypted, "UTF-8");
                    JSONObject messageJson = new JSONObject(receivedString);
                    // getString throws JSONException when the field is missing, so a message
                    // without a type ends in the JSONException handler with that exception's text.
                    String msgType = messageJson.getString(Message.KEY_TYPE);
                    if ((msgType != null) && supportedTypes.contains(msgType)) {
                        // Every branch follows the same steps: build the subclass with the shared
                        // format, let it parse the full text again through decode, then check the
                        // version before calling the listener. A false from decode gives, for
                        // example, "failed to decode Join message".
                        if (msgType.equals(JoinMessage.MSG_TYPE)) {
                            JoinMessage msg = new JoinMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onJoinMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals("Rejoin")) {
                            RejoinMessage msg = new RejoinMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onRejoinMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals(JoinAcceptedMessage.MSG_TYPE)) {
                            JoinAcceptedMessage msg = new JoinAcceptedMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onJoinAcceptedMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals(JoinRejectedMessage.MSG_TYPE)) {
                            JoinRejectedMessage msg = new JoinRejectedMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onJoinRejectedMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals("Declare")) {
                            DeclareMessage msg = new DeclareMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onDeclareMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals(LeaveMessage.MSG_TYPE)) {
                            LeaveMessage msg = new LeaveMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onLeaveMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals(KickMessage.MSG_TYPE)) {
                            KickMessage msg = new KickMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onKickMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals("Discover")) {
                            DiscoverMessage msg = new DiscoverMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onDiscoverMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals("Suspend")) {
                            SuspendMessage msg = new SuspendMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onSuspendMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals("ClipboardResponse")) {
                            // Response and update messages share the ClipboardMessage variable
                            // type and are told apart only by which callback receives them.
                            ClipboardMessage msg = new ClipboardResponseMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onClipboardResponseMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals("ClipboardUpdate")) {
                            ClipboardMessage msg = new ClipboardUpdateMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onClipboardUpdateMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals("RequestClipboard")) {
                            RequestClipboardMessage msg = new RequestClipboardMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onRequestClipboardMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals("DownloadComplete")) {
                            DownloadCompleteMessage msg = new DownloadCompleteMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onDownloadCompleteMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals("Ack")) {
                            // The wire type is "Ack", but the class built is
                            // AcknowledgementMessage.
                            AcknowledgementMessage msg = new AcknowledgementMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onAcknowledgementMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        } else if (msgType.equals(FileIndexMessage.MSG_TYPE)) {
                            FileIndexMessage msg = new FileIndexMessage(format);
                            if (msg.decode(receivedString)) {
                                if (isVersionSupported(msg)) {
                                    listener.onFileIndexMessageDecoded(msg, remoteInetAddress);
                                } else {
                                    errorMsg = describeVersionMismatch(msg);
                                }
                            } else {
                                errorMsg = describeDecodeFailure(msgType);
                            }
                        }

                    } else {
                        // Reached when the type field exists but is not in the supported set.
                        errorMsg = "unknown message type";
                    }
                } else {
                    errorMsg = "failed to decrypt data";
                }
            } catch (JSONException e) {
                errorMsg = e.getLocalizedMessage();
                e.printStackTrace();
            } catch (Exception e) {
                errorMsg = e.getLocalizedMessage();
                e.printStackTrace();
            }
        } else {
            // Reached when any of data, address or listener is null; the text is reported only if
            // the listener is non-null.
            errorMsg = "data/listener is null";
        }
        if ((errorMsg != null) && (listener != null)) {
            listener.onDecodedError(errorMsg);
        }
    }

    /**
     * Takes the text after the last '/' of the message's version and requires it to parse as an
     * integer of at least 5. For "x/7" the suffix "7" passes, while "x/4" fails. With no '/' at
     * all, lastIndexOf returns -1, so the whole string is used.
     */
    private static boolean isVersionSupported(ClipMessage msg) {
        boolean isSupported = false;
        // the protocol version number is the part after the last '/'
        String vers = msg.getVersion().substring(msg.getVersion().lastIndexOf("/") + 1);
        // A blank suffix, for example from a version ending in '/', is rejected at once.
        if (!vers.trim().isEmpty()) {
            int cap = 0;
            try {
                // A non-numeric suffix, including one with spaces such as " 7", throws here and
                // leaves cap at 0, so it is rejected instead of propagating.
                cap = Integer.valueOf(vers);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The minimum accepted version is the literal 5, which also appears in
            // describeVersionMismatch's text; change both together.
            if (cap >= Integer.valueOf("5")) {
                isSupported = true;
            }
        }
        return isSupported;
    }

    private static String describeDecodeFailure(String msgType) {
        return "failed to decode " + msgType + " message";
    }

    /**
     * Uses the same suffix extraction as isVersionSupported, so a version "x/4" gives "supported
     * protocol version (5) received protocol version (4)".
     */
    private static String describeVersionMismatch(ClipMessage msg) {
        return "supported protocol version (5) received protocol version (" + msg.getVersion().substring(msg.getVersion().lastIndexOf("/") + 1) + ")";
    }

}
