/*
 * Plugin-facing view that adds accessors for the current task, workflow, records, report, field
 * name, notebook experiment and entry, read from a ServerPluginContext. The public constructor
 * builds a new ExemplarPluginContextRoot; that root's constructor already obtains an
 * ExemplarPluginContext through wrap and hands it the server context. This object then passes
 * itself to the root's singleton manager under its own class and sets the server context on itself
 * too. The private constructor only stores the root, and setServerPluginContext is package-private
 * so that ExemplarPluginContextRoot can fill the server context in after wrap. Every accessor
 * returns null while no server context is set.
 */
package com.renlavex.sapio.commons.exemplar.plugin;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextWrapper;

import java.util.List;

/**
 * <p>
 * <code>ExemplarContext</code> wrapper which offers the same general accesses (e.g. to Logger and
 * DataRecordManager), with the <code>ServerPluginContext</code> specific fields
 * </p>
 * <p>
 * General methods come from the core root <code>ExemplarContext</code> which this is wrapping; the
 * <code>ServerPluginContext</code> specific accessors return null when no <code>ServerPluginContext</code> is set
 * </p>
 */
public final class ExemplarPluginContext extends AbstractExemplarContextWrapper
{
    /**
     * Not final because it is set after construction; while it is null each accessor below returns
     * null.
     */
    private ServerPluginContext serverPluginContext;

    /**
     * @param pluginContext server plugin context to wrap
     */
    @Deprecated
    public ExemplarPluginContext(final ServerPluginContext pluginContext)
    {
        // The call to super must come first, so the root, and the instance it configures via wrap,
        // exist before this object can register itself.
        super(new ExemplarPluginContextRoot(pluginContext));
        // Hands this object to the new root's singleton manager under ExemplarPluginContext.class.
        getSingletonManager().setInstance(ExemplarPluginContext.class, this, true);
        // Set here as well, because the instance the root configured in its constructor may be a
        // different object from this one.
        setServerPluginContext(pluginContext);
    }

    /**
     * Wraps the root <code>ExemplarContext</code>
     *
     * @param rootContext core state and functionality
     */
    @IgnoreAccessRestriction
    private ExemplarPluginContext(final ExemplarContext rootContext)
    {
        super(rootContext);
    }

    /**
     * Package-private so only code in this package, such as the root's constructor, can change the
     * plugin context.
     */
    void setServerPluginContext(final ServerPluginContext serverPluginContext)
    {
        this.serverPluginContext = serverPluginContext;
    }

    public ActiveTask getActiveTask()
    {
        // Same null guard in every accessor: no server context means null rather than
        // NullPointerException.
        if (serverPluginContext == null) return null;
        return serverPluginContext.getActiveTask();
    }

    public ActiveWorkflow getActiveWorkflow()
    {
        if (serverPluginContext == null) return null;
        return serverPluginContext.getActiveWorkflow();
    }

    public DataRecord getDataRecord()
    {
        if (serverPluginContext == null) return null;
        return serverPluginContext.getDataRecord();
    }

    public List<DataRecord> getDataRecordList()
    {
        if (serverPluginContext == null) return null;
        return serverPluginContext.getDataRecordList();
    }

    public String getDataTypeName()
    {
        if (serverPluginContext == null) return null;
        return serverPluginContext.getDataTypeName();
    }

    public CustomReport getCustomReport()
    {
        if (serverPluginContext == null) return null;
        return serverPluginContext.getCustomReport();
    }

    public String getDataFieldName()
    {
        if (serverPluginContext == null) return null;
        return serverPluginContext.getDataFieldName();
    }

    public NotebookExperiment getNotebookExperiment()
    {
        if (serverPluginContext == null) return null;
        return serverPluginContext.getNotebookExperiment();
    }

    public ExperimentEntry getExperimentEntry()
    {
        if (serverPluginContext == null) return null;
        return serverPluginContext.getExperimentEntry();
    }

    public ExperimentEntryPosition getExperimentEntryPosition()
    {
        if (serverPluginContext == null) return null;
        return serverPluginContext.getExperimentEntryPosition();
    }
}
