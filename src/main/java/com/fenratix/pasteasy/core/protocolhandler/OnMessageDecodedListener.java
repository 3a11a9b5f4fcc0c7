/*
 * Receives the results of MessageDecoder.decode: one callback per message type, each with the
 * decoded message and the sender's address string, plus onDecodedError for every failure.
 */
package com.fenratix.pasteasy.core.protocolhandler;

public interface OnMessageDecodedListener {

    void onJoinMessageDecoded(JoinMessage msg, String remoteInetAddress);

    void onJoinAcceptedMessageDecoded(JoinAcceptedMessage msg, String remoteInetAddress);

    void onJoinRejectedMessageDecoded(JoinRejectedMessage msg, String remoteInetAddress);

    void onDeclareMessageDecoded(DeclareMessage msg, String remoteInetAddress);

    void onLeaveMessageDecoded(LeaveMessage msg, String remoteInetAddress);

    void onKickMessageDecoded(KickMessage msg, String remoteInetAddress);

    void onRejoinMessageDecoded(RejoinMessage msg, String remoteInetAddress);

    void onDiscoverMessageDecoded(DiscoverMessage msg, String remoteInetAddress);

    void onSuspendMessageDecoded(SuspendMessage msg, String remoteInetAddress);

    void onRequestClipboardMessageDecoded(RequestClipboardMessage msg, String remoteInetAddress);

    /**
     * ClipboardResponse and ClipboardUpdate both arrive typed as ClipboardMessage, so the method
     * called is the only thing that tells them apart.
     */
    void onClipboardResponseMessageDecoded(ClipboardMessage msg, String remoteInetAddress);

    void onClipboardUpdateMessageDecoded(ClipboardMessage msg, String remoteInetAddress);

    void onFileIndexMessageDecoded(FileIndexMessage msg, String remoteInetAddress);

    void onDownloadCompleteMessageDecoded(DownloadCompleteMessage msg, String remoteInetAddress);

    void onAcknowledgementMessageDecoded(AcknowledgementMessage msg, String remoteInetAddress);

    /**
     * Gets only the error text; the raw data and the remote address are not passed.
     */
    void onDecodedError(String errorMsg);

}
