/*
 * Checks that ExemplarStandaloneContextRoot, built from a mock host's data management server and
 * user, works outside a plug-in run. It loads a committed Sample through its own record manager,
 * changes that Sample, adds a second one through the record model manager, and then stores and
 * commits. A rollback on the host afterwards shows that both changes were committed.
 */
package com.renlavex.sapio.commons.exemplar.context.standalone;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import java.util.List;
import org.junit.jupiter.api.Test;

class ExemplarStandaloneContextRootTest {

  @Test
  void loadsAndStoresRecordsOutsideAPlugin() throws Exception {
    ExemplarContextMock host = new ExemplarContextMock(true);
    User user = host.getUser();
    DataTypeDefinition sampleType = host.getDataTypeManager().createDataTypeDefinition(user, "Sample");
    for (String field : List.of("SampleId", "Status")) {
      sampleType.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName(field).build(), user);
    }
    host.getDataTypeManager().storeDataTypeDefinition(user, sampleType);
    DataRecordManager hostRecords = host.getDataRecordManager();
    DataRecord stored = hostRecords.addDataRecord("Sample", user);
    stored.setDataField("SampleId", "S-1", user);
    hostRecords.storeAndCommit("setup", null, user);

    ExemplarStandaloneContextRoot ctx = new ExemplarStandaloneContextRoot(host.getDataMgmtServer(), user);
    RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
    // The query by SampleId finds the single S-1 record, which addExistingRecords wraps in a
    // model.
    RecordModel existing = recMan.getInstanceManager().addExistingRecords(ctx.getDataRecordManager().queryDataRecords("Sample", "SampleId", List.of("S-1"), user)).get(0);
    existing.setField("Status", "Received");
    recMan.getInstanceManager().addNewRecord("Sample").setField("SampleId", "S-2");
    // storeChanges writes the model edits and the new record to the data records; storeAndCommit
    // on the context then commits them.
    recMan.getTransactionManager().storeChanges();
    ctx.storeAndCommit("standalone import");

    // The rollback would undo anything not yet committed, so the reads below only pass if the
    // standalone commit reached the host.
    hostRecords.rollbackChanges(user);
    assertEquals("Received", hostRecords.queryDataRecords("Sample", "SampleId", List.of("S-1"), user).get(0).getDataField("Status", user));
    assertEquals(1, hostRecords.queryDataRecords("Sample", "SampleId", List.of("S-2"), user).size());
  }
}
