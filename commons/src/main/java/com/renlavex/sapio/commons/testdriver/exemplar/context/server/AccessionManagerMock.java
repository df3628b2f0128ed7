/*
 * Hands out accession numbers from in-memory counters, one counter per criteria, each starting at
 * that criteria's initial sequence value. The counter map is static and every access locks it. As
 * a result, all callers share one sequence per criteria, and batches requested at the same time
 * never interleave.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.accession.AccessionCriteria;
import com.renlavex.api.accession.AccessionManager;
import com.renlavex.api.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class AccessionManagerMock implements AccessionManager {

  /**
   * Keyed through AccessionCriteria's equals and hashCode, so criteria objects that compare equal
   * share one counter.
   */
  private static final Map<AccessionCriteria, AtomicLong> accessionCache =
      new HashMap<>();
  private static AccessionManagerMock handle = null;

  public static AccessionManagerMock getHandle() {
    if (handle == null) {
      handle = new AccessionManagerMock();
    }
    return handle;
  }

  private AccessionManagerMock() {}

  /**
   * After a purge, the next request for any criteria restarts at its initial sequence value.
   */
  public void purge() {
    synchronized (accessionCache) {
      accessionCache.clear();
    }
  }

  @Override
  public void setAccessionValue(AccessionCriteria accessionCriteria, long value, User user) {
    synchronized (accessionCache) {
      AtomicLong serverValue = getOrCreateAccessionCriteriaValue(accessionCriteria);
      serverValue.set(value);
    }
  }

  @Override
  public Long getNextAccessionValue(AccessionCriteria accessionCriteria, User user) {
    // Takes a batch of one and returns its only element.
    return getNextAccessionValueBatch(accessionCriteria, 1, user).iterator().next();
  }

  @Override
  public List<Long> getNextAccessionValueBatch(AccessionCriteria accessionCriteria,
      int numberOfValues, User user) {
    // The lock is held for the whole loop, so a batch is always consecutive. With an initial value
    // of 100, a batch of 3 gives 100, 101 and 102, and the next call returns 103. A count of zero
    // or less returns an empty list and leaves the counter unchanged.
    synchronized (accessionCache) {
      List<Long> ret = new ArrayList<>();
      AtomicLong curValue = getOrCreateAccessionCriteriaValue(accessionCriteria);
      for (int i = 0; i < numberOfValues; i++) {
        ret.add(curValue.getAndIncrement());
      }
      return ret;
    }
  }

  private AtomicLong getOrCreateAccessionCriteriaValue(AccessionCriteria accessionCriteria) {
    synchronized (accessionCache) {
      AtomicLong ret = accessionCache.get(accessionCriteria);
      if (ret == null) {
        ret = new AtomicLong(accessionCriteria.getInitialSequenceValue().longValue());
        accessionCache.put(accessionCriteria, ret);
      }
      return ret;
    }
  }
}
