// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.util;

/**
 * The project only passes this type through; it reads none of its contents.
 */
public class CameraImage {
}
