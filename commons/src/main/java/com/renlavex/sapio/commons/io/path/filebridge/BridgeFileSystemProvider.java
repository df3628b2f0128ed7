package com.renlavex.sapio.commons.io.path.filebridge;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.recordmodels.ngs.FileBridgeConnectionModel;

import java.io.IOException;
import java.net.URI;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.AccessMode;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryStream;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileAttributeView;
import java.nio.file.spi.FileSystemProvider;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Resolves "bridge://&lt;connection&gt;/path" URIs. The authority names a FileBridgeConnection
 * record (its ConnectionName) and the path is taken relative to that connection's AgentRoot, the
 * directory the file bridge serves. The result is a path on the default file system, so reading
 * and writing it needs nothing from this class; the remaining provider methods hand on to the
 * default provider for the same reason.
 * <p>
 * One instance per ExemplarContext (ExemplarPaths gets it through getInstance); the roots found
 * are kept for the lifetime of the context.
 */
public class BridgeFileSystemProvider extends FileSystemProvider {

  public static final String SCHEME = "bridge";

  private final ExemplarContext exemplarContext;
  private final Map<String, Path> connectionRoots = new ConcurrentHashMap<>();

  public BridgeFileSystemProvider(ExemplarContext exemplarContext) {
    this.exemplarContext = exemplarContext;
  }

  @Override
  public String getScheme() {
    return SCHEME;
  }

  /**
   * @return the local path of the URI below its connection's root
   * @throws IllegalArgumentException when the URI names no connection, the connection is
   *                                  unknown or has no root, or the path leaves the root
   */
  @Override
  public Path getPath(URI uri) {
    if (!SCHEME.equalsIgnoreCase(uri.getScheme()))
      throw new IllegalArgumentException("URI scheme must be " + SCHEME + ": " + uri);
    String connectionName = uri.getAuthority();
    if (StringUtils.isBlank(connectionName))
      throw new IllegalArgumentException("URI names no file bridge connection: " + uri);
    Path root = getConnectionRoot(connectionName);
    String relativePath = StringUtils.stripStart(StringUtils.defaultString(uri.getPath()), "/");
    Path path = root.resolve(relativePath).normalize();
    if (!path.startsWith(root))
      throw new IllegalArgumentException("Path " + uri + " leaves the root of connection "
        + connectionName);
    return path;
  }

  /**
   * The normalized, absolute AgentRoot of the FileBridgeConnection record with the given
   * ConnectionName.
   */
  public Path getConnectionRoot(String connectionName) {
    return connectionRoots.computeIfAbsent(connectionName, this::loadConnectionRoot);
  }

  private Path loadConnectionRoot(String connectionName) {
    List<DataRecord> records;
    try {
      records = exemplarContext.getDataRecordManager().queryDataRecords(
        FileBridgeConnectionModel.DATA_TYPE_NAME,
        FileBridgeConnectionModel.CONNECTION_NAME,
        Collections.singletonList(connectionName), exemplarContext.getUser());
    } catch (Exception e) {
      throw new IllegalStateException("Failed to look up file bridge connection "
        + connectionName, e);
    }
    if (records == null || records.isEmpty())
      throw new IllegalArgumentException("No file bridge connection named " + connectionName);
    if (records.size() > 1)
      throw new IllegalArgumentException("More than one file bridge connection named "
        + connectionName);
    Object agentRoot = records.get(0).getDataField(FileBridgeConnectionModel.AGENT_ROOT,
      exemplarContext.getUser());
    if (agentRoot == null || StringUtils.isBlank(agentRoot.toString()))
      throw new IllegalArgumentException("File bridge connection " + connectionName
        + " has no " + FileBridgeConnectionModel.AGENT_ROOT);
    return Paths.get(agentRoot.toString().trim()).toAbsolutePath().normalize();
  }

  private static FileSystemProvider defaultProvider() {
    return FileSystems.getDefault().provider();
  }

  /**
   * Bridge paths live on the default file system; there is no file system of their own to
   * create. Use getPath.
   */
  @Override
  public FileSystem newFileSystem(URI uri, Map<String, ?> env) {
    throw new UnsupportedOperationException("Bridge URIs resolve onto the default file system;"
      + " use getPath(" + uri + ")");
  }

  @Override
  public FileSystem getFileSystem(URI uri) {
    return FileSystems.getDefault();
  }

  @Override
  public SeekableByteChannel newByteChannel(Path path, Set<? extends OpenOption> options,
    FileAttribute<?>... attrs) throws IOException {
    return defaultProvider().newByteChannel(path, options, attrs);
  }

  @Override
  public DirectoryStream<Path> newDirectoryStream(Path dir,
    DirectoryStream.Filter<? super Path> filter) throws IOException {
    return defaultProvider().newDirectoryStream(dir, filter);
  }

  @Override
  public void createDirectory(Path dir, FileAttribute<?>... attrs) throws IOException {
    defaultProvider().createDirectory(dir, attrs);
  }

  @Override
  public void delete(Path path) throws IOException {
    defaultProvider().delete(path);
  }

  @Override
  public void copy(Path source, Path target, CopyOption... options) throws IOException {
    defaultProvider().copy(source, target, options);
  }

  @Override
  public void move(Path source, Path target, CopyOption... options) throws IOException {
    defaultProvider().move(source, target, options);
  }

  @Override
  public boolean isSameFile(Path path, Path path2) throws IOException {
    return defaultProvider().isSameFile(path, path2);
  }

  @Override
  public boolean isHidden(Path path) throws IOException {
    return defaultProvider().isHidden(path);
  }

  @Override
  public FileStore getFileStore(Path path) throws IOException {
    return defaultProvider().getFileStore(path);
  }

  @Override
  public void checkAccess(Path path, AccessMode... modes) throws IOException {
    defaultProvider().checkAccess(path, modes);
  }

  @Override
  public <V extends FileAttributeView> V getFileAttributeView(Path path, Class<V> type,
    LinkOption... options) {
    return defaultProvider().getFileAttributeView(path, type, options);
  }

  @Override
  public <A extends BasicFileAttributes> A readAttributes(Path path, Class<A> type,
    LinkOption... options) throws IOException {
    return defaultProvider().readAttributes(path, type, options);
  }

  @Override
  public Map<String, Object> readAttributes(Path path, String attributes,
    LinkOption... options) throws IOException {
    return defaultProvider().readAttributes(path, attributes, options);
  }

  @Override
  public void setAttribute(Path path, String attribute, Object value,
    LinkOption... options) throws IOException {
    defaultProvider().setAttribute(path, attribute, value, options);
  }
}
