/*
 * Root record model that forwards both construction paths unchanged to the normal implementation:
 * new with its data type's defaults, or linked to an existing record. It is what the mock wrapping
 * manager builds.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

import java.util.Map;

/**
 * A mock implementation of the non-test version.
 */
public class RootRecordModelMock extends RootRecordModelImpl {
    protected RootRecordModelMock(RecordModelManager modelMan, String dataTypeName) {
        super(modelMan, dataTypeName);
    }

    protected RootRecordModelMock(RecordModelManager modelMan, String dataTypeName, DataRecord dataRecord, Map<String, Object> exemplarFields) {
        super(modelMan, dataTypeName, dataRecord, exemplarFields);
    }
}
