/*
 * Turns path strings and URIs into NIO Path objects, choosing a file system provider by URI
 * scheme. A static map, filled once at class load, holds an FTP and an S3 provider. The string
 * overload normalizes its input into a URI and passes it to the URI overload, which uses a
 * registered provider, the context's bridge provider, or the default providers. UTF-8 URL encoding
 * and decoding are also offered for usernames or passwords.
 */
package com.renlavex.sapio.commons.io.path;

import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableMap;
import com.renlavex.sapio.commons.exemplar.config.ExemplarConfig;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.io.path.filebridge.BridgeFileSystemProvider;
import com.renlavex.sapio.commons.io.path.ftpfs.FtpFileSystemProvider;
import com.renlavex.sapio.commons.io.path.ftpfs.io.commonsnetimpl.CommonsNetFtpAgentFactory;
import com.renlavex.sapio.commons.io.path.s3fs.S3FileSystemProvider;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.FileSystem;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.spi.FileSystemProvider;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class ExemplarPaths {

  private ExemplarPaths() {
  }

  /**
   * Keyed by each provider's own scheme and filled only in the static block below.
   */
  private static Map<String, FileSystemProvider> REGISTERED_PROVIDERS = new ConcurrentHashMap<>();

  static {
    try {
      FtpFileSystemProvider ftpFsp =
        new FtpFileSystemProvider(new CommonsNetFtpAgentFactory());
      REGISTERED_PROVIDERS.put(ftpFsp.getScheme(), ftpFsp);
      S3FileSystemProvider s3Fsp = new S3FileSystemProvider();
      REGISTERED_PROVIDERS.put(s3Fsp.getScheme(), s3Fsp);
    } catch (Throwable t) {
      // Any failure while building a provider is rethrown unchecked, which fails class
      // initialization.
      throw Throwables.propagate(t);
    }
  }

  public static Path get(String path, ExemplarContext exemplarContext) {
    try {
      if (path == null)
        return null;
      // Backslashes become forward slashes so the parsing below sees a single separator.
      path = path.replace('\\', '/');
      String scheme = "file";
      int schemeIdx = path.indexOf("://");
      if (schemeIdx >= 0) {
        scheme = path.substring(0, schemeIdx);
      } else {
        if (File.separatorChar == '\\')
          path = "file:///" + path;
        else
          path = "file://" + path;
      }
      String pathNoScheme = path.substring(path.indexOf("://") + 3);
      pathNoScheme = pathNoScheme.endsWith("/") ? pathNoScheme
        : pathNoScheme + "/";
      // An empty authority becomes null so the URI constructor leaves it out.
      String authority = Strings.emptyToNull(
        pathNoScheme.substring(0, pathNoScheme.indexOf('/')).trim());
      String uriPath =
        Strings.nullToEmpty(pathNoScheme.substring(pathNoScheme.indexOf('/')).trim());
      return get(new URI(scheme, authority, uriPath, null, null),
        exemplarContext);
    } catch (Throwable t) {
      // Any failure, including URI syntax errors and I/O errors from the URI overload, is wrapped
      // together with the path being parsed.
      throw new RuntimeException("Failed to parse path (" + path + ")"
        + ", " + t.getMessage(), t);
    }
  }

  public static Path get(URI uri, ExemplarContext exemplarContext)
    throws IOException {
    if (uri == null)
      return null;
    FileSystemProvider fileSystemProvider =
      REGISTERED_PROVIDERS.get(uri.getScheme());
    if (fileSystemProvider != null) {
      // A registered provider needs a context that can supply ExemplarConfig.
      ExemplarConfig exemplarConfig =
        exemplarContext.getInstance(ExemplarConfig.class);
      Map<String, Object> configFields = exemplarConfig.getExemplarConfigFields();
      ImmutableMap.Builder<String, Object> fileSystemEnvBuilder =
        ImmutableMap.builder();
      // Configured S3 credentials are used only when the URI carries no user info and both values
      // are non-blank; otherwise the env stays empty.
      if (StringUtils.isBlank(uri.getUserInfo())
        && fileSystemProvider instanceof S3FileSystemProvider) {
        String s3AccessKeyId = (String) configFields.get("S3AccessKeyId");
        String s3SecretAccessKey =
          (String) configFields.get("S3SecretAcessKey");
        if (!StringUtils.isBlank(s3AccessKeyId)
          && !StringUtils.isBlank(s3SecretAccessKey)) {
          fileSystemEnvBuilder.put("s3fs_access_key", s3AccessKeyId);
          fileSystemEnvBuilder.put("s3fs_secret_key", s3SecretAccessKey);
        }
      }
      Map<String, Object> env = fileSystemEnvBuilder.build();
      // Only the URI's path part is passed to getPath. The file system is closed as the method
      // returns.
      try (FileSystem fs = fileSystemProvider.newFileSystem(uri, env)) {
        return fs.getPath(uri.getPath());
      }
    } else if ("bridge".equals(uri.getScheme())) {
      if (exemplarContext == null) {
        throw new IllegalStateException("ExemplarContext must not be null");
      }
      return exemplarContext.getInstance(BridgeFileSystemProvider.class)
        .getPath(uri);
    }
    // Any other scheme, including "file", is resolved by the installed providers through
    // Paths.get.
    return Paths.get(uri);
  }

  /**
   * URL-encodes the provided username or password using UTF-8
   *
   * @param usernameOrPassword
   * @return the encoded string
   * @throws UnsupportedEncodingException
   */
  public static String encodeUsernameOrPassword(String usernameOrPassword)
    throws UnsupportedEncodingException {
    // Example: "a b@c" encodes to "a+b%40c".
    return URLEncoder.encode(usernameOrPassword, "UTF-8");
  }

  /**
   * URL-decodes the provided username or password using UTF-8
   *
   * @param usernameOrPasswordEncoded
   * @return the decoded string
   * @throws UnsupportedEncodingException
   */
  public static String decodeUsernameOrPassword(
    String usernameOrPasswordEncoded) throws UnsupportedEncodingException {
    // This is the inverse of encodeUsernameOrPassword, so "+" decodes back to a space.
    return URLDecoder.decode(usernameOrPasswordEncoded, "UTF-8");
  }
}
