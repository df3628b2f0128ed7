package com.renlavex.sapio.commons.exemplar.recordmodel.transaction;

import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.listener.RecordModelCreationListener;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.EnumSet;

/**
 * Manager for the creating, updating, merging, and tracking of a Record Model transaction.
 */
public abstract class RecordModelTransactionManager extends ManagerBase {

	// Datatype Methods

	// ----------------------------------------------------------------------------
	/**
	 * Gets the records that are to be added for the given data type.
	 * 
	 * @param dataTypeName
	 *            the data type name
	 * @return the records to be added
	 */
	public abstract Collection<RecordModel> getRecordsToBeAdded( final String dataTypeName );

	/**
	 * Get changed records.
	 *
	 * @return the changed records
	 */
	public abstract Iterable<? extends RecordModel> getRecordsToBeChanged();

	// Main Transaction Processing

	/**
	 * Checks if the RecordModelTransactionManager is using client callback for status.
	 *
	 * @return true, if is using client callback for status
	 */
	public abstract boolean isUsingClientCallbackForStatus();

	/**
	 * Sets whether using client callback for status
	 *
	 * @param clientCallbackForStatus
	 *            the new using client callback for status
	 */
	public abstract void setUsingClientCallbackForStatus( boolean clientCallbackForStatus );

	// Components

	/**
	 * Disables the given component such that it doesn't log or process during a transaction.
	 *
	 * @param component
	 *            the component
	 */
	public abstract void disableComponent( RecordModelTransactionComponent component );

	/**
	 * Disables the given components such that they don't log or process during a transaction.
	 *
	 * @param components
	 *            the components
	 */
	public abstract void disableComponents( EnumSet<RecordModelTransactionComponent> components );

	/**
	 * Enables the given component such that it logs and processes during a transaction.
	 *
	 * @param component
	 *            the component
	 */
	public abstract void enableComponent( RecordModelTransactionComponent component );

	/**
	 * Enables the given component such that the component logs and processes during a transaction.
	 *
	 * @param components
	 *            the components
	 */
	public abstract void enableComponents( EnumSet<RecordModelTransactionComponent> components );

	/**
	 * Mutes a component to not display logging during a transaction but still process any callbacks.
	 *
	 * @param component
	 *            the component
	 */
	public abstract void muteComponent( RecordModelTransactionComponent component );

	/**
	 * Mutes a components to not display logging during a transaction but still process any callbacks.
	 *
	 * @param components
	 *            the components
	 */
	public abstract void muteComponents( EnumSet<RecordModelTransactionComponent> components );

	/**
	 * Sets a component to display logging during a transaction.
	 *
	 * @param component
	 *            the component
	 */
	public abstract void logComponent( RecordModelTransactionComponent component );

	/**
	 * Sets components to display logging during a transaction.
	 *
	 * @param components
	 *            the components
	 */
	public abstract void logComponents( EnumSet<RecordModelTransactionComponent> components );

	// Listener Methods
	/**
	 * Adds the creation listener.
	 *
	 * @param record
	 *            the record
	 * @param listener
	 *            the listener
	 */
	void addCreationListener( final RecordModel record, final RecordModelCreationListener listener ) {
	}

	// Changes/Saving

	/**
	 * Store changes.
	 *
	 * @throws RemoteException
	 *             the remote exception
	 * @throws IoError
	 *             the io error
	 * @throws NotFound
	 *             the not found
	 * @throws ServerException
	 *             the server exception
	 * @throws AlreadyExists
	 *             the already exists
	 */
	public abstract void storeChanges() throws RemoteException, IoError, NotFound, ServerException, AlreadyExists;

}
