/*
 * Gives typed access to one record of data type SBA_CertificateOfAnalysis. Each getter forwards to
 * the inherited getField and each setter to super.setField with the matching field-name constant,
 * so the backing RecordModel holds every value. The expiration and analysis dates are carried as
 * Long values and the correction factor as a Double. CreatedBy, DataRecordName, DateCreated and
 * the two VeloxLastModified fields have getters only, while VeloxCheckOutUser and
 * VeloxCurrentVersion can be both read and written.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * 
 * Record-Model wrapper class for DataType SBA_CertificateOfAnalysis
 * 
 */
@ExemplarDataTypeModel(dataTypeName = CertificateOfAnalysisModel.DATA_TYPE_NAME)
public class CertificateOfAnalysisModel extends AbstractRecordModelWrapper {

	/**
	 * The annotation reads this constant, so changing it changes which record type the wrapper is
	 * declared for.
	 */
	public static final String DATA_TYPE_NAME = "SBA_CertificateOfAnalysis";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String FILE_PATH = "FilePath";
	/**
	 * RECORD_ID is declared, but no accessor in this class reads or writes it.
	 */
	public static final String RECORD_ID = "RecordId";
	public static final String ANALYZEDBY_TECHNICIAN = "SBA_AnalyzedbyTechnician";
	public static final String CERTIFICATE_EXPIRATION_DATE = "SBA_CertificateExpirationDate";
	public static final String COMMENTS = "SBA_Comments";
	public static final String CONSUMABLE_ITEM_BARCODE = "SBA_ConsumableItemBarcode";
	public static final String CORRECTION_FACTOR = "SBA_CorrectionFactor";
	public static final String DATEOF_ANALYSIS = "SBA_DateofAnalysis";
	public static final String VELOX_CHECK_OUT_USER = "VeloxCheckOutUser";
	public static final String VELOX_CURRENT_VERSION = "VeloxCurrentVersion";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so only subclasses and code in this package can wrap a RecordModel directly; the
	 * instance keeps no fields of its own.
	 */
	protected CertificateOfAnalysisModel(final RecordModel backingModel) {
		super(backingModel);
	}

	// BASIC_STRING_FIELD

	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	// BASIC_STRING_FIELD

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	// BASIC_DATE_FIELD

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	// BASIC_STRING_FIELD

	public String getFilePath() {
		return getField(FILE_PATH);
	}

	/**
	 * Stores the path as a plain String; nothing here checks that it names an existing file.
	 */
	public void setFilePath(final String FilePath) {
		super.setField(FILE_PATH, FilePath);
	}

	// BASIC_STRING_FIELD

	public String getAnalyzedbyTechnician() {
		return getField(ANALYZEDBY_TECHNICIAN);
	}

	public void setAnalyzedbyTechnician(final String AnalyzedbyTechnician) {
		super.setField(ANALYZEDBY_TECHNICIAN, AnalyzedbyTechnician);
	}

	// BASIC_DATE_FIELD

	public Long getCertificateExpirationDate() {
		return getField(CERTIFICATE_EXPIRATION_DATE);
	}

	/**
	 * Takes the same Long form that getCertificateExpirationDate returns, so a value read from one
	 * certificate can be passed straight in.
	 */
	public void setCertificateExpirationDate(
			final Long CertificateExpirationDate) {
		super.setField(CERTIFICATE_EXPIRATION_DATE, CertificateExpirationDate);
	}

	// BASIC_STRING_FIELD

	public String getComments() {
		return getField(COMMENTS);
	}

	public void setComments(final String Comments) {
		super.setField(COMMENTS, Comments);
	}

	// BASIC_STRING_FIELD

	public String getConsumableItemBarcode() {
		return getField(CONSUMABLE_ITEM_BARCODE);
	}

	public void setConsumableItemBarcode(final String ConsumableItemBarcode) {
		super.setField(CONSUMABLE_ITEM_BARCODE, ConsumableItemBarcode);
	}

	// BASIC_DOUBLE_FIELD

	public Double getCorrectionFactor() {
		return getField(CORRECTION_FACTOR);
	}

	/**
	 * Accepts a boxed Double, so a null can be passed through to setField; unboxing the getter's
	 * result into a double throws NullPointerException if the stored value is null.
	 */
	public void setCorrectionFactor(final Double CorrectionFactor) {
		super.setField(CORRECTION_FACTOR, CorrectionFactor);
	}

	// BASIC_DATE_FIELD

	public Long getDateofAnalysis() {
		return getField(DATEOF_ANALYSIS);
	}

	public void setDateofAnalysis(final Long DateofAnalysis) {
		super.setField(DATEOF_ANALYSIS, DateofAnalysis);
	}

	// BASIC_STRING_FIELD

	public String getVeloxCheckOutUser() {
		return getField(VELOX_CHECK_OUT_USER);
	}

	public void setVeloxCheckOutUser(final String VeloxCheckOutUser) {
		super.setField(VELOX_CHECK_OUT_USER, VeloxCheckOutUser);
	}

	// BASIC_INTEGER_FIELD

	public Integer getVeloxCurrentVersion() {
		return getField(VELOX_CURRENT_VERSION);
	}

	/**
	 * The version is an Integer here, unlike the Long used for the date fields.
	 */
	public void setVeloxCurrentVersion(final Integer VeloxCurrentVersion) {
		super.setField(VELOX_CURRENT_VERSION, VeloxCurrentVersion);
	}

	// BASIC_STRING_FIELD

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	// BASIC_DATE_FIELD

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
