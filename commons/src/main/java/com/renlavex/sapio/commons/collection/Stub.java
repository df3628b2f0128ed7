package com.renlavex.sapio.commons.collection;

/**
 * Defines the general structure of commons-collections classes. Each package
 * should have a util class to hold useful static classes that will perform
 * common operations related to the classes contained in that package. Each java
 * class within a package should contain a single executable class that is
 * nested or not, and subclasses of that class that extend how that class works.
 */
public final class Stub {
	/**
	 * Private so the class is never instantiated; it only carries the package documentation above.
	 */
	private Stub() {
	}
}
