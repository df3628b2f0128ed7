package com.renlavex.sapio.commons.io.path.ftpfs.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * One logged-in connection to an FTP server. Paths are server paths as the file system hands them
 * over (absolute, "/" separated). An agent runs one command at a time: while a stream from
 * openInputStream or openOutputStream is open, no other method may be called on the same agent.
 * Closing the agent logs out and drops the connection.
 */
public interface FtpAgent extends Closeable {

  /**
   * Starts a download. Closing the returned stream finishes the transfer; the agent can be used
   * again afterwards.
   *
   * @throws java.nio.file.NoSuchFileException when the server reports the file as unavailable
   */
  InputStream openInputStream(String path) throws IOException;

  /**
   * Starts an upload that replaces the file, or appends to it when append is true. Closing the
   * returned stream finishes the transfer.
   */
  OutputStream openOutputStream(String path, boolean append) throws IOException;

  /**
   * @return the entry at path, or null when there is none
   */
  FtpFileInfo getFileInfo(String path) throws IOException;

  /**
   * @return the entries directly inside the directory, without "." and ".."
   */
  List<FtpFileInfo> listDirectory(String path) throws IOException;

  void deleteFile(String path) throws IOException;

  void removeDirectory(String path) throws IOException;

  void makeDirectory(String path) throws IOException;

  void rename(String fromPath, String toPath) throws IOException;
}
