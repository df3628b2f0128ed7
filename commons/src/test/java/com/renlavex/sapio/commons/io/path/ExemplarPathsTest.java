package com.renlavex.sapio.commons.io.path;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.io.path.s3fs.S3FileSystemProvider;
import com.renlavex.sapio.commons.recordmodels.ngs.FileBridgeConnectionModel;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.AccessControlList;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;
import com.upplication.s3fs.S3Path;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileSystem;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExemplarPathsTest {

  @TempDir
  Path tmp;

  /** Starts an FTP server on loopback with one user whose home is the given directory; returns it started. */
  static FtpServer startFtpServer(Path home, String user, String password) throws Exception {
    UserManager users = new PropertiesUserManagerFactory().createUserManager();
    BaseUser u = new BaseUser();
    u.setName(user);
    u.setPassword(password);
    u.setHomeDirectory(home.toString());
    u.setAuthorities(List.of(new WritePermission()));
    users.save(u);
    FtpServerFactory factory = new FtpServerFactory();
    factory.setUserManager(users);
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress("127.0.0.1");
    listener.setPort(0);
    factory.addListener("default", listener.createListener());
    FtpServer server = factory.createServer();
    server.start();
    return server;
  }

  @Test
  void resolvesFileFtpS3AndBridgePaths() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);

    // A plain path: the default file system, spaces and all.
    Path plain = ExemplarPaths.get(tmp + "/run 1/a.txt", ctx);
    assertEquals(tmp.resolve("run 1/a.txt"), plain);

    // ftp:// against a server on this machine; user name and password are written encoded.
    Path home = Files.createDirectories(tmp.resolve("ftp-home"));
    FtpServer server = startFtpServer(home, "lab user", "p@ss:w/rd");
    try {
      int port = ((DefaultFtpServer) server).getListener("default").getPort();
      String userInfo = ExemplarPaths.encodeUsernameOrPassword("lab user") + ":"
        + ExemplarPaths.encodeUsernameOrPassword("p@ss:w/rd");
      assertEquals("lab+user:p%40ss%3Aw%2Frd", userInfo);
      assertEquals("p@ss:w/rd", ExemplarPaths.decodeUsernameOrPassword("p%40ss%3Aw%2Frd"));
      Path remote = ExemplarPaths.get("ftp://" + userInfo + "@127.0.0.1:" + port + "/reads.txt", ctx);
      Files.write(remote, "ACGT".getBytes(StandardCharsets.UTF_8));
      assertEquals("ACGT", Files.readString(home.resolve("reads.txt")));
      assertEquals("ACGT", new String(Files.readAllBytes(remote), StandardCharsets.UTF_8));
    } finally {
      server.stop();
    }

    // s3:// gives a path of the S3 provider (no request is sent).
    Path s3 = ExemplarPaths.get("s3://AKIDEXAMPLE:secret@127.0.0.1:9/lab-bucket/run 1/reads.fastq", ctx);
    assertTrue(s3.getFileSystem().provider() instanceof S3FileSystemProvider);
    assertEquals("lab-bucket", ((S3Path) s3).getFileStore().name());
    assertEquals("run 1/reads.fastq", ((S3Path) s3).getKey());

    // bridge:// resolves below the AgentRoot of the named FileBridgeConnection record.
    DataRecord connection = ctx.getDataRecordManager().addDataRecord(FileBridgeConnectionModel.DATA_TYPE_NAME, ctx.getUser());
    connection.setDataField(FileBridgeConnectionModel.CONNECTION_NAME, "sequencer", ctx.getUser());
    connection.setDataField(FileBridgeConnectionModel.AGENT_ROOT, tmp.toString(), ctx.getUser());
    ctx.getDataRecordManager().storeAndCommit("bridge", null, ctx.getUser());
    assertEquals(tmp.resolve("out/run.csv"), ExemplarPaths.get("bridge://sequencer/out/run.csv", ctx));
  }

  /** Reading an S3 object opens a read-only channel, so nothing is uploaded again (every other call is refused here). */
  @Test
  void s3ReadsDoNotUploadTheObjectAgain() throws Exception {
    AmazonS3 client = (AmazonS3) Proxy.newProxyInstance(AmazonS3.class.getClassLoader(), new Class<?>[] {AmazonS3.class},
        (proxy, method, args) -> switch (method.getName()) {
          case "listBuckets" -> List.of(new Bucket("lab-bucket"));
          case "getObjectMetadata" -> new ObjectMetadata();
          case "getObjectAcl" -> new AccessControlList();
          case "getObject" -> {
            S3Object object = new S3Object();
            object.setObjectContent(new ByteArrayInputStream("ACGT".getBytes(StandardCharsets.UTF_8)));
            yield object;
          }
          default -> throw new AmazonS3Exception(method.getName() + ": 403 Forbidden");
        });
    S3FileSystemProvider provider = new S3FileSystemProvider() {
      @Override
      protected AmazonS3 getAmazonS3(URI uri, Properties props) {
        return client;
      }
    };
    try (FileSystem fs = provider.newFileSystem(URI.create("s3://127.0.0.1:7/"), Map.of())) {
      assertEquals("ACGT", Files.readString(fs.getPath("/lab-bucket/reads.txt")));
    }
  }

  @Test
  void ftpDirectoriesMovesDeletesAndItsRefusals() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    Path home = Files.createDirectories(tmp.resolve("ftp-home"));
    FtpServer server = startFtpServer(home, "tech", "s3cret");
    try {
      String base = "ftp://tech:s3cret@127.0.0.1:" + ((DefaultFtpServer) server).getListener("default").getPort();
      Path dir = ExemplarPaths.get(base + "/runs", ctx);
      Files.createDirectory(dir);
      Path a = dir.resolve("a.csv");
      Files.write(a, "1,2".getBytes(StandardCharsets.UTF_8));
      assertThrows(FileAlreadyExistsException.class, () -> Files.newOutputStream(a, StandardOpenOption.CREATE_NEW));
      // Onto itself with REPLACE_EXISTING the data stays; to another server the source is looked up on its own server.
      Files.copy(a, a, StandardCopyOption.REPLACE_EXISTING);
      Files.move(a, dir.resolve("./a.csv"), StandardCopyOption.REPLACE_EXISTING);
      assertEquals("1,2", Files.readString(a));
      FtpServer other = startFtpServer(Files.createDirectories(tmp.resolve("other-home")), "tech", "s3cret");
      try {
        Files.copy(a, ExemplarPaths.get("ftp://tech:s3cret@127.0.0.1:" + ((DefaultFtpServer) other).getListener("default").getPort() + "/a.csv", ctx));
      } finally {
        other.stop();
      }
      assertEquals("1,2", Files.readString(tmp.resolve("other-home/a.csv")));
      Files.move(a, dir.resolve("b.csv"));
      try (Stream<Path> listed = Files.list(dir)) {
        assertEquals(List.of("b.csv"), listed.map(p -> p.getFileName().toString()).collect(Collectors.toList()));
      }
      assertEquals(3, Files.size(dir.resolve("b.csv")));
      assertTrue(Files.isDirectory(dir));
      assertThrows(DirectoryNotEmptyException.class, () -> Files.delete(dir));
      Files.delete(dir.resolve("b.csv"));
      Files.delete(dir);
      assertFalse(Files.exists(home.resolve("runs")));
      assertThrows(NoSuchFileException.class, () -> Files.readAllBytes(a));

      Path wrongPassword = ExemplarPaths.get(base.replace("s3cret", "guess") + "/x.txt", ctx);
      IOException refused = assertThrows(IOException.class, () -> Files.readAllBytes(wrongPassword));
      assertTrue(refused.getMessage().contains("login as tech"), refused.getMessage());
    } finally {
      server.stop();
    }
  }

  @Test
  void bridgeRefusesUnknownConnectionsAndPathsOutsideTheRoot() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    DataRecord connection = ctx.getDataRecordManager().addDataRecord(FileBridgeConnectionModel.DATA_TYPE_NAME, ctx.getUser());
    connection.setDataField(FileBridgeConnectionModel.CONNECTION_NAME, "sequencer", ctx.getUser());
    connection.setDataField(FileBridgeConnectionModel.AGENT_ROOT, tmp.resolve("root").toString(), ctx.getUser());
    ctx.getDataRecordManager().storeAndCommit("bridge", null, ctx.getUser());

    assertTrue(assertThrows(RuntimeException.class, () -> ExemplarPaths.get("bridge://sequencer/../secret.txt", ctx))
        .getMessage().contains("leaves the root of connection sequencer"));
    assertTrue(assertThrows(RuntimeException.class, () -> ExemplarPaths.get("bridge://imager/a.txt", ctx))
        .getMessage().contains("No file bridge connection named imager"));
    assertEquals(tmp.resolve("root/a.txt"), ExemplarPaths.get("bridge://sequencer/x/../a.txt", ctx));
  }
}
