package com.renlavex.sapio.commons.exemplar.workflow;

import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Workflow Object serialization manager class. Capable of storing objects
 * as a base 64 string in Class Scoped Preferences for use across multiple
 * tasks.
 *
 */
@DefaultSingletonClass(SerializedWorkflowObjectManagerImpl.class)
public interface SerializedWorkflowObjectManager {

  /**
   * Store an object of any type. This method will store the object in a
   * Workflow based Class Scoped Preference. This method will invoke an
   * encoding with base 64 on the object referenced. WARNING: This object
   * should be small. Large objects can quickly cause issues with speed.
   *
   * @param <S>
   *          Object being stored.
   * @param variableName
   *          String variable name that will be used for this object.
   *          Important as this will be used as the key in future retrievals
   *          of this object. Also used for object removals.
   * @param objectToStore
   *          Object being stored as a reference.
   * @param activeWorkflow
   *          ActiveWorkflow to store the object in scoped field of.
   * @throws IOException
   *           When an Input Output error occurs during this method.
   * @throws ServerException
   *           When an issues with setting the stored object occurs.
   */
  <S extends Serializable> void storeObject(String variableName,
                                            S objectToStore,
                                            ActiveWorkflow activeWorkflow)
                                                                           throws IOException,
                                                                           ServerException;

  /**
   * Retrieve an object of any type based on the search string variable
   * name, once the object is found the object will be de-serialized and
   * returned as an object.
   *
   * @param variableName
   *          String variable name that is used as the key when looking up
   *          the variable.
   * @param activeWorkflow
   *          ActiveWorkflow to store the object in scoped field of.
   * @return Object found or null.
   * @throws ClassNotFoundException
   *           Thrown when the Object De-Serialization fails. Most likely it
   *           is caused by the Serialized object no longer existing in the
   *           classpath or jar.
   * @throws IOException
   *           Thrown when trying to read in the Object or base64 decoding
   *           issues.
   * @throws ServerException
   *           When the database call back fails.
   */
  Object getStoredObject(String variableName, ActiveWorkflow activeWorkflow)
                                                                            throws ServerException,
                                                                            IOException,
                                                                            ClassNotFoundException;

  /**
   * Removes a stored object utilizing the provided string field as the
   * reference key.
   *
   * @param variableName
   *          Name of the Object that will be used to lookup the Object
   *          being removed.
   * @param activeWorkflow
   *          ActiveWorkflow to store the object in scoped field of.
   * @throws ServerException
   *           When the database call back fails.
   * @throws RemoteException
   *           When remote access of the stored scope field to clear all of
   *           the stored fields fails.
   */
  void removeStoredObject(String variableName, ActiveWorkflow activeWorkflow)
                                                                              throws RemoteException,
                                                                              ServerException;

  /**
   * Removes all of the objects stored in this cached file preference area.
   *
   * @param activeWorkflow
   *          ActiveWorkflow to store the object in scoped field of.
   * @throws ServerException
   *           When the database call back fails.
   * @throws RemoteException
   *           When remote access of the stored scope field to clear all of
   *           the stored fields fails.
   */
  void removeAllObjectsStored(ActiveWorkflow activeWorkflow)
                                                            throws RemoteException,
                                                            ServerException;

}
