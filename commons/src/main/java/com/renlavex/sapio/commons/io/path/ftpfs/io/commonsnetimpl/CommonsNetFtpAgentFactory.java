package com.renlavex.sapio.commons.io.path.ftpfs.io.commonsnetimpl;

import com.renlavex.sapio.commons.io.path.ftpfs.io.FtpAgent;
import com.renlavex.sapio.commons.io.path.ftpfs.io.FtpAgentFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Opens FtpAgents backed by an Apache Commons Net FTPClient: UTF-8 control encoding, passive mode
 * and binary transfers.
 */
public class CommonsNetFtpAgentFactory implements FtpAgentFactory {

  private static final Duration DEFAULT_TIMEOUT = Duration.ofSeconds(60);

  private final Duration timeout;

  public CommonsNetFtpAgentFactory() {
    this(DEFAULT_TIMEOUT);
  }

  /**
   * @param timeout used as connect timeout, control-connection read timeout and data timeout
   */
  public CommonsNetFtpAgentFactory(Duration timeout) {
    this.timeout = timeout;
  }

  @Override
  public FtpAgent createAgent(String host, int port, String username,
    String password) throws IOException {
    FTPClient client = new FTPClient();
    // Must be set before connecting, otherwise the server greeting is read with the default.
    client.setControlEncoding(StandardCharsets.UTF_8.name());
    client.setConnectTimeout((int) timeout.toMillis());
    client.setDefaultTimeout((int) timeout.toMillis());
    client.setDataTimeout(timeout);
    try {
      client.connect(host, port);
      if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
        throw new IOException("FTP server " + host + ":" + port
          + " refused the connection: " + replyOf(client));
      }
      if (!client.login(username, password)) {
        throw new IOException("FTP login as " + username + " on " + host + ":"
          + port + " failed: " + replyOf(client));
      }
      client.enterLocalPassiveMode();
      if (!client.setFileType(FTP.BINARY_FILE_TYPE)) {
        throw new IOException("FTP server " + host + ":" + port
          + " refused binary mode: " + replyOf(client));
      }
      return new CommonsNetFtpAgent(client);
    } catch (IOException | RuntimeException e) {
      if (client.isConnected()) {
        try {
          client.disconnect();
        } catch (IOException ignored) {
          // The original failure is the one worth reporting.
        }
      }
      throw e;
    }
  }

  static String replyOf(FTPClient client) {
    String reply = client.getReplyString();
    return reply == null ? String.valueOf(client.getReplyCode()) : reply.trim();
  }
}
