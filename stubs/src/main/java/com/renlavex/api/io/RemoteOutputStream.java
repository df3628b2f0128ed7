// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/** A byte sink held by the host or the client, written in chunks. */
public interface RemoteOutputStream extends Closeable {

    void write(byte[] data) throws IOException;

    @Override
    void close() throws IOException;

    /** Wraps the remote stream as a local OutputStream; closing it closes the remote stream. */
    static OutputStream localOutputStream(RemoteOutputStream remote) {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                remote.write(new byte[] {(byte) b});
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (len > 0) {
                    byte[] part = new byte[len];
                    System.arraycopy(b, off, part, 0, len);
                    remote.write(part);
                }
            }

            @Override
            public void close() throws IOException {
                remote.close();
            }
        };
    }
}
