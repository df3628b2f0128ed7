/*
 * Gives a typed view of a backing record model of the "NaSequence" data type: getters and setters
 * forward each field-name constant to the inherited getField and setField, keeping no state
 * outside the wrapped model. The sequence, SMILES and attachment fields are plain Strings, so this
 * class does no parsing or format checking. The creation, last-modification and record-name fields
 * are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = NaSequenceModel.DATA_TYPE_NAME)
public class NaSequenceModel extends AbstractRecordModelWrapper {

    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String GENEBANK_ATTACHMENT = "GenebankAttachment";

    public static final String NA_SEQUENCE_ID = "NaSequenceId";

    public static final String NAME = "Name";

    public static final String QUANTITY_ON_HAND = "QuantityOnHand";

    /**
     * RECORD_ID has no accessor in this class; it exists only as a field name.
     */
    public static final String RECORD_ID = "RecordId";

    public static final String SMILES = "SMILES";

    public static final String SEQUENCE = "Sequence";

    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    public final static String DATA_TYPE_NAME = "NaSequence";

    /**
     * Protected, like the other wrappers in this package; the backing model goes to the
     * superclass, and every accessor reads and writes through it.
     */
    protected NaSequenceModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    /**
     * Returns whatever String is stored for the attachment field, with no conversion here.
     */
    public String getGenebankAttachment() {
        return getField(GENEBANK_ATTACHMENT);
    }

    public void setGenebankAttachment(String  val) {
         setField(GENEBANK_ATTACHMENT, val);
    }

    public String getNaSequenceId() {
        return getField(NA_SEQUENCE_ID);
    }

    public void setNaSequenceId(String  val) {
         setField(NA_SEQUENCE_ID, val);
    }

    public String getName() {
        return getField(NAME);
    }

    public void setName(String  val) {
         setField(NAME, val);
    }

    /**
     * QuantityOnHand is a field of its own; this class does not total the Quantity values of any
     * NaSequenceItemModel records.
     */
    public Double getQuantityOnHand() {
        return getField(QUANTITY_ON_HAND);
    }

    public void setQuantityOnHand(Double  val) {
         setField(QUANTITY_ON_HAND, val);
    }



    /**
     * Named getSMILES after the constant, keeping its capitals.
     */
    public String getSMILES() {
        return getField(SMILES);
    }

    public void setSMILES(String  val) {
        setField(SMILES, val);
    }

    public String getSequence() {
       return getField(SEQUENCE);
    }

    /**
     * Stores the sequence text as given, with no check of its characters or length.
     */
    public void setSequence(String  val) {
        setField(SEQUENCE, val);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * The last-modified fields have getters and no setters here.
     */
    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }


}
