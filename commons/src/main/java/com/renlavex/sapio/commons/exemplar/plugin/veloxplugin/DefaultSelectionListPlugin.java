/*
 * Base for selection-list plugins: subclasses decide when to run and produce the values, and run
 * wraps them into a plugin result.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.invocation.SelectionListPlugin;
import com.renlavex.api.plugin.invocation.context.SelectionListContext;

import java.util.Collections;
import java.util.List;

public abstract class DefaultSelectionListPlugin extends ExemplarVeloxServerPlugin<SelectionListContext> implements SelectionListPlugin {

	/**
	 * This is re-declared abstract without a throws clause, so the run check cannot throw checked
	 * exceptions.
	 */
	@Override
	protected abstract boolean shouldRun(SelectionListContext ctx);

	/**
	 * Returning null marks failure, while an empty list still counts as success.
	 */
	protected abstract List<String> produceListValues(SelectionListContext ctx);

	@Override
	protected PluginResult run(SelectionListContext ctx) throws Throwable {

		List<String> ret = produceListValues(ctx);

		// A null list gives a failed result with no values.
		if (ret == null) {
			return new PluginResult(false);
		} else {
			// The unmodifiable view stops callers from changing the values but does not copy them,
			// so later edits by the producer still show through.
			return new PluginResult(true, Collections.unmodifiableList(ret));
		}

	}

}
