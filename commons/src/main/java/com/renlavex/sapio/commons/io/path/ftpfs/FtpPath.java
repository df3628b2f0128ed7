/*
 * Models a path on the FTP file system as an absolute flag plus an unmodifiable list of name
 * elements, and derives every other path from these two without touching the server. Each derived
 * path is built through create, which copies the element list, so sublist views never tie a new
 * path to its source. Equality, prefix and suffix tests compare the flag, the elements and the
 * file system, while hashing and ordering go through the "/"-joined string, which equal paths
 * share. toServerPath, toUri and toRealPath make a relative path absolute just by setting the
 * flag, since relative paths count from the server root.
 */
package com.renlavex.sapio.commons.io.path.ftpfs;

import java.io.IOException;
import java.net.URI;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.ProviderMismatchException;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A "/" separated path on an FtpFileSystem. Empty elements are dropped, so "/a//b/" and "/a/b"
 * are the same path. Relative paths are taken relative to the server root.
 */
public class FtpPath implements Path {

  private final FtpFileSystem fileSystem;
  private final boolean absolute;
  private final List<String> names;

  FtpPath(FtpFileSystem fileSystem, String path) {
    // Only the leading "/" decides absoluteness; "" gives a relative path with no elements, whose
    // string form is "".
    this(fileSystem, path.startsWith("/"), split(path));
  }

  private FtpPath(FtpFileSystem fileSystem, boolean absolute, List<String> names) {
    this.fileSystem = fileSystem;
    this.absolute = absolute;
    this.names = Collections.unmodifiableList(names);
  }

  private static List<String> split(String path) {
    List<String> ret = new ArrayList<>();
    // StringUtils.split skips empty tokens, so "//a///b/" yields ["a", "b"].
    for (String name : StringUtils.split(path, '/')) {
      ret.add(name);
    }
    return ret;
  }

  private FtpPath create(boolean absolute, List<String> names) {
    // The copy matters because callers pass subList views of this path's list, and wrapping a view
    // would keep the new path backed by the old list.
    return new FtpPath(fileSystem, absolute, new ArrayList<>(names));
  }

  private FtpPath toFtpPath(Path other) {
    if (!(other instanceof FtpPath))
      throw new ProviderMismatchException("Not an FTP path: " + other);
    return (FtpPath) other;
  }

  /**
   * The absolute, normalized path as sent to the server.
   */
  String toServerPath() {
    // Example: "a/./b/../c" becomes "/a/c".
    return toAbsolutePath().normalize().toString();
  }

  @Override
  public FtpFileSystem getFileSystem() {
    return fileSystem;
  }

  @Override
  public boolean isAbsolute() {
    return absolute;
  }

  @Override
  public Path getRoot() {
    // The root is the absolute path with no elements, printed as "/".
    return absolute ? create(true, Collections.emptyList()) : null;
  }

  @Override
  public Path getFileName() {
    return names.isEmpty() ? null
      : create(false, names.subList(names.size() - 1, names.size()));
  }

  @Override
  public Path getParent() {
    // Only a relative single-element path loses its parent: "/a" has parent "/", while "a" and "/"
    // have none.
    if (names.isEmpty() || (names.size() == 1 && !absolute))
      return null;
    return create(absolute, names.subList(0, names.size() - 1));
  }

  @Override
  public int getNameCount() {
    return names.size();
  }

  @Override
  public Path getName(int index) {
    return subpath(index, index + 1);
  }

  @Override
  public Path subpath(int beginIndex, int endIndex) {
    // endIndex is exclusive and at least one element is required, so subpath(1, 1) throws; getName
    // goes through this check, so a bad index throws IllegalArgumentException rather than an index
    // exception.
    if (beginIndex < 0 || endIndex > names.size() || beginIndex >= endIndex)
      throw new IllegalArgumentException("Invalid subpath(" + beginIndex + ", "
        + endIndex + ") of " + this);
    return create(false, names.subList(beginIndex, endIndex));
  }

  @Override
  public boolean startsWith(Path other) {
    if (!(other instanceof FtpPath))
      return false;
    FtpPath that = (FtpPath) other;
    // A relative path never starts with an absolute one or the other way round, even when the
    // elements match.
    return fileSystem.equals(that.fileSystem) && absolute == that.absolute
      && that.names.size() <= names.size()
      && names.subList(0, that.names.size()).equals(that.names);
  }

  @Override
  public boolean endsWith(Path other) {
    if (!(other instanceof FtpPath))
      return false;
    FtpPath that = (FtpPath) other;
    // An absolute suffix matches only the whole path.
    if (that.absolute)
      return equals(that);
    return fileSystem.equals(that.fileSystem) && !that.names.isEmpty()
      && that.names.size() <= names.size()
      && names.subList(names.size() - that.names.size(), names.size())
        .equals(that.names);
  }

  @Override
  public Path normalize() {
    List<String> ret = new ArrayList<>();
    for (String name : names) {
      if (".".equals(name))
        continue;
      if ("..".equals(name)) {
        // A ".." cancels the element before it unless that element is itself "..": "/a/../../b"
        // becomes "/b", while the relative "a/../../b" becomes "../b", because a leading ".." has
        // nothing to cancel.
        if (!ret.isEmpty() && !"..".equals(ret.get(ret.size() - 1))) {
          ret.remove(ret.size() - 1);
          continue;
        }
        // ".." above the root stays at the root.
        if (absolute)
          continue;
      }
      ret.add(name);
    }
    return create(absolute, ret);
  }

  @Override
  public Path resolve(Path other) {
    FtpPath that = toFtpPath(other);
    // An absolute argument replaces this path entirely, and an empty relative one leaves it
    // unchanged.
    if (that.absolute)
      return that;
    if (that.names.isEmpty())
      return this;
    List<String> ret = new ArrayList<>(names);
    ret.addAll(that.names);
    return create(absolute, ret);
  }

  @Override
  public Path relativize(Path other) {
    FtpPath that = toFtpPath(other);
    if (absolute != that.absolute)
      throw new IllegalArgumentException("Cannot relativize " + other + " against " + this);
    // Example: relativizing "/a/d" against "/a/b/c" shares one element, so two ".." steps lead out
    // of "b/c" and then "d" follows, giving "../../d"; elements are compared as given, without
    // normalizing.
    int common = 0;
    while (common < names.size() && common < that.names.size()
      && names.get(common).equals(that.names.get(common))) {
      common++;
    }
    List<String> ret = new ArrayList<>();
    for (int i = common; i < names.size(); i++) {
      ret.add("..");
    }
    ret.addAll(that.names.subList(common, that.names.size()));
    return create(false, ret);
  }

  @Override
  public URI toUri() {
    // The string passed on is absolute but not normalized.
    return fileSystem.toUri(toAbsolutePath().toString());
  }

  @Override
  public Path toAbsolutePath() {
    return absolute ? this : create(true, names);
  }

  @Override
  public Path toRealPath(LinkOption... options) throws IOException {
    Path ret = toAbsolutePath().normalize();
    // Only the elements are resolved here; the path is returned only if the provider's checkAccess
    // call returns normally.
    fileSystem.provider().checkAccess(ret);
    return ret;
  }

  @Override
  public WatchKey register(WatchService watcher, WatchEvent.Kind<?>[] events,
    WatchEvent.Modifier... modifiers) {
    throw new UnsupportedOperationException("FTP paths cannot be watched");
  }

  @Override
  public int compareTo(Path other) {
    // Ordering is by string form, so "/b" sorts before "a" because '/' precedes letters and
    // digits; a path from another provider throws ProviderMismatchException.
    return toString().compareTo(toFtpPath(other).toString());
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this)
      return true;
    if (!(obj instanceof FtpPath))
      return false;
    FtpPath that = (FtpPath) obj;
    return absolute == that.absolute && names.equals(that.names)
      && fileSystem.equals(that.fileSystem);
  }

  @Override
  public int hashCode() {
    // This agrees with equals: equal paths share flag, elements and file system, and therefore the
    // same string.
    return 31 * fileSystem.hashCode() + toString().hashCode();
  }

  @Override
  public String toString() {
    return (absolute ? "/" : "") + String.join("/", names);
  }
}
