// Stand-in for the SBDF writer library (not served by any registry), written from the project's callers; not the library's real code.
package com.spotfire.sbdf;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the primitive items of the layout described in {@link TableReader} to an output stream. All numbers are
 * big-endian (DataOutputStream); strings are an int byte length (-1 for null) followed by UTF-8 bytes.
 */
public class BinaryWriter {
    private final DataOutputStream out;
    private boolean closed;

    public BinaryWriter(OutputStream outputStream) {
        this.out = new DataOutputStream(outputStream);
    }

    /** Flushes and closes the underlying stream. A second call does nothing. */
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        out.close();
    }

    private DataOutputStream out() throws IOException {
        if (closed) {
            throw new IOException("The writer is closed.");
        }
        return out;
    }

    void writeByte(int value) throws IOException {
        out().writeByte(value);
    }

    void writeBoolean(boolean value) throws IOException {
        out().writeBoolean(value);
    }

    void writeInt(int value) throws IOException {
        out().writeInt(value);
    }

    void writeLong(long value) throws IOException {
        out().writeLong(value);
    }

    void writeFloat(float value) throws IOException {
        out().writeFloat(value);
    }

    void writeDouble(double value) throws IOException {
        out().writeDouble(value);
    }

    void writeBytes(byte[] value) throws IOException {
        out().write(value);
    }

    void writeString(String value) throws IOException {
        if (value == null) {
            out().writeInt(-1);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out().writeInt(bytes.length);
        out().write(bytes);
    }
}
