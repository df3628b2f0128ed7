package com.renlavex.sapio.commons.exemplar.eln.elevated;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;

import java.rmi.RemoteException;

/**
 * Reacts to a notebook experiment status change. The run() method is only invoked when shouldRun() returns true; an exception
 * thrown by shouldRun() is treated as false.
 */
public abstract class ElevatedPrivilegeExperimentStatusDelegate extends ManagerBase {

    protected NotebookExperiment notebookExperiment;
    protected NotebookExperiment.NotebookExperimentStatus previousExperimentStatus;
    protected NotebookExperiment.NotebookExperimentStatus currentExperimentStatus;

    @IgnoreAccessRestriction
    protected ElevatedPrivilegeExperimentStatusDelegate(ExemplarContext context) {
        setExemplarContext(context);
    }

    public void runPlugin(NotebookExperiment notebookExperiment,
            NotebookExperiment.NotebookExperimentStatus previousExperimentStatus,
            NotebookExperiment.NotebookExperimentStatus currentExperimentStatus) throws Exception {
        // Fields are set before shouldRun() so that both shouldRun() and run() read this call's
        // experiment and statuses. They stay set after the call returns.
        this.notebookExperiment = notebookExperiment;
        this.previousExperimentStatus = previousExperimentStatus;
        this.currentExperimentStatus = currentExperimentStatus;

        boolean shouldRun = false;
        try {
            // The result stays false unless shouldRun() returns normally with true.
            shouldRun = shouldRun();
        } catch (Exception e) {
            // a failing check means the delegate is not run
        }
        if (shouldRun) {
            // Exceptions from run() are not caught here and reach the caller.
            run();
        }
    }

    public abstract boolean shouldRun() throws ServerException, RemoteException;

    public abstract void run() throws Exception;

    public abstract int getOrder();
}
