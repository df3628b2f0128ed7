/*
 * Subclass that runs the base setup, including bus registration, and then replaces the wrapping
 * manager with RecordModelWrappingManagerMock, so all record creation goes through that class.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

public class RecordModelInstanceManagerMock extends RecordModelInstanceManager {

  @IgnoreAccessRestriction
  private RecordModelInstanceManagerMock(RecordModelManager modelMan) {
    super(modelMan);
    this.wrappingMan = new RecordModelWrappingManagerMock();
  }
}
