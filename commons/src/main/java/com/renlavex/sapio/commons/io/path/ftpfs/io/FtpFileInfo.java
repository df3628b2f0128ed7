package com.renlavex.sapio.commons.io.path.ftpfs.io;

/**
 * What an FTP listing tells about one entry. Times the server did not report are -1.
 */
public class FtpFileInfo {

  private final String name;
  private final boolean directory;
  private final long size;
  private final long lastModifiedMillis;

  public FtpFileInfo(String name, boolean directory, long size,
    long lastModifiedMillis) {
    this.name = name;
    this.directory = directory;
    this.size = size;
    this.lastModifiedMillis = lastModifiedMillis;
  }

  /**
   * The last name element of the entry, without any directory part.
   */
  public String getName() {
    return name;
  }

  public boolean isDirectory() {
    return directory;
  }

  public long getSize() {
    return size;
  }

  public long getLastModifiedMillis() {
    return lastModifiedMillis;
  }

  @Override
  public String toString() {
    return "FtpFileInfo(" + name + (directory ? ", directory" : ", " + size + " bytes") + ")";
  }
}
