package com.renlavex.sapio.commons.exemplar.datarecord.directory;

import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers for finding or creating "Directory" records directly under the current user's
 * root directory.
 */
public class ExemplarDirectoryUtil
{

    private ExemplarDirectoryUtil()
    {
        // Do not allow this class to be instantiated...
    }

    /**
     * This method obtains the specified root level directory if it exists. If it does not exist, the directory is created & the created directory is returned.
     * 
     * @param directoryName The 'DirectoryName' field value of the root level directory
     * @param exemplarContext
     * @return Desired root level directory. Null if the provided directory name is blank.
     * @throws RemoteException
     * @throws NotFound
     * @throws IoError
     * @throws ServerException
     * @throws AlreadyExists
     */
    public static RecordModel getOrCreateRootLevelDirectory(String directoryName, ExemplarContext exemplarContext)
            throws RemoteException, NotFound, IoError, ServerException, AlreadyExists
    {
        if (StringUtils.isBlank(directoryName))
        {
            exemplarContext.getLogger().error("Unable to retrieve a root level directory! The provided directory name is undefined.");
            return null;
        }

        // The root directory is registered with the record model manager so its children can be
        // loaded and added through the model.
        RecordModel rootDir = exemplarContext.getInstance(RecordModelManager.class).getInstanceManager()
                .addExistingRecord(exemplarContext.getUser().getRootDirectory());

        // Name matching is case-insensitive, so "Reports" and "reports" count as the same
        // directory.
        Collection<RecordModel> childDirs = getChildDirectories(rootDir, directoryName, exemplarContext);

        // If the desired directory already exists, return the first match.
        if (!childDirs.isEmpty())
        {
            if (childDirs.size() > 1)
            {
                exemplarContext.getLogger()
                .info("Found more than one root level directory named '" + directoryName + "'. Returning the first one found.");
            }
            // The matches come from a set with no defined order, so which duplicate counts as
            // "first" can differ between calls.
            return childDirs.iterator().next();
        }

        // Otherwise, we will need to create & return the root directory!
        RecordModel childDir = rootDir.add(Child.create("Directory"));
        childDir.setField("DirectoryName", directoryName);
        exemplarContext.getInstance(RecordModelManager.class).storeChanges();

        return childDir;
    }

    /**
     * This method obtains all the child directories of the specified parent directory that match the specified 'DirectoryName' field value.
     * 
     * @param parent The parent directory record to retrieve all of the children of
     * @param childDirectoryName The 'DirectoryName' field value of the child directories to return
     * @param exemplarContext
     * @return The child directories of the desired parent directory that match the provided constraint. Null if the parent is null or the name is blank, otherwise the set of child directories.
     * @throws RemoteException
     * @throws ServerException
     */
    public static Collection<RecordModel> getChildDirectories(RecordModel parent, String childDirectoryName, ExemplarContext exemplarContext)
            throws RemoteException, ServerException
    {
        if (parent == null || StringUtils.isBlank(childDirectoryName))
        {
            return null;
        }

        // Children of type "Directory" must be loaded before parent.get can see them.
        exemplarContext.getInstance(RecordModelManager.class).getRelationshipManager().loadChildren(parent, "Directory");
        // A directory whose DirectoryName is null never matches. A non-string DirectoryName would
        // fail the CharSequence cast.
        return parent.get(Children.ofType("Directory")).stream()
                .filter(dir -> StringUtils.equalsIgnoreCase(childDirectoryName, (CharSequence) dir.getField("DirectoryName"))).collect(Collectors.toSet());
    }
}
