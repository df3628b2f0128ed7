// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** A byte source held by the host or the client, read in chunks. */
public interface RemoteInputStream extends Closeable {

    /**
     * Reads up to maxLength bytes. Returns null or an empty array once the end is reached.
     */
    byte[] read(int maxLength) throws IOException;

    @Override
    void close() throws IOException;

    /** Wraps the remote stream as a local InputStream; closing it closes the remote stream. */
    static InputStream localInputStream(RemoteInputStream remote) {
        return new InputStream() {
            private byte[] chunk = new byte[0];
            private int pos;
            private boolean ended;

            private boolean fill() throws IOException {
                while (!ended && pos >= chunk.length) {
                    byte[] next = remote.read(64 * 1024);
                    if (next == null || next.length == 0) {
                        ended = true;
                    } else {
                        chunk = next;
                        pos = 0;
                    }
                }
                return pos < chunk.length;
            }

            @Override
            public int read() throws IOException {
                return fill() ? (chunk[pos++] & 0xFF) : -1;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (len == 0) {
                    return 0;
                }
                if (!fill()) {
                    return -1;
                }
                int n = Math.min(len, chunk.length - pos);
                System.arraycopy(chunk, pos, b, off, n);
                pos += n;
                return n;
            }

            @Override
            public void close() throws IOException {
                remote.close();
            }
        };
    }
}
