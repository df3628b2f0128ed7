package com.renlavex.sapio.commons.io.path.s3fs;

import com.amazonaws.services.s3.AmazonS3;
import com.renlavex.sapio.commons.io.path.ExemplarPaths;
import com.upplication.s3fs.AmazonS3Factory;
import com.upplication.s3fs.S3FileSystem;
import com.upplication.s3fs.S3Path;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileAttribute;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The "s3" provider of com.upplication:s3fs, adjusted to the way ExemplarPaths uses it: a file
 * system is opened for every path and closed right away, while the path stays in use.
 * <ul>
 * <li>URIs are "s3://[accessKey:secretKey@][endpoint]/bucket/key"; without an endpoint the
 * default AWS endpoint is used. Without userinfo the credentials come from the env keys
 * "s3fs_access_key" / "s3fs_secret_key", and else from the default AWS credentials chain.</li>
 * <li>Userinfo keys may be written URL-encoded (ExemplarPaths.encodeUsernameOrPassword), which
 * secret keys containing '/' need. AWS keys never contain '%', so a part containing '%' is
 * decoded and any other part is taken as it is (a raw '+' stays a '+').</li>
 * <li>getPath on its file systems drops a trailing '/', as the default file system does.
 * ExemplarPaths.get(String) always ends the path with '/', and s3fs would read "key/" as a
 * directory. Directories still work without it: s3fs finds them by prefix and creates them
 * with the '/'.</li>
 * <li>newFileSystem returns the open file system when one with the same key exists, instead of
 * throwing FileSystemAlreadyExistsException, so concurrent lookups of the same bucket do not
 * fail.</li>
 * <li>S3 clients are kept per endpoint and configuration. Closing an s3fs file system does not
 * shut its client down, so a new client per lookup would leave its connection pool behind
 * every time.</li>
 * <li>A channel opened without WRITE or APPEND is opened with exactly {READ}, as
 * Files.readAllBytes opens one with no options: s3fs uploads the object again on closing any
 * channel whose options are not exactly {READ}.</li>
 * </ul>
 */
public class S3FileSystemProvider extends com.upplication.s3fs.S3FileSystemProvider {

  private final ConcurrentMap<String, AmazonS3> clients = new ConcurrentHashMap<>();

  @Override
  public FileSystem newFileSystem(URI uri, Map<String, ?> env) {
    if (uri.getUserInfo() != null) {
      // The credentials move to the env, so s3fs never sees the still encoded userinfo.
      Map<String, Object> credentialsEnv = new HashMap<>(env);
      String userInfo = uri.getUserInfo();
      int colonIdx = userInfo.indexOf(':');
      credentialsEnv.put(AmazonS3Factory.ACCESS_KEY,
        decodeIfEncoded(colonIdx < 0 ? userInfo : userInfo.substring(0, colonIdx)));
      if (colonIdx >= 0)
        credentialsEnv.put(AmazonS3Factory.SECRET_KEY,
          decodeIfEncoded(userInfo.substring(colonIdx + 1)));
      return newFileSystem(withoutUserInfo(uri), credentialsEnv);
    }
    while (true) {
      try {
        return super.newFileSystem(uri, env);
      } catch (FileSystemAlreadyExistsException e) {
        // getFileSystem calls back into newFileSystem when the existing one was closed meanwhile.
        FileSystem existing = super.getFileSystem(uri, env);
        if (existing != null)
          return existing;
      }
    }
  }

  @Override
  public SeekableByteChannel newByteChannel(Path path, Set<? extends OpenOption> options,
    FileAttribute<?>... attrs) throws IOException {
    return super.newByteChannel(path, readIfNotWriting(options), attrs);
  }

  @Override
  public FileChannel newFileChannel(Path path, Set<? extends OpenOption> options,
    FileAttribute<?>... attrs) throws IOException {
    return super.newFileChannel(path, readIfNotWriting(options), attrs);
  }

  private static Set<? extends OpenOption> readIfNotWriting(Set<? extends OpenOption> options) {
    if (options.contains(StandardOpenOption.WRITE) || options.contains(StandardOpenOption.APPEND))
      return options;
    return EnumSet.of(StandardOpenOption.READ);
  }

  @Override
  public S3FileSystem createFileSystem(URI uri, Properties props) {
    return new TrimmingS3FileSystem(this, getFileSystemKey(uri, props),
      getAmazonS3(uri, props), uri.getHost());
  }

  @Override
  protected AmazonS3 getAmazonS3(URI uri, Properties props) {
    // The properties hold the credentials and client settings; the endpoint comes from the URI.
    String clientKey = uri.getHost() + ":" + uri.getPort() + " " + new TreeMap<>(props);
    return clients.computeIfAbsent(clientKey, k -> super.getAmazonS3(uri, props));
  }

  private static String decodeIfEncoded(String key) {
    if (key.indexOf('%') < 0)
      return key;
    try {
      return ExemplarPaths.decodeUsernameOrPassword(key);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  private static URI withoutUserInfo(URI uri) {
    try {
      return new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(), uri.getPath(),
        uri.getQuery(), uri.getFragment());
    } catch (URISyntaxException e) {
      throw new IllegalArgumentException("Invalid S3 URI " + uri, e);
    }
  }

  /**
   * An s3fs file system whose getPath ignores a trailing '/'.
   */
  private static class TrimmingS3FileSystem extends S3FileSystem {

    TrimmingS3FileSystem(S3FileSystemProvider provider, String key, AmazonS3 client,
      String endpoint) {
      super(provider, key, client, endpoint);
    }

    @Override
    public S3Path getPath(String first, String... more) {
      if (more.length == 0)
        return super.getPath(trimTrailingSlashes(first));
      String[] trimmed = more.clone();
      trimmed[trimmed.length - 1] = trimTrailingSlashes(trimmed[trimmed.length - 1]);
      return super.getPath(first, trimmed);
    }

    private static String trimTrailingSlashes(String path) {
      int end = path.length();
      while (end > 1 && path.charAt(end - 1) == '/') {
        end--;
      }
      return path.substring(0, end);
    }
  }
}
