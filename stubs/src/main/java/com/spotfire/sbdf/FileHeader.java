// Stand-in for the SBDF writer library (not served by any registry), written from the project's callers; not the library's real code.
package com.spotfire.sbdf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * File header of the stand-in layout: the 4 ASCII bytes "SBDS" followed by one version byte.
 */
public final class FileHeader {
    static final byte[] MAGIC = "SBDS".getBytes(StandardCharsets.US_ASCII);
    static final int CURRENT_VERSION = 1;

    private FileHeader() {
    }

    public static void writeCurrentVersion(BinaryWriter writer) throws IOException {
        writer.writeBytes(MAGIC);
        writer.writeByte(CURRENT_VERSION);
    }
}
