/*
 * Base for quick-search custom query plugins: it extends the generic base directly, so its result
 * type is the quick-search result rather than the plain plugin result.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.QuickSearchCustomQueryPluginResult;
import com.renlavex.api.plugin.invocation.QuickSearchCustomQueryPlugin;
import com.renlavex.api.plugin.invocation.context.QuickSearchCustomQueryContext;

import java.util.List;

public abstract class DefaultQuickSearchPlugin extends AbstractSapioServerPlugin<QuickSearchCustomQueryContext, QuickSearchCustomQueryPluginResult> 
   implements QuickSearchCustomQueryPlugin
{

    /**
     * The second argument is always null and the result list is dropped, so only the pass flag is
     * carried.
     */
    @Override
    protected QuickSearchCustomQueryPluginResult newPluginResult(boolean passed, List<Object> resultList) {
        return new QuickSearchCustomQueryPluginResult(passed,null);
    }
}
