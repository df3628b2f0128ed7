// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.reportbuilder.shared;

/**
 * Report builder data that the project only passes through; it carries nothing here.
 */
public class RbInterfaceResponse {
}
