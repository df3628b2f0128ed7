/*
 * Checks ProtocolCacheManager's values kept per protocol. A protocol-level key and the same key on
 * a step are kept apart, and values of one experiment are not seen through another. setObject
 * returns the value it replaced. Values are found again through a new lookup of the manager and a
 * new NotebookProtocolImpl over the same experiment. clearProtocolCache drops both levels.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.protocol;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.NotebookProtocolImpl;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import org.junit.jupiter.api.Test;

class ProtocolCacheManagerTest extends AbstractExemplarTester {

  @Test
  void valuesCachedPerProtocolAndStep() throws Exception {
    NotebookExperiment one = ((ExemplarContextMock) context).getNotebookExperimentManager().createNotebookExperiment("One", null, user);
    NotebookExperiment two = ((ExemplarContextMock) context).getNotebookExperimentManager().createNotebookExperiment("Two", null, user);
    Protocol first = new NotebookProtocolImpl(one, context);
    Protocol second = new NotebookProtocolImpl(two, context);
    Step overview = first.getStepList().get(0);
    ProtocolCacheManager cache = context.getInstance(ProtocolCacheManager.class);
    // Cleared first so the first setObject starts from nothing and returns null.
    cache.clearProtocolCache(first);
    cache.clearProtocolCache(second);

    assertNull(cache.setObject(first, "plate", "P-1"));
    // Returns the replaced "P-1".
    assertEquals("P-1", cache.setObject(first, "plate", "P-2"));
    cache.setObject(first, overview, "plate", "P-3");
    // Setting "P-3" on the step did not overwrite the protocol-level "P-2".
    assertEquals("P-2", cache.getObject(first, "plate"));
    assertEquals("P-3", cache.getObject(first, overview, "plate"));
    assertNull(cache.getObject(second, "plate"));
    // a second lookup of the manager sees the same values; a protocol read afresh does too
    assertEquals("P-2", context.getInstance(ProtocolCacheManager.class).getObject(new NotebookProtocolImpl(one, context), "plate"));

    // A null step is rejected with IllegalArgumentException rather than treated as the protocol
    // level.
    assertThrows(IllegalArgumentException.class, () -> cache.setObject(first, null, "plate", "P-4"));
    cache.clearProtocolCache(first);
    assertNull(cache.getObject(first, "plate"));
    assertNull(cache.getObject(first, overview, "plate"));
  }
}
