/*
 * Finds a chain of parent links from a given ancestor down to a descendant record by climbing from
 * the descendant one parent data type at a time. getPath seeds a path holding only the descendant
 * and passes it to the recursive continuePathRetrieval. That method prepends parents as it climbs
 * and returns either the single path that reached the ancestor or every dead-end path it built.
 * getPath then keeps only a path whose head equals the ancestor. getPathToRoot uses the user's
 * root directory as the ancestor, adding it to the instance manager first.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.path;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parents;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class RecordModelPathUtil {

    /**
     * These parent types are tried before the remaining ones, right after the ancestor's own type.
     * Their order among themselves comes from a HashSet and is not fixed.
     */
    private static final Set<String> FIRST_DATATYPES_TO_CHECK = new HashSet<>(Arrays.asList("Directory", "VeloxDepartment", "VeloxLocation"));

    private RecordModelPathUtil() {
        // prevent object creation
    }

    public static Collection<RecordModelPath> getPathToRoot(Iterable<RecordModel> records, ExemplarContext exemplarContext) throws RemoteException, ServerException {
        List<RecordModelPath> result = new ArrayList<>();
        // A record with no path to the root is dropped, so the result can be shorter than the
        // input and no longer lines up with it index by index.
        for (RecordModel record : records) {
        	RecordModelPath path = getPathToRoot(record, exemplarContext);
            if (path != null) {
            	result.add(path);
            }
        }
        return result;
    }

    public static RecordModelPath getPathToRoot(RecordModel record, ExemplarContext exemplarContext) throws RemoteException, ServerException {
        RecordModel root = exemplarContext.getInstance(RecordModelManager.class).getInstanceManager().addExistingRecord(exemplarContext.getUser().getRootDirectory());
        return getPath(root, record, exemplarContext);
    }

    public static RecordModelPath getPath(RecordModel ancestor, RecordModel descendant, ExemplarContext exemplarContext) throws RemoteException, ServerException {
        // Returns null when no collected path has the ancestor at its head.
        RecordModelPath startPath = new RecordModelPath(Arrays.asList(descendant));
        Collection<RecordModelPath> resultPaths = continuePathRetrieval(ancestor, startPath, exemplarContext);
        return resultPaths.stream().filter(x -> x.getRoot().equals(ancestor)).findFirst().orElse(null);
    }

    // Depth-first walk up the parent hierarchy, checking the ancestor's type and well-known container types first
    private static Collection<RecordModelPath> continuePathRetrieval(RecordModel ancestor, RecordModelPath startPath, ExemplarContext exemplarContext) throws RemoteException, ServerException {
        User user = exemplarContext.getUser();
        RecordModelRelationshipManager relationMan = exemplarContext.getInstance(RecordModelManager.class).getRelationshipManager();
        RecordModel root = startPath.getRoot();
        // These are the parent types the current head's type may have, taken from its data type
        // definition. The list is reordered below and sets the search order.
        List<String> parentDataTypes = exemplarContext.getDataMgmtServer().getDataTypeManager(user).getDataTypeDefinition(root.getDataTypeName()).getParentDataTypeHierarchyList(user).stream().map(x -> x.getParentDataTypeName()).collect(Collectors.toList());
        List<String> firstToCheck = new ArrayList<>(FIRST_DATATYPES_TO_CHECK);
        // For example, parents [Sample, Directory, Project] with ancestor type Project:
        // firstToCheck becomes [Project, Directory], Sample remains in the other list, and the
        // final order is [Project, Directory, Sample].
        if (!firstToCheck.contains(ancestor.getDataTypeName())) {
            firstToCheck.add(0, ancestor.getDataTypeName());
        }
        firstToCheck.retainAll(parentDataTypes);
        parentDataTypes.removeAll(firstToCheck);
        parentDataTypes.addAll(0, firstToCheck);
        List<RecordModelPath> paths = new ArrayList<>();
        for (String parentDataType : parentDataTypes) {
        	// Loads the head's parents of this type so the Parents.ofType reads below can see
        	// them.
        	relationMan.loadParents(root, parentDataType);
            // Direct hit: the ancestor is prepended and this one path is returned. Each caller up
            // the recursion finds it by its head and returns it unchanged.
            if (StringUtils.equals(parentDataType, ancestor.getDataTypeName()) && root.get(Parents.ofType(parentDataType)).contains(ancestor)) {
            	startPath.addFirst(ancestor);
            	return Arrays.asList(startPath);
            }
        	for (RecordModel parent : root.get(Parents.ofType(parentDataType))) {
        		// Parents already on the path are skipped, so a cycle in the parent links cannot
        		// recurse forever.
        		if (startPath.contains(parent)) {
        			continue;
        		}
        		// Each branch works on its own copy, so sibling branches do not share prepended
        		// records.
        		RecordModelPath newPath = new RecordModelPath(startPath);
        		newPath.addFirst(parent);
	        	Collection<RecordModelPath> retrievedPaths = continuePathRetrieval(ancestor, newPath, exemplarContext);
    			// Depth first: the first branch that reaches the ancestor wins and later parents
    			// and types are never explored. Otherwise that branch's dead-end paths are
    			// collected.
    			RecordModelPath resultPath = retrievedPaths.stream().filter(x -> x.getRoot().equals(ancestor)).findFirst().orElse(null);
    			if (resultPath != null) {
    				return Arrays.asList(resultPath);
    			}
    			paths.addAll(retrievedPaths);
        	}
        }
        // A head with no unvisited parents returns its own path as the only dead end, so this
        // method never returns an empty collection.
        if (paths.isEmpty()) {
        	paths.add(startPath);
        }
        return paths;
    }
}
