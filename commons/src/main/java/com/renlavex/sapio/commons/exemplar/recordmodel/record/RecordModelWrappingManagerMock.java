package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

import java.util.Map;

/**
 * The Mock class is identical to RecordModelWrappingManager except it creates mock versions of the root record models
 * used in normal operation of the system.
 */
public class RecordModelWrappingManagerMock extends RecordModelWrappingManager {
    /**
     * Only regular root models are replaced by mocks; interim and temporary records still come
     * from the inherited methods.
     */
    @Override
    public RootRecordModelImpl createRecord(RecordModelManager modelMan, String dataTypeName) {
        return new RootRecordModelMock(modelMan, dataTypeName);
    }

    @Override
    public RootRecordModelImpl createRecord(RecordModelManager modelMan, String dataTypeName, DataRecord dataRecord, Map<String, Object> exemplarFields) {
        return new RootRecordModelMock(modelMan, dataTypeName, dataRecord, exemplarFields);
    }
}
