// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.charts.data;

/**
 * Parameters of a chart data request. The project only passes this type through.
 */
public class ChartDataRetrievalParams {
}
