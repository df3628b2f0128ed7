package com.renlavex.sapio.commons.io.path.ftpfs;

import com.renlavex.sapio.commons.io.path.ftpfs.io.FtpFileInfo;

import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

/**
 * Basic attributes from an FTP listing entry. FTP reports one time only, so all three times are
 * the last modified time (the epoch when the server gave none).
 */
class FtpFileAttributes implements BasicFileAttributes {

  private final FtpFileInfo info;

  FtpFileAttributes(FtpFileInfo info) {
    this.info = info;
  }

  @Override
  public FileTime lastModifiedTime() {
    return FileTime.fromMillis(Math.max(0, info.getLastModifiedMillis()));
  }

  @Override
  public FileTime lastAccessTime() {
    return lastModifiedTime();
  }

  @Override
  public FileTime creationTime() {
    return lastModifiedTime();
  }

  @Override
  public boolean isRegularFile() {
    return !info.isDirectory();
  }

  @Override
  public boolean isDirectory() {
    return info.isDirectory();
  }

  @Override
  public boolean isSymbolicLink() {
    return false;
  }

  @Override
  public boolean isOther() {
    return false;
  }

  @Override
  public long size() {
    return info.getSize();
  }

  @Override
  public Object fileKey() {
    return null;
  }
}
