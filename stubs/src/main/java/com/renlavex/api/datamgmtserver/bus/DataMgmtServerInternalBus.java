// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datamgmtserver.bus;

/**
 * The server's internal message bus. The project only names the type.
 */
public interface DataMgmtServerInternalBus {
}
