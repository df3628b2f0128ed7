/*
 * Gives a typed view of a backing record model of the "NaSequenceItem" data type: each field-name
 * constant pairs with a getter and, for editable fields, a setter, all forwarding to the inherited
 * getField and setField. NaSequenceId is held as a plain String on the item, and nothing in this
 * class looks up or checks the matching sequence record.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = NaSequenceItemModel.DATA_TYPE_NAME)
public class NaSequenceItemModel extends AbstractRecordModelWrapper {

    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String EXPIRATION_DATE = "ExpirationDate";

    public static final String ITEM_ID = "ItemId";

    public static final String NA_SEQUENCE_ID = "NaSequenceId";

    public static final String NAME = "Name";

    public static final String QUANTITY = "Quantity";

    /**
     * RECORD_ID has no accessor in this class; it exists only as a field name.
     */
    public static final String RECORD_ID = "RecordId";

    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";


    public final static String DATA_TYPE_NAME = "NaSequenceItem";

    /**
     * Protected, so instances come from subclasses or code in this package; every accessor below
     * goes through the backing model handed to the superclass.
     */
    protected NaSequenceItemModel(RecordModel backingModel) {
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
     * ExpirationDate is a boxed Long, not a date object, and is settable, unlike DateCreated.
     */
    public Long getExpirationDate() {
        return getField(EXPIRATION_DATE);
    }

    public void setExpirationDate(Long  val) {
         setField(EXPIRATION_DATE, val);
    }

    public String getItemId() {
        return getField(ITEM_ID);
    }

    public void setItemId(String  val) {
         setField(ITEM_ID, val);
    }

    public String getNaSequenceId() {
        return getField(NA_SEQUENCE_ID);
    }

    /**
     * The id is stored as given, with no check that it matches any NaSequenceModel record.
     */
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
     * Quantity is a Double, so fractional amounts pass through unchanged.
     */
    public Double getQuantity() {
        return getField(QUANTITY);
    }

    public void setQuantity(Double  val) {
         setField(QUANTITY, val);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * The last-modified fields have getters only here.
     */
    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }


}
