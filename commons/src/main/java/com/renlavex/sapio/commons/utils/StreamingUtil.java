/*
 * Copies attachment bytes between data records, local files, in-memory arrays and the client's
 * file system reached through the context's client callback. Every copy runs the same loop: read
 * into a buffer, write that many bytes, add them to a running total. The buffer size is capped at
 * MAX_BUFFER_SIZE. Reads into memory also stop at a byte limit, MAX_MEMORY_SIZE by default, and
 * throw past it. Methods that talk to the client return null or false, instead of throwing, when
 * the context lacks a user or callback or the remote stream cannot be opened.
 */
package com.renlavex.sapio.commons.utils;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.io.RemoteInputStream;
import com.renlavex.api.io.RemoteOutputStream;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.rmi.RemoteException;

public class StreamingUtil {
    public static final long KILOBYTE = 1024;
    public static final long MEGABYTE = KILOBYTE * KILOBYTE;
    /**
     * 100 × 1,048,576 = 104,857,600 bytes.
     */
    public static final long MAX_MEMORY_SIZE = 100 * MEGABYTE; // Throws IOException if this limit is exceeded
    /**
     * 15 × 1,048,576 = 15,728,640 bytes, which fits in an int.
     */
    public static final int MAX_BUFFER_SIZE = 15 * (int) MEGABYTE;
    /**
     * 64 × 1024 = 65,536 bytes.
     */
    public static final int DEFAULT_BUFFER_SIZE = (int) (64 * KILOBYTE);

    public static byte[] readBytesFromRecord(DataRecord dataRecord, User user) throws ServerException, IOException {
        try (InputStream is = dataRecord.openAttachmentDataInputStream(user)) {
            return readBytesFromStream(is);
        }
    }

    /**
     * A null result means no user, no callback, or no stream from the client; an empty file gives
     * an empty array.
     */
    public static byte[] readBytesFromUser(String filePath, ExemplarContext ctx) throws IOException, ServerException {
        User user = ctx.getUser();
        ClientCallbackOperations clientCallback = ctx.getClientCallback();
        if (user == null || clientCallback == null) {
            return null;
        }

        // try-with-resources accepts a null resource and skips closing it, so the null check
        // inside is reached safely.
        try (RemoteInputStream ris = clientCallback.openFileInputStream(filePath)) {
            if (ris == null) {
                return null;
            }

            try (InputStream is = RemoteInputStream.localInputStream(ris)) {
                return readBytesFromStream(is);
            }
        }
    }

    public static byte[] readBytesFromStream(InputStream inputStream) throws IOException {
        return readBytesFromStream(inputStream, DEFAULT_BUFFER_SIZE, true);
    }

    public static byte[] readBytesFromStream(InputStream inputStream, int bufferSize, boolean closeInputStream) throws IOException {
        return readBytesFromStream(inputStream, bufferSize, MAX_MEMORY_SIZE, closeInputStream);
    }

    public static byte[] readBytesFromStream(InputStream inputStream, int bufferSize, long maxMemorySize, boolean closeInputStream) throws IOException {
        // This return comes before the try block, so the stream is left open here even when
        // closeInputStream is true.
        if (bufferSize < 1 || maxMemorySize < 1) {
            return new byte[0];
        }

        // For example, a 64 MB request becomes a 15 MB buffer, and 64 KB is left unchanged.
        bufferSize = Math.min(MAX_BUFFER_SIZE, bufferSize);
        long totalBytes = 0L;
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            int length;
            byte[] buf = new byte[bufferSize];

            // The loop ends when read returns -1, and also if it returns 0.
            while ((length = inputStream.read(buf)) > 0) {
                os.write(buf, 0, length);
                totalBytes += length;

                // The check runs after the write, so up to one extra buffer sits in memory before
                // the throw, and the message reports that overshooting total. A total exactly
                // equal to the limit is accepted.
                if (totalBytes > maxMemorySize) {
                    throw new IOException("The maximum number of bytes that can be read into memory has been exceeded (" + totalBytes + "B > " + maxMemorySize + "B).");
                }
            }

            return os.toByteArray();
        } finally {
            // Runs on success and on the limit exception alike, so the caller's stream is closed
            // whenever the flag is set.
            if (closeInputStream) {
                inputStream.close();
            }
        }
    }

    public static long readStreamFromRecord(DataRecord dataRecord, User user, OutputStream outputStream, boolean autoCloseOutputStream) throws ServerException, IOException {
        return readStreamFromRecord(dataRecord, user, outputStream, DEFAULT_BUFFER_SIZE, autoCloseOutputStream);
    }

    /**
     * There is no lower bound here. A size of 0 makes an empty buffer, read returns 0 and the
     * method returns 0; a negative size throws NegativeArraySizeException.
     */
    public static long readStreamFromRecord(DataRecord dataRecord, User user, OutputStream outputStream, int bufferSize, boolean autoCloseOutputStream) throws ServerException, IOException {
        bufferSize = Math.min(MAX_BUFFER_SIZE, bufferSize);
        long totalBytes = 0L;
        // The attachment stream is always closed. No memory limit applies, since bytes go straight
        // to outputStream.
        try (InputStream is = dataRecord.openAttachmentDataInputStream(user)) {
            int length;
            byte[] buf = new byte[bufferSize];

            while ((length = is.read(buf)) > 0) {
                outputStream.write(buf, 0, length);
                totalBytes += length;
            }

            // The total counts every byte passed to outputStream.write.
            return totalBytes;
        } finally {
            if (autoCloseOutputStream) {
                outputStream.close();
            }
        }
    }

    /**
     * The path is read from, not written to: the file's contents become the record's attachment,
     * using the default buffer and closing the file stream.
     */
    public static long writeStreamToRecord(DataRecord dataRecord, User user, Path outputPath, OpenOption... openOptions) throws IOException, ServerException {
        try (InputStream is = Files.newInputStream(outputPath, openOptions)) {
            return writeStreamToRecord(is, dataRecord, user, DEFAULT_BUFFER_SIZE, true);
        }
    }

    /**
     * Does the same as the overload above, with the path as the first parameter.
     */
    public static long writeStreamToRecord(Path sourceDataPath, DataRecord dataRecord, User user, OpenOption... openOptions) throws IOException, ServerException {
        try (InputStream is = Files.newInputStream(sourceDataPath, openOptions)) {
            return writeStreamToRecord(is, dataRecord, user);
        }
    }

    public static long writeStreamToRecord(InputStream inputStream, DataRecord dataRecord, User user) throws ServerException, IOException {
        return writeStreamToRecord(inputStream, dataRecord, user, DEFAULT_BUFFER_SIZE, true);
    }

    /**
     * The caller's inputStream is closed in the finally block only when the flag is set, even if
     * the copy fails.
     */
    public static long writeStreamToRecord(InputStream inputStream, DataRecord dataRecord, User user, int bufferSize, boolean closeInputStream) throws ServerException, IOException {
        bufferSize = Math.min(MAX_BUFFER_SIZE, bufferSize);
        long totalBytes = 0L;
        try (OutputStream os = dataRecord.openAttachmentDataOutputStream(user)) {
            int length;
            byte[] buf = new byte[bufferSize];

            while ((length = inputStream.read(buf)) > 0) {
                os.write(buf, 0, length);
                totalBytes += length;
            }

            return totalBytes;
        } finally {
            if (closeInputStream) {
                inputStream.close();
            }
        }
    }

    public static boolean writeStreamFromRecordToUser(DataRecord dataRecord, String defaultFileName, ExemplarContext ctx) throws RemoteException, IOException, ServerException {
        return writeStreamFromRecordToUser(dataRecord, defaultFileName, DEFAULT_BUFFER_SIZE, true, ctx);
    }

    /**
     * Returns true only if at least one byte was copied, so an empty attachment gives false even
     * though the client's file was opened.
     */
    public static boolean writeStreamFromRecordToUser(DataRecord dataRecord, String defaultFileName, int bufferSize, boolean autoCloseOutputStream, ExemplarContext ctx) throws RemoteException, IOException, ServerException {
        User user = ctx.getUser();
        ClientCallbackOperations clientCallback = ctx.getClientCallback();
        if (user == null || clientCallback == null) {
            return false;
        }

        try (RemoteOutputStream ros = clientCallback.openFileOutputStream(defaultFileName)) {
            if (ros == null) {
                return false;
            }

            try (OutputStream os = RemoteOutputStream.localOutputStream(ros)) {
                // With autoCloseOutputStream set, the local wrapper is closed inside
                // readStreamFromRecord and then again when this try block ends.
                long bytesRead = readStreamFromRecord(dataRecord, user, os, bufferSize, autoCloseOutputStream);
                return bytesRead > 0L;
            }
        }
    }

    public static boolean writeStreamFromUserToRecord(String filePath, DataRecord dataRecord, ExemplarContext ctx) throws RemoteException, IOException, ServerException {
        return writeStreamFromUserToRecord(filePath, dataRecord, DEFAULT_BUFFER_SIZE, true, ctx);
    }

    /**
     * Mirrors writeStreamFromRecordToUser in the other direction: the client's file is read into
     * the record's attachment.
     */
    public static boolean writeStreamFromUserToRecord(String filePath, DataRecord dataRecord, int bufferSize, boolean closeInputStream, ExemplarContext ctx) throws RemoteException, IOException, ServerException {
        User user = ctx.getUser();
        ClientCallbackOperations clientCallback = ctx.getClientCallback();
        if (user == null || clientCallback == null) {
            return false;
        }

        try (RemoteInputStream ris = clientCallback.openFileInputStream(filePath)) {
            if (ris == null) {
                return false;
            }

            try (InputStream is = RemoteInputStream.localInputStream(ris)) {
                long bytesWritten = writeStreamToRecord(is, dataRecord, user, bufferSize, closeInputStream);
                // An empty client file gives false even though the record's attachment stream was
                // opened and written.
                return bytesWritten > 0L;
            }
        }
    }
}
