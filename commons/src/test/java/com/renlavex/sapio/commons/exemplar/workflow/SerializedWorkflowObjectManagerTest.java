/*
 * Tests that named objects stored against an active workflow can be read back, removed one at a
 * time, or removed all at once. Each workflow keeps its own set of names, so the same name on two
 * workflows holds two objects. The test also reads the host's system preferences for the workflow
 * to see which names are still stored.
 */
package com.renlavex.sapio.commons.exemplar.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.WorkflowManagerMock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SerializedWorkflowObjectManagerTest extends AbstractExemplarTester {

	@Test
	void objectsAreStoredOnTheWorkflowReadAndRemoved() throws Exception {
		WorkflowManagerMock workflowMan = (WorkflowManagerMock) dataMgmtServer.getWorkflowManager(user);
		ActiveWorkflow extraction = workflowMan.createActiveWorkflow(user, workflowMan.createWorkflow(user));
		ActiveWorkflow library = workflowMan.createActiveWorkflow(user, workflowMan.createWorkflow(user));
		SerializedWorkflowObjectManager objects = context.getInstance(SerializedWorkflowObjectManager.class);

		objects.storeObject("plateIds", new ArrayList<>(List.of(11L, 12L)), extraction);
		objects.storeObject("volumes", new HashMap<>(Map.of("S-1", 12.5)), extraction);
		// The same name on another workflow is kept separately from the extraction's "plateIds".
		objects.storeObject("plateIds", new ArrayList<>(List.of(99L)), library);

		assertEquals(List.of(11L, 12L), objects.getStoredObject("plateIds", extraction));
		assertEquals(Map.of("S-1", 12.5), objects.getStoredObject("volumes", extraction));
		// A name that was never stored reads as null.
		assertNull(objects.getStoredObject("comments", extraction));

		objects.removeStoredObject("plateIds", extraction);
		assertNull(objects.getStoredObject("plateIds", extraction));
		// The stored names show up as preferences read with 3 and the workflow id as text; after
		// the removal only "volumes" is left.
		assertEquals(Set.of("volumes"), dataMgmtServer.getSystemManager(user).getPreferences(3, "" + extraction.getActiveWorkflowId()).keySet());

		objects.removeAllObjectsStored(extraction);
		assertNull(objects.getStoredObject("volumes", extraction));
		// Removing all objects from the extraction workflow leaves the library workflow's objects
		// in place.
		assertEquals(List.of(99L), objects.getStoredObject("plateIds", library));
	}
}
