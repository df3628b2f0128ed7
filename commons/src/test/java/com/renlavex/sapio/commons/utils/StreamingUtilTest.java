/*
 * Checks that StreamingUtil moves attachment bytes between records, local files, the user's client
 * and memory. Client-side streams come from static filename maps on ClientCallbackMock, which the
 * test fills before each call and clears at the end. Records are written, committed, queried again
 * and read back, so the bytes are checked after storage. The second test covers the size cap when
 * reading a stream into memory.
 */
package com.renlavex.sapio.commons.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.io.RemoteInputStream;
import com.renlavex.api.io.RemoteOutputStream;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamingUtilTest {

  /** An attachment streamed into a record from a file and from the user, and back out to the user, after commit. */
  @Test
  void attachmentsStreamedToAndFromARecord(@TempDir Path dir) throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    UserMock user = ctx.getUser();
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord report = drm.addDataRecord("Attachment", user);
    DataRecord upload = drm.addDataRecord("Attachment", user);

    byte[] pdf = new byte[200_000];
    Arrays.fill(pdf, (byte) 7);
    Path file = Files.write(dir.resolve("report.pdf"), pdf);
    // The return value is the number of bytes written, 200,000 here.
    assertEquals(pdf.length, StreamingUtil.writeStreamToRecord(file, report, user));

    byte[] csv = "Sample,Qty\nS-1,5\n".getBytes(StandardCharsets.UTF_8);
    // The fake upload hands out at most 7 bytes per read, so the 17-byte CSV needs three reads (7,
    // 7, 3); the copy must keep reading until the stream is done.
    ClientCallbackMock.filenameToInputStream.put("C:/in/samples.csv", new RemoteInputStream() {
      private final ByteArrayInputStream in = new ByteArrayInputStream(csv);
      public byte[] read(int maxLength) throws IOException { return in.readNBytes(Math.min(maxLength, 7)); }
      public void close() {}
    });
    assertTrue(StreamingUtil.writeStreamFromUserToRecord("C:/in/samples.csv", upload, ctx));
    // The records are committed and then queried again by id, so the reads below go through stored
    // data.
    drm.storeAndCommit("attachments", user);

    DataRecord reportBack = drm.querySystemForRecordId(report.getRecordId(), user);
    assertArrayEquals(pdf, StreamingUtil.readBytesFromRecord(reportBack, user));
    ByteArrayOutputStream saved = new ByteArrayOutputStream();
    // The download stream is registered under the file name the user is offered, and the bytes
    // sent to it are collected for comparison.
    ClientCallbackMock.filenameToOuputStream.put("samples.csv", new RemoteOutputStream() {
      public void write(byte[] data) throws IOException { saved.write(data); }
      public void close() {}
    });
    assertTrue(StreamingUtil.writeStreamFromRecordToUser(drm.querySystemForRecordId(upload.getRecordId(), user), "samples.csv", ctx));
    assertArrayEquals(csv, saved.toByteArray());

    // No output stream is registered under this name, so the call returns false instead of
    // throwing.
    assertFalse(StreamingUtil.writeStreamFromRecordToUser(reportBack, "not-offered.pdf", ctx), "no stream for that name");
    assertFalse(StreamingUtil.writeStreamFromUserToRecord("C:/in/missing.csv", upload, ctx));
    // These maps are static, so they are emptied here to keep this test's streams out of other
    // tests.
    ClientCallbackMock.filenameToInputStream.clear();
    ClientCallbackMock.filenameToOuputStream.clear();
  }

  /** Reading into memory stops past the limit and closes the source; exactly the limit is allowed. */
  @Test
  void memoryLimit() throws IOException {
    // A one-element array lets the anonymous stream record its close call.
    boolean[] closed = {false};
    ByteArrayInputStream eleven = new ByteArrayInputStream(new byte[11]) {
      @Override
      public void close() { closed[0] = true; }
    };
    // Eleven bytes against a limit of 10 fails, and the message gives both sizes in bytes.
    IOException tooBig = assertThrows(IOException.class, () -> StreamingUtil.readBytesFromStream(eleven, 4, 10, true));
    assertTrue(tooBig.getMessage().contains("(11B > 10B)"), tooBig.getMessage());
    // The source has been closed even though the read failed.
    assertTrue(closed[0]);
    // A stream of exactly 10 bytes is accepted in full.
    assertEquals(10, StreamingUtil.readBytesFromStream(new ByteArrayInputStream(new byte[10]), 4, 10, true).length);
  }
}
