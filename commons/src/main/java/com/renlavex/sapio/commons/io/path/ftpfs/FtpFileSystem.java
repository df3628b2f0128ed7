package com.renlavex.sapio.commons.io.path.ftpfs;

import com.renlavex.sapio.commons.io.path.ExemplarPaths;
import com.renlavex.sapio.commons.io.path.ftpfs.io.FtpAgent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.WatchService;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * The files of one FTP server as seen by one user. The file system holds no connection: every
 * operation on its paths opens an agent through the provider's factory and closes it when done.
 * So closing the file system only marks it closed, and paths taken from it stay usable
 * (ExemplarPaths closes the file system right after taking the path).
 */
public class FtpFileSystem extends FileSystem {

  private final FtpFileSystemProvider provider;
  private final String host;
  private final int port;
  private final String username;
  private final String password;
  private volatile boolean open = true;

  FtpFileSystem(FtpFileSystemProvider provider, String host, int port,
    String username, String password) {
    this.provider = provider;
    this.host = host;
    this.port = port;
    this.username = username;
    this.password = password;
  }

  FtpAgent openAgent() throws IOException {
    return provider.getAgentFactory().createAgent(host, port, username, password);
  }

  URI toUri(String absolutePath) {
    try {
      // The password is left out so URIs can be logged; the user name is encoded the way
      // ExemplarPaths expects it.
      String userInfo = ExemplarPaths.encodeUsernameOrPassword(username);
      return new URI("ftp", userInfo, host, port, absolutePath, null, null);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public String getUsername() {
    return username;
  }

  @Override
  public FtpFileSystemProvider provider() {
    return provider;
  }

  @Override
  public void close() {
    open = false;
  }

  @Override
  public boolean isOpen() {
    return open;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public String getSeparator() {
    return "/";
  }

  @Override
  public Iterable<Path> getRootDirectories() {
    return Collections.singletonList(getPath("/"));
  }

  @Override
  public Iterable<FileStore> getFileStores() {
    return Collections.emptyList();
  }

  @Override
  public Set<String> supportedFileAttributeViews() {
    return Collections.singleton("basic");
  }

  @Override
  public FtpPath getPath(String first, String... more) {
    StringBuilder path = new StringBuilder(first);
    for (String part : more) {
      path.append('/').append(part);
    }
    return new FtpPath(this, path.toString());
  }

  @Override
  public PathMatcher getPathMatcher(String syntaxAndPattern) {
    throw new UnsupportedOperationException("Path matchers are not supported on FTP");
  }

  @Override
  public UserPrincipalLookupService getUserPrincipalLookupService() {
    throw new UnsupportedOperationException("User principals are not supported on FTP");
  }

  @Override
  public WatchService newWatchService() {
    throw new UnsupportedOperationException("Watch services are not supported on FTP");
  }

  /**
   * File systems for the same server and user are interchangeable, since none holds state.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this)
      return true;
    if (!(obj instanceof FtpFileSystem))
      return false;
    FtpFileSystem that = (FtpFileSystem) obj;
    return port == that.port && host.equalsIgnoreCase(that.host)
      && username.equals(that.username) && provider == that.provider;
  }

  @Override
  public int hashCode() {
    return Objects.hash(host.toLowerCase(), port, username);
  }

  @Override
  public String toString() {
    return "ftp://" + username + "@" + host + ":" + port;
  }
}
