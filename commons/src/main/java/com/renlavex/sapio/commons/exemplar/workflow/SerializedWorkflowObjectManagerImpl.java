package com.renlavex.sapio.commons.exemplar.workflow;

import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * Workflow Object serialization manager class. Capable of storing objects
 * as a base 64 string in Class Scoped Preferences for use across multiple
 * tasks.
 *
 */
class SerializedWorkflowObjectManagerImpl extends ManagerBase implements
    SerializedWorkflowObjectManager {

  /**
   * Constructor for applying values to the manager. Class Access
   * Restriction is ignored.
   *
   * @param pExemplarContext
   *          - Exemplar context to use with the Manager.
   */
  @IgnoreAccessRestriction
  private SerializedWorkflowObjectManagerImpl(final ExemplarContext pExemplarContext) {
    setExemplarContext(pExemplarContext);
  }

  /**
   * Reads the workflow's whole preference map, puts the encoded object under variableName, and
   * writes the whole map back. Storing under an existing name overwrites the earlier object.
   */
  @Override
  public <S extends Serializable> void storeObject(final String variableName,
                                                   final S objectToStore,
                                                   final ActiveWorkflow activeWorkflow)
                                                                                        throws IOException,
                                                                                        ServerException {
    // Create an output stream that will be used to write the serialized Object
    // to.
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    final ObjectOutputStream oos = new ObjectOutputStream(baos);

    oos.writeObject(objectToStore);
    // Closing flushes the stream's buffered block data into baos. Reading the bytes before this
    // could drop the tail of the serialized form.
    oos.close();

    // Base 64 encoder to turn the serialized object into a string value that
    // can be stored in the per server preferences.
    final Base64 base64Coder = new Base64();
    // Base64 output is pure ASCII, so decoding it with the platform default charset leaves the
    // text intact on any ASCII-compatible default.
    final String serializedString = new String(
                                               base64Coder.encode(baos.toByteArray()));

    // Obtain the Class Scoped Preference values for this Workflow.
    final Map<String, String> workflowPrefs = dataMgmtServer
                                                            .getSystemManager(user)
                                                            .getPreferences(3,
                                                                            "" + activeWorkflow
                                                                                               .getActiveWorkflowId());

    // Update the stored object placing it with the user provided key.
    workflowPrefs.put(variableName, serializedString);

    // Store the new Class Scoped Preferences in the database.
    dataMgmtServer.getSystemManager(user).setPreferences(3,
                                                         "" + activeWorkflow
                                                                            .getActiveWorkflowId(),
                                                         workflowPrefs);

  }

  @Override
  public Object getStoredObject(final String variableName,
                                final ActiveWorkflow activeWorkflow)
                                                                    throws ServerException,
                                                                    IOException,
                                                                    ClassNotFoundException {
    // All four methods address the same preference slot: scope argument 3 and the active workflow
    // id as a decimal string, e.g. id 42 gives "42".
    final Map<String, String> workflowPrefs = dataMgmtServer
                                                            .getSystemManager(user)
                                                            .getPreferences(3,
                                                                            "" + activeWorkflow
                                                                                               .getActiveWorkflowId());

    // An absent key returns null. Storing a null object also reads back as null, so callers cannot
    // tell the two cases apart.
    if (!workflowPrefs.containsKey(variableName)) {
      return null;
    }

    // Property found, decode into the object and return it.
    final Base64 base64Coder = new Base64();
    // readObject needs the stored class on the classpath in a serialization-compatible form.
    // Otherwise ClassNotFoundException or an IOException surfaces to the caller.
    final byte[] data = base64Coder.decode(workflowPrefs.get(variableName));
    // Create an input stream that will be used to read in the Serialized
    // Object from the database.
    final ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
                                                                                 data));

    // returns the object from the serialized string.
    final Object decodedObject = ois.readObject();
    ois.close();
    return decodedObject;
  }

  @Override
  public void removeStoredObject(final String variableName,
                                 final ActiveWorkflow activeWorkflow)
                                                                     throws RemoteException,
                                                                     ServerException {
    final Map<String, String> workflowPrefs = dataMgmtServer
                                                            .getSystemManager(user)
                                                            .getPreferences(3,
                                                                            "" + activeWorkflow
                                                                                               .getActiveWorkflowId());

    // Exit early if there is no object with the provided name.
    if (!workflowPrefs.containsKey(variableName)) {
      return;
    }

    // Removal happens on the local copy. The slot is then deleted and the remainder written back.
    // The delete must come before setPreferences, or it would wipe the entries just rewritten. If
    // the write-back throws, the slot is already empty.
    workflowPrefs.remove(variableName);

    // Clear all stored preferences, then write back the remaining ones.
    this.removeAllObjectsStored(activeWorkflow);

    // Set the success removal preferences.
    dataMgmtServer.getSystemManager(user).setPreferences(3,
                                                         "" + activeWorkflow
                                                                            .getActiveWorkflowId(),
                                                         workflowPrefs);
  }

  @Override
  public void removeAllObjectsStored(final ActiveWorkflow activeWorkflow)
                                                                         throws RemoteException,
                                                                         ServerException {

    // Deletes every key in this workflow's slot, not just keys written by storeObject.
    dataMgmtServer.getSystemManager(user).deletePreferences(3,
                                                            "" + activeWorkflow
                                                                                .getActiveWorkflowId());
  }

}
