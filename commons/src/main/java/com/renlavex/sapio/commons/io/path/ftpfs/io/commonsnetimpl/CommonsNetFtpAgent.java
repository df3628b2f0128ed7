/*
 * Adapts a single logged-in Apache Commons Net FTPClient to FtpAgent calls, turning each refused
 * command into an IOException through failure. Transfers return wrapper streams whose close runs
 * completePendingCommand once, which ends the transfer on the server and leaves the client ready
 * for the next command. Entry lookups use MLST and MLSD when the server advertises them and fall
 * back to CWD and LIST otherwise. Both routes produce FtpFileInfo values via toInfo, keyed by the
 * last name element that nameOf extracts.
 */
package com.renlavex.sapio.commons.io.path.ftpfs.io.commonsnetimpl;

import com.renlavex.sapio.commons.io.path.ftpfs.io.FtpAgent;
import com.renlavex.sapio.commons.io.path.ftpfs.io.FtpFileInfo;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FtpAgent over one connected and logged-in FTPClient.
 */
class CommonsNetFtpAgent implements FtpAgent {

  private final FTPClient client;

  CommonsNetFtpAgent(FTPClient client) {
    this.client = client;
  }

  @Override
  public InputStream openInputStream(String path) throws IOException {
    // A null stream means the server refused the transfer; because missingIfUnavailable is true, a
    // 550 reply becomes NoSuchFileException.
    InputStream in = client.retrieveFileStream(path);
    if (in == null) {
      throw failure("download", path, true);
    }
    return new FilterInputStream(in) {
      // Makes close idempotent, so completePendingCommand runs once per transfer even when close
      // is called repeatedly.
      private boolean closed;
      // Set once a read reaches end of stream; close uses it to tell an early stop from a failed
      // full transfer.
      private boolean ended;

      @Override
      public int read() throws IOException {
        int b = super.read();
        if (b < 0)
          ended = true;
        return b;
      }

      @Override
      public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n < 0)
          ended = true;
        return n;
      }

      @Override
      public void close() throws IOException {
        if (closed)
          return;
        closed = true;
        // The data stream has to be closed before completePendingCommand, which reads the server's
        // final reply for the transfer.
        super.close();
        // A download closed early makes the server answer 426; the connection is still
        // usable, so that is not treated as an error. A failure reply after the whole stream
        // was read is.
        if (!client.completePendingCommand() && ended) {
          throw failure("download", path, false);
        }
      }
    };
  }

  @Override
  public OutputStream openOutputStream(String path, boolean append)
    throws IOException {
    // appendFileStream sends APPE, which adds to the file, and storeFileStream sends STOR, which
    // replaces it.
    OutputStream out = append ? client.appendFileStream(path)
      : client.storeFileStream(path);
    if (out == null) {
      throw failure("upload", path, false);
    }
    return new FilterOutputStream(out) {
      private boolean closed;

      @Override
      public void write(byte[] b, int off, int len) throws IOException {
        // FilterOutputStream writes byte by byte otherwise.
        out.write(b, off, len);
      }

      @Override
      public void close() throws IOException {
        if (closed)
          return;
        closed = true;
        // FilterOutputStream.close flushes and closes the data connection, after which the final
        // reply can be read.
        super.close();
        if (!client.completePendingCommand()) {
          throw failure("upload", path, false);
        }
      }
    };
  }

  @Override
  public FtpFileInfo getFileInfo(String path) throws IOException {
    // Example: "/a/b/" and "/a/b" both give "b", and "/" gives "", the root.
    String name = nameOf(path);
    if (name.isEmpty()) {
      // The root is always there and always a directory.
      return new FtpFileInfo("", true, 0, -1);
    }
    if (client.hasFeature("MLST")) {
      FTPFile file = client.mlistFile(path);
      return file == null ? null : toInfo(file, name);
    }
    // Without MLST: a directory is what CWD accepts, a file is found in its parent's listing.
    String workingDirectory = client.printWorkingDirectory();
    if (client.changeWorkingDirectory(path)) {
      if (workingDirectory != null)
        client.changeWorkingDirectory(workingDirectory);
      return new FtpFileInfo(name, true, 0, -1);
    }
    for (FTPFile file : client.listFiles(parentOf(path))) {
      // The listing name is cut to its last element, so an entry listed with a directory part
      // still matches.
      if (file != null && name.equals(nameOf(file.getName())))
        return toInfo(file, name);
    }
    return null;
  }

  @Override
  public List<FtpFileInfo> listDirectory(String path) throws IOException {
    // The returned array alone does not show whether the listing command succeeded, so the reply
    // code is checked next; a 550 becomes NoSuchFileException.
    FTPFile[] files = client.hasFeature("MLSD") ? client.mlistDir(path)
      : client.listFiles(path);
    if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
      throw failure("list", path, true);
    }
    List<FtpFileInfo> ret = new ArrayList<>();
    for (FTPFile file : files) {
      // Entries the listing parser could not read come back as null.
      if (file == null)
        continue;
      String name = nameOf(file.getName());
      // Entries with an empty name and the "." and ".." entries are left out, as FtpAgent
      // promises.
      if (name.isEmpty() || ".".equals(name) || "..".equals(name))
        continue;
      ret.add(toInfo(file, name));
    }
    return ret;
  }

  @Override
  public void deleteFile(String path) throws IOException {
    // Only delete and rename turn a 550 into NoSuchFileException; for removeDirectory and
    // makeDirectory a 550 stays a plain IOException.
    if (!client.deleteFile(path))
      throw failure("delete", path, true);
  }

  @Override
  public void removeDirectory(String path) throws IOException {
    if (!client.removeDirectory(path))
      throw failure("remove directory", path, false);
  }

  @Override
  public void makeDirectory(String path) throws IOException {
    if (!client.makeDirectory(path))
      throw failure("create directory", path, false);
  }

  @Override
  public void rename(String fromPath, String toPath) throws IOException {
    // The failure is reported against fromPath, so a NoSuchFileException names the source as
    // missing.
    if (!client.rename(fromPath, toPath))
      throw failure("rename to " + toPath, fromPath, true);
  }

  @Override
  public void close() throws IOException {
    // Closing an already disconnected agent does nothing, so close may be called twice.
    if (!client.isConnected())
      return;
    try {
      client.logout();
    } catch (IOException ignored) {
      // Dropping the connection below ends the session anyway.
    } finally {
      // disconnect runs even when logout throws, so the connection is dropped either way.
      client.disconnect();
    }
  }

  /**
   * An exception for a refused command. A 550 reply on a command that needs an existing entry
   * becomes NoSuchFileException, so Files callers see the usual type.
   */
  private IOException failure(String operation, String path,
    boolean missingIfUnavailable) {
    String reply = CommonsNetFtpAgentFactory.replyOf(client);
    // The check reads the last reply code, so failure must be called right after the refused
    // command.
    if (missingIfUnavailable
      && client.getReplyCode() == FTPReply.FILE_UNAVAILABLE) {
      return new NoSuchFileException(path, null, reply);
    }
    return new IOException("FTP " + operation + " of " + path + " failed: " + reply);
  }

  private static FtpFileInfo toInfo(FTPFile file, String name) {
    Calendar timestamp = file.getTimestamp();
    // A negative size, which FTPFile reports when the size is unknown, is stored as 0; a missing
    // timestamp becomes -1 as FtpFileInfo expects.
    return new FtpFileInfo(name, file.isDirectory(), Math.max(0, file.getSize()),
      timestamp == null ? -1 : timestamp.getTimeInMillis());
  }

  private static String nameOf(String path) {
    // Only one trailing "/" is removed before everything after the last remaining "/" is returned;
    // "/" gives "", and a name with no "/" comes back whole.
    String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    return trimmed.substring(trimmed.lastIndexOf('/') + 1);
  }

  private static String parentOf(String path) {
    int idx = path.lastIndexOf('/');
    // Example: "/a" has its "/" at index 0 and gives "/", "/a/b" gives "/a", and a path with no
    // "/" also gives "/".
    return idx <= 0 ? "/" : path.substring(0, idx);
  }
}
