/*
 * Base for temporary-data table toolbar plugins: it extends the generic base directly with its own
 * result type and leaves the click handling to subclasses.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.tempdata.TempDataTableToolbarPlugin;
import com.renlavex.api.plugin.invocation.tempdata.context.OnTempDataTableToolbarContext;
import com.renlavex.api.plugin.invocation.tempdata.context.TempDataTableToolbarContext;
import com.renlavex.api.plugin.invocation.tempdata.context.TempDataTableToolbarPluginResult;

import java.util.List;

public abstract class DefaultTempDataTableToolbarPlugin extends AbstractSapioServerPlugin<TempDataTableToolbarContext, TempDataTableToolbarPluginResult>
    implements TempDataTableToolbarPlugin {

	/**
	 * Unlike the other toolbar bases, this method declares no Throwable, so handlers cannot throw
	 * checked exceptions.
	 */
	abstract public boolean onTempTableToolbar(OnTempDataTableToolbarContext ctx);

	/**
	 * The result list is discarded, and the temp-data result carries only the passed flag.
	 */
	@Override
	protected TempDataTableToolbarPluginResult newPluginResult(boolean passed, List<Object> resultList) {
		return new TempDataTableToolbarPluginResult(passed);
	}

}
