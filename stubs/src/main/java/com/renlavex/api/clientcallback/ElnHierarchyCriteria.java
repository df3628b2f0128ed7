// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.clientcallback;

/**
 * Options of a notebook hierarchy dialog. The project only passes this type through.
 */
public class ElnHierarchyCriteria {
}
