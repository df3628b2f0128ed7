package com.renlavex.sapio.commons.io.path.ftpfs.io;

import java.io.IOException;

/**
 * Opens connected and logged-in FtpAgents. The FTP file system asks for a new agent for every
 * operation and closes it when the operation (or the stream it returned) is done.
 */
public interface FtpAgentFactory {

  FtpAgent createAgent(String host, int port, String username, String password)
    throws IOException;
}
