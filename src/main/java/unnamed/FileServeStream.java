package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Feeds a served file to the HTTP response and tells its FileServeCallback how many bytes have
 * gone out, then (once, at the end of the file or when the stream closes) that serving completed.
 * The served AndroidAsync has no serve callback of its own.
 */
public final class FileServeStream extends FilterInputStream {
    private final FileServeCallback callback;
    /**
     * Read once when the stream is built. If the file later changes size, the old total is still
     * reported.
     */
    private final long total;
    private long sent;
    /**
     * End of file followed by close would report twice; this flag lets only the first through.
     */
    private boolean completed;

    public FileServeStream(File file, FileServeCallback callback) throws FileNotFoundException {
        super(new FileInputStream(file));
        this.callback = callback;
        this.total = file.length();
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // Turns a single-byte read into the counts report expects: 1 byte, or -1 for end of
        // stream.
        report(b < 0 ? -1 : 1);
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        // FilterInputStream.read(byte[]) also lands here, so it is counted. n == 0 reports
        // nothing.
        int n = super.read(buffer, offset, count);
        report(n);
        return n;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Completion is reported even when the stream is closed before the end of file.
        report(-1);
    }

    private void report(int n) {
        if (n > 0) {
            sent += n;
            callback.onProgress(n, total, sent);
        } else if (n < 0 && !completed) {
            completed = true;
            callback.onCompleted(null);
        }
    }
}
