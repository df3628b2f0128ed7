package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.OnCommitNotifyPlugin;
import com.renlavex.api.plugin.invocation.context.OnCommitNotifyContext;

/**
 * Abstract base class for commit-notify plugins in the Sapio Exemplar Plugin framework.
 */
public abstract class DefaultCommitNotifyPlugin
	extends ExemplarVeloxServerPlugin<OnCommitNotifyContext>
    implements OnCommitNotifyPlugin
{
}
