/*
 * Wraps an InstrumentConfig record so its fields can be read and written as typed Java values.
 * Every accessor forwards one of the constants declared below to the inherited getField or
 * setField. Getters cast the value they receive, so a stored value of an unexpected type shows up
 * as a ClassCastException in the getter rather than at write time. The String fields, such as
 * FileParser, Validator and Presenter, are stored and returned as text; nothing in this class
 * interprets them. Audit and record-name fields are exposed read-only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The data type name comes from the DATA_TYPE_NAME constant, so the annotation and any code that
 * refers to the constant cannot drift apart.
 */
@ExemplarDataTypeModel(dataTypeName = InstrumentConfigModel.DATA_TYPE_NAME)
public class InstrumentConfigModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "InstrumentConfig";
    /**
     * ContainsKey1 to ContainsKey3 and FileKeyIdentifier1 to FileKeyIdentifier3 share the numeric
     * suffixes 1 to 3, but this class does not link them. Setting a flag leaves its same-numbered
     * identifier unchanged, and the reverse holds too.
     */
    public static final String CONTAINS_KEY_1 = "ContainsKey1";
    public static final String CONTAINS_KEY_2 = "ContainsKey2";
    public static final String CONTAINS_KEY_3 = "ContainsKey3";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String FILE_CREATOR = "FileCreator";
    public static final String FILE_DIFFERENTIATOR = "FileDifferentiator";
    public static final String FILE_KEY_IDENTIFIER_1 = "FileKeyIdentifier1";
    public static final String FILE_KEY_IDENTIFIER_2 = "FileKeyIdentifier2";
    public static final String FILE_KEY_IDENTIFIER_3 = "FileKeyIdentifier3";
    /**
     * The loader, parser, handler, processor, presenter and validator fields hold plain Strings.
     * Nothing in this class loads, resolves or checks them, so a setter passes any text, including
     * null, straight to setField.
     */
    public static final String FILE_LOADER = "FileLoader";
    public static final String FILE_PARSER = "FileParser";
    public static final String INSTRUMENT_CONFIGURATION_NAME = "InstrumentConfigurationName";
    public static final String INSTRUMENT_TYPE = "InstrumentType";
    public static final String OUTPUT_FILE_CREATOR = "OutputFileCreator";
    public static final String PRESENTER = "Presenter";
    public static final String RECORD_HANDLER = "RecordHandler";
    /**
     * No accessor in this class uses RECORD_ID; it only supplies the field name for code that
     * reads the field by name.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String RECORD_PROCESSOR = "RecordProcessor";
    public static final String SUPPORTS_MOLARITY = "SupportsMolarity";
    public static final String VALIDATOR = "Validator";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    /**
     * Protected constructor. The backing model is handed to the inherited constructor, and all
     * getField and setField calls below act on it.
     */
    protected InstrumentConfigModel(RecordModel backingModel) {
        super(backingModel);
    }

    /**
     * Returns a boxed Boolean. When getField yields null the result is null, not false, and a
     * direct test such as if (getContainsKey1()) then throws NullPointerException on unboxing.
     * Boolean.TRUE.equals(getContainsKey1()) treats null as false.
     */
    public Boolean getContainsKey1() {
        return (Boolean) getField(CONTAINS_KEY_1);
    }

    public void setContainsKey1(Boolean value) {
        setField(CONTAINS_KEY_1, value);
    }

    public Boolean getContainsKey2() {
        return (Boolean) getField(CONTAINS_KEY_2);
    }

    public void setContainsKey2(Boolean value) {
        setField(CONTAINS_KEY_2, value);
    }

    public Boolean getContainsKey3() {
        return (Boolean) getField(CONTAINS_KEY_3);
    }

    public void setContainsKey3(Boolean value) {
        setField(CONTAINS_KEY_3, value);
    }

    /**
     * Created-by, record-name and creation-date values have getters only, so this class offers no
     * way to change them.
     */
    public String getCreatedBy() {
        return (String) getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return (String) getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return (Long) getField(DATE_CREATED);
    }

    public String getFileCreator() {
        return (String) getField(FILE_CREATOR);
    }

    public void setFileCreator(String value) {
        setField(FILE_CREATOR, value);
    }

    public String getFileDifferentiator() {
        return (String) getField(FILE_DIFFERENTIATOR);
    }

    public void setFileDifferentiator(String value) {
        setField(FILE_DIFFERENTIATOR, value);
    }

    public String getFileKeyIdentifier1() {
        return (String) getField(FILE_KEY_IDENTIFIER_1);
    }

    public void setFileKeyIdentifier1(String value) {
        setField(FILE_KEY_IDENTIFIER_1, value);
    }

    public String getFileKeyIdentifier2() {
        return (String) getField(FILE_KEY_IDENTIFIER_2);
    }

    public void setFileKeyIdentifier2(String value) {
        setField(FILE_KEY_IDENTIFIER_2, value);
    }

    public String getFileKeyIdentifier3() {
        return (String) getField(FILE_KEY_IDENTIFIER_3);
    }

    public void setFileKeyIdentifier3(String value) {
        setField(FILE_KEY_IDENTIFIER_3, value);
    }

    public String getFileLoader() {
        return (String) getField(FILE_LOADER);
    }

    public void setFileLoader(String value) {
        setField(FILE_LOADER, value);
    }

    public String getFileParser() {
        return (String) getField(FILE_PARSER);
    }

    public void setFileParser(String value) {
        setField(FILE_PARSER, value);
    }

    /**
     * The configuration name is a free String like the others. This setter does nothing to keep
     * names unique across records, so duplicates are accepted here.
     */
    public String getInstrumentConfigurationName() {
        return (String) getField(INSTRUMENT_CONFIGURATION_NAME);
    }

    public void setInstrumentConfigurationName(String value) {
        setField(INSTRUMENT_CONFIGURATION_NAME, value);
    }

    public String getInstrumentType() {
        return (String) getField(INSTRUMENT_TYPE);
    }

    public void setInstrumentType(String value) {
        setField(INSTRUMENT_TYPE, value);
    }

    public String getOutputFileCreator() {
        return (String) getField(OUTPUT_FILE_CREATOR);
    }

    public void setOutputFileCreator(String value) {
        setField(OUTPUT_FILE_CREATOR, value);
    }

    public String getPresenter() {
        return (String) getField(PRESENTER);
    }

    public void setPresenter(String value) {
        setField(PRESENTER, value);
    }

    public String getRecordHandler() {
        return (String) getField(RECORD_HANDLER);
    }

    public void setRecordHandler(String value) {
        setField(RECORD_HANDLER, value);
    }

    public String getRecordProcessor() {
        return (String) getField(RECORD_PROCESSOR);
    }

    public void setRecordProcessor(String value) {
        setField(RECORD_PROCESSOR, value);
    }

    /**
     * The same null rule as the ContainsKey getters applies. If getField returns null this returns
     * null rather than false, so callers must pick a default before branching on it.
     */
    public Boolean getSupportsMolarity() {
        return (Boolean) getField(SUPPORTS_MOLARITY);
    }

    public void setSupportsMolarity(Boolean value) {
        setField(SUPPORTS_MOLARITY, value);
    }

    public String getValidator() {
        return (String) getField(VALIDATOR);
    }

    public void setValidator(String value) {
        setField(VALIDATOR, value);
    }

    /**
     * The last-modified pair is read-only here, like the creation fields; neither has a setter in
     * this class.
     */
    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

 }
