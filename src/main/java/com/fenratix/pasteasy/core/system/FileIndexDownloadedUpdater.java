/*
 * Runnable that encodes a text payload as UTF-8 bytes and feeds them to a MessageDecoder. The
 * session's notification id, turned into a string, serves as the id, and the decoder reports its
 * results to the given OnMessageDecodedListener. Unlike the other updaters, it addresses one
 * listener rather than a list.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;
import com.fenratix.pasteasy.core.protocolhandler.MessageDecoder;
import com.fenratix.pasteasy.core.protocolhandler.OnMessageDecodedListener;

import java.io.UnsupportedEncodingException;

public class FileIndexDownloadedUpdater implements Runnable {

    private final OnMessageDecodedListener listener;
    private final MessageDecoder decoder;
    private final FileSessionClient session;
    private final String payload;

    @Override
    public void run() {
        try {
            String id = String.valueOf(this.session.getNotificationId());

            this.decoder.decode(this.payload.getBytes("UTF-8"), id, this.listener);

        } catch (UnsupportedEncodingException err) {
            // Java always supports UTF-8, so this catch exists only because getBytes(String)
            // declares a checked exception.
            err.printStackTrace();
        }
    }

    protected FileIndexDownloadedUpdater(OnMessageDecodedListener listener, MessageDecoder decoder,
            FileSessionClient session, String payload) {
        this.listener = listener;
        this.decoder = decoder;
        this.session = session;
        this.payload = payload;
    }

}
