/*
 * Wraps one record of the data type named by DATA_TYPE_NAME and gives callers typed, named access
 * to its fields. The public String constants are the field keys. Each getter passes one key to the
 * inherited getField and casts the result to Double, Long, Integer, Boolean or String. Each setter
 * passes the same key and a value of that same type to the inherited setField. The RecordModel
 * handed to the constructor goes straight to the superclass, so every accessor on one instance
 * works through that one backing model, and no accessor calls another, so they can be called in
 * any order.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its data type name from DATA_TYPE_NAME rather than from a second literal,
 * so the annotation value and any code that reads the constant always agree, and editing the
 * constant changes both at once.
 */
@ExemplarDataTypeModel(dataTypeName = QCDatumModel.DATA_TYPE_NAME)
public class QCDatumModel extends AbstractRecordModelWrapper {

	/**
	 * Name of the record data type this wrapper stands for. As a compile-time constant it can also
	 * be used in other annotations or as a switch label.
	 */
	public static final String DATA_TYPE_NAME = "QCDatum";

	/**
	 * Every key in this class is a compile-time constant, so classes that use one get the string
	 * copied into their own class files. Changing a value here means recompiling those callers
	 * too, or they keep sending the old key to getField and setField.
	 */
	public static final String A_230 = "A230";
	public static final String A_260 = "A260";
	/**
	 * A_260230 and A_260280 are keys of their own, not built from A_260, A_230 or A_280, and this
	 * class never computes one from the others. A caller that wants them to agree must set each
	 * one itself.
	 */
	public static final String A_260230 = "A260230";
	public static final String A_260280 = "A260280";
	public static final String A_280 = "A280";
	public static final String A_320 = "A320";
	/**
	 * Keys that contain a dot are passed to getField and setField exactly as written, prefix
	 * included, and nothing in this class splits them. How the dotted form is resolved is up to
	 * the inherited methods. Each prefix before the dot starts a block of keys that repeat the
	 * same trailing names, such as CreatedBy, DateCreated, RecordId and RelatedParentRecordId.
	 */
	public static final String ABI_2700_RESULT_CREATED_BY  = "ABI2700Result.CreatedBy";
	/**
	 * This string differs from the undotted CT and from VII_A_7_RESULT_CT. This class does nothing
	 * to copy a value between the three, so writing one through its setter leaves the getters of
	 * the other two unchanged as far as this code goes.
	 */
	public static final String ABI_2700_RESULT_CT = "ABI2700Result.Ct";
	public static final String ABI_2700_RESULT_CT_SD  = "ABI2700Result.CtSD";
	public static final String ABI_2700_RESULT_DATA_RECORD_NAME  = "ABI2700Result.DataRecordName";
	public static final String ABI_2700_RESULT_DATE_CREATED  = "ABI2700Result.DateCreated";
	public static final String ABI_2700_RESULT_DETECTOR = "ABI2700Result.Detector";
	/**
	 * The dotted RecordId key here has only a read accessor, while the RelatedParentRecordId key
	 * just below has both a getter and a setter taking a Long.
	 */
	public static final String ABI_2700_RESULT_RECORD_ID  = "ABI2700Result.RecordId";
	public static final String ABI_2700_RESULT_RELATED_PARENT_RECORD_ID  = "ABI2700Result.RelatedParentRecordId";
	public static final String ABI_2700_RESULT_VELOX_LAST_MODIFIED_BY  = "ABI2700Result.VeloxLastModifiedBy";
	public static final String ABI_2700_RESULT_VELOX_LAST_MODIFIED_DATE  = "ABI2700Result.VeloxLastModifiedDate";
	/**
	 * Read and written as a Double. The time value is stored as given, and nothing here aligns or
	 * shifts it.
	 */
	public static final String ALIGNED_MIGRATION_TIME = "AlignedMigrationTime";
	public static final String ANALYTE = "Analyte";
	public static final String ANALYTE_QUANTITY = "AnalyteQuantity";
	/**
	 * AREA is an undotted key kept apart from BIO_ANALYZER_RESULT_AREA, TAPE_STATION_RESULT_AREA
	 * and LCMSRESULT_AREA. Each of the four has its own Double getter and setter and is never
	 * derived from the others.
	 */
	public static final String AREA = "Area";
	/**
	 * Stored and returned as one plain String. Any list or structure a caller packs into it is not
	 * parsed or checked here.
	 */
	public static final String ATTACHMENTS = "Attachments";
	public static final String AVERAGE_CONCENTRATION = "AverageConcentration";
	public static final String AVG_SIZE = "AvgSize";
	/**
	 * BASELINE_START and BASELINE_END map to Long accessors rather than Double. A backing value
	 * held as an Integer or Double would make the cast in getBaselineStart or getBaselineEnd throw
	 * ClassCastException.
	 */
	public static final String BASELINE_END = "BaselineEnd";
	public static final String BASELINE_START = "BaselineStart";
	/**
	 * In this block Molarity is a Double and MolarityUnits a String under two separate keys.
	 * Setting one never touches the other, so a caller that changes the number must also keep the
	 * unit string in step. This block also holds the only dotted PeakValue key.
	 */
	public static final String BIO_ANALYZER_RESULT_AREA  = "BioAnalyzerResult.Area";
	public static final String BIO_ANALYZER_RESULT_AVG_BPSIZE  = "BioAnalyzerResult.AvgBPSize";
	public static final String BIO_ANALYZER_RESULT_CREATED_BY  = "BioAnalyzerResult.CreatedBy";
	public static final String BIO_ANALYZER_RESULT_DATA_RECORD_NAME  = "BioAnalyzerResult.DataRecordName";
	public static final String BIO_ANALYZER_RESULT_DATE_CREATED  = "BioAnalyzerResult.DateCreated";
	public static final String BIO_ANALYZER_RESULT_MOLARITY  = "BioAnalyzerResult.Molarity";
	public static final String BIO_ANALYZER_RESULT_MOLARITY_UNITS  = "BioAnalyzerResult.MolarityUnits";
	public static final String BIO_ANALYZER_RESULT_PEAK_REGION_IDENTIFIER  = "BioAnalyzerResult.PeakRegionIdentifier";
	public static final String BIO_ANALYZER_RESULT_PEAK_VALUE  = "BioAnalyzerResult.PeakValue";
	public static final String BIO_ANALYZER_RESULT_RECORD_ID  = "BioAnalyzerResult.RecordId";
	public static final String BIO_ANALYZER_RESULT_RELATED_PARENT_RECORD_ID  = "BioAnalyzerResult.RelatedParentRecordId";
	public static final String BIO_ANALYZER_RESULT_VELOX_LAST_MODIFIED_BY  = "BioAnalyzerResult.VeloxLastModifiedBy";
	public static final String BIO_ANALYZER_RESULT_VELOX_LAST_MODIFIED_DATE  = "BioAnalyzerResult.VeloxLastModifiedDate";
	/**
	 * In this block Cq, CqMean, CqStdDev, LogStartingQuantity, SQMean, SQStdDev and SetPoint are
	 * read as Double, while BiologicalSetName, Content, Fluor, Target and WellNote are read as
	 * String. Each getter casts to exactly the type its setter accepts.
	 */
	public static final String BIO_RAD_RESULT_BIOLOGICAL_SET_NAME  = "BioRadResult.BiologicalSetName";
	public static final String BIO_RAD_RESULT_CONTENT  = "BioRadResult.Content";
	public static final String BIO_RAD_RESULT_CQ  = "BioRadResult.Cq";
	public static final String BIO_RAD_RESULT_CQ_MEAN  = "BioRadResult.CqMean";
	public static final String BIO_RAD_RESULT_CQ_STD_DEV  = "BioRadResult.CqStdDev";
	public static final String BIO_RAD_RESULT_CREATED_BY  = "BioRadResult.CreatedBy";
	public static final String BIO_RAD_RESULT_DATA_RECORD_NAME  = "BioRadResult.DataRecordName";
	public static final String BIO_RAD_RESULT_DATE_CREATED  = "BioRadResult.DateCreated";
	public static final String BIO_RAD_RESULT_FLUOR  = "BioRadResult.Fluor";
	public static final String BIO_RAD_RESULT_LOG_STARTING_QUANTITY  = "BioRadResult.LogStartingQuantity";
	public static final String BIO_RAD_RESULT_RECORD_ID  = "BioRadResult.RecordId";
	public static final String BIO_RAD_RESULT_RELATED_PARENT_RECORD_ID  = "BioRadResult.RelatedParentRecordId";
	public static final String BIO_RAD_RESULT_SQMEAN  = "BioRadResult.SQMean";
	public static final String BIO_RAD_RESULT_SQSTD_DEV  = "BioRadResult.SQStdDev";
	public static final String BIO_RAD_RESULT_SET_POINT  = "BioRadResult.SetPoint";
	public static final String BIO_RAD_RESULT_TARGET  = "BioRadResult.Target";
	public static final String BIO_RAD_RESULT_VELOX_LAST_MODIFIED_BY  = "BioRadResult.VeloxLastModifiedBy";
	public static final String BIO_RAD_RESULT_VELOX_LAST_MODIFIED_DATE  = "BioRadResult.VeloxLastModifiedDate";
	public static final String BIO_RAD_RESULT_WELL_NOTE  = "BioRadResult.WellNote";
	/**
	 * The A260230 and A260280 names appear undotted and again under three dotted prefixes. All of
	 * them are distinct keys with their own Double accessors, so a value for one prefix is never
	 * returned by another prefix's getter in this class.
	 */
	public static final String BIO_SPEC_RESULT_A_260230  = "BioSpecResult.A260230";
	public static final String BIO_SPEC_RESULT_A_260280  = "BioSpecResult.A260280";
	public static final String BIO_SPEC_RESULT_CREATED_BY  = "BioSpecResult.CreatedBy";
	public static final String BIO_SPEC_RESULT_DATA_RECORD_NAME  = "BioSpecResult.DataRecordName";
	public static final String BIO_SPEC_RESULT_DATE_CREATED  = "BioSpecResult.DateCreated";
	public static final String BIO_SPEC_RESULT_RECORD_ID  = "BioSpecResult.RecordId";
	public static final String BIO_SPEC_RESULT_RELATED_PARENT_RECORD_ID  = "BioSpecResult.RelatedParentRecordId";
	public static final String BIO_SPEC_RESULT_VELOX_LAST_MODIFIED_BY  = "BioSpecResult.VeloxLastModifiedBy";
	public static final String BIO_SPEC_RESULT_VELOX_LAST_MODIFIED_DATE  = "BioSpecResult.VeloxLastModifiedDate";
	/**
	 * CV is separate from MSD_RESULT_CV and from MSD_RESULT_CALC_CONC_CV. All three are Doubles,
	 * and no accessor here computes one from another.
	 */
	public static final String CV = "CV";
	/**
	 * The undotted calculated-concentration key stands apart from
	 * LCMSRESULT_CALCULATED_CONCENTRATION, SCIEXRESULT_CALCULATED_CONCENTRATION and
	 * MSD_RESULT_CALC_CONCENTRATION, each with its own Double accessors.
	 */
	public static final String CALCULATED_CONCENTRATION = "CalculatedConcentration";
	public static final String CALCULATED_CONCENTRATION_MEAN = "CalculatedConcentrationMean";
	public static final String CALCULATED_MOLARITY = "CalculatedMolarity";
	public static final String COL_POSITION = "ColPosition";
	/**
	 * COLOR is read and written as a Long, not a String. A backing value held as text would make
	 * getColor throw at its cast.
	 */
	public static final String COLOR = "Color";
	public static final String CONCENTRATION = "Concentration";
	public static final String CONCENTRATION_UNITS = "ConcentrationUnits";
	/**
	 * The undotted CQ, CQ_MEAN and CQ_STD_DEV keys are separate from the dotted Cq keys in the
	 * block with that prefix above, and the two sets are not kept in step by this class.
	 */
	public static final String CQ = "Cq";
	public static final String CQ_MEAN = "CqMean";
	public static final String CQ_STD_DEV = "CqStdDev";
	/**
	 * Only a getter is declared here for CREATED_BY. The same holds for DATA_RECORD_NAME,
	 * DATE_CREATED, the two undotted last-modified keys, and every dotted CreatedBy,
	 * DataRecordName, DateCreated and last-modified key. Code that uses this wrapper therefore
	 * cannot write those keys through a typed method.
	 */
	public static final String CREATED_BY = "CreatedBy";
	/**
	 * CT, CT_MEAN, CT_SD and CT_THRESHOLD are four independent Double keys. Storing a mean or a
	 * standard deviation does not make this class recompute it from CT.
	 */
	public static final String CT = "Ct";
	public static final String CT_MEAN = "CtMean";
	public static final String CT_SD = "CtSD";
	public static final String CT_THRESHOLD = "CtThreshold";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	/**
	 * The getter returns the Long exactly as getField supplies it. Turning it into a date or time
	 * object is left to callers.
	 */
	public static final String DATE_CREATED = "DateCreated";
	/**
	 * DATE_TIME is also a Long, but unlike DATE_CREATED it has a setter, so callers can write it
	 * through this class.
	 */
	public static final String DATE_TIME = "DateTime";
	/**
	 * Held as free text. No set of allowed datum types is checked here, and any String, including
	 * an empty one or null, goes straight to setField.
	 */
	public static final String DATUM_TYPE = "DatumType";
	/**
	 * DETECTION_RANGE and MSD_RESULT_DETECTION_RANGE are both Strings, while the MSD
	 * detection-limit keys further down split the same area into Double parameters and String
	 * types.
	 */
	public static final String DETECTION_RANGE = "DetectionRange";
	/**
	 * DILUTION_FACTOR, LCMSRESULT_DILUTION_FACTOR, DROP_SENSE_A_260_RESULT_DILUTION_FACTOR and
	 * MSD_RESULT_DILUTION are four Double keys. None of the accessors applies a factor to any
	 * other field.
	 */
	public static final String DILUTION_FACTOR = "DilutionFactor";
	/**
	 * This block carries its own A260230, A260280 and DilutionFactor keys, all read as Double,
	 * beside the usual getter-only CreatedBy, DataRecordName, DateCreated, RecordId and
	 * last-modified keys.
	 */
	public static final String DROP_SENSE_A_260_RESULT_A_260230  = "DropSenseA260Result.A260230";
	public static final String DROP_SENSE_A_260_RESULT_A_260280  = "DropSenseA260Result.A260280";
	public static final String DROP_SENSE_A_260_RESULT_CREATED_BY  = "DropSenseA260Result.CreatedBy";
	public static final String DROP_SENSE_A_260_RESULT_DATA_RECORD_NAME  = "DropSenseA260Result.DataRecordName";
	public static final String DROP_SENSE_A_260_RESULT_DATE_CREATED  = "DropSenseA260Result.DateCreated";
	public static final String DROP_SENSE_A_260_RESULT_DILUTION_FACTOR  = "DropSenseA260Result.DilutionFactor";
	public static final String DROP_SENSE_A_260_RESULT_RECORD_ID  = "DropSenseA260Result.RecordId";
	public static final String DROP_SENSE_A_260_RESULT_RELATED_PARENT_RECORD_ID  = "DropSenseA260Result.RelatedParentRecordId";
	public static final String DROP_SENSE_A_260_RESULT_VELOX_LAST_MODIFIED_BY  = "DropSenseA260Result.VeloxLastModifiedBy";
	public static final String DROP_SENSE_A_260_RESULT_VELOX_LAST_MODIFIED_DATE  = "DropSenseA260Result.VeloxLastModifiedDate";
	/**
	 * Besides the usual metadata keys, this block has only ExtinctionCoefficient as a measured
	 * value. It is a Double and separate from the undotted EXTINCTION_COEFFICIENT key.
	 */
	public static final String DROP_SENSE_A_280_RESULT_CREATED_BY  = "DropSenseA280Result.CreatedBy";
	public static final String DROP_SENSE_A_280_RESULT_DATA_RECORD_NAME  = "DropSenseA280Result.DataRecordName";
	public static final String DROP_SENSE_A_280_RESULT_DATE_CREATED  = "DropSenseA280Result.DateCreated";
	public static final String DROP_SENSE_A_280_RESULT_EXTINCTION_COEFFICIENT  = "DropSenseA280Result.ExtinctionCoefficient";
	public static final String DROP_SENSE_A_280_RESULT_RECORD_ID  = "DropSenseA280Result.RecordId";
	public static final String DROP_SENSE_A_280_RESULT_RELATED_PARENT_RECORD_ID  = "DropSenseA280Result.RelatedParentRecordId";
	public static final String DROP_SENSE_A_280_RESULT_VELOX_LAST_MODIFIED_BY  = "DropSenseA280Result.VeloxLastModifiedBy";
	public static final String DROP_SENSE_A_280_RESULT_VELOX_LAST_MODIFIED_DATE  = "DropSenseA280Result.VeloxLastModifiedDate";
	/**
	 * ENTRY_ID and EXPERIMENT_RECORD_ID are Long keys with setters. Passing an int value such as 7
	 * to their setters does not compile, because Java will not box an int to Long, so callers
	 * write 7L.
	 */
	public static final String ENTRY_ID = "EntryId";
	public static final String EXPERIMENT_RECORD_ID = "ExperimentRecordId";
	public static final String EXTINCTION_COEFFICIENT = "ExtinctionCoefficient";
	/**
	 * FACSPOP_COUNT is read as Long, while FACSPOPULATION and FACSSUB_POPULATION are Strings. The
	 * count is not derived from the two names.
	 */
	public static final String FACSPOP_COUNT = "FACSPopCount";
	public static final String FACSPOPULATION = "FACSPopulation";
	public static final String FACSSUB_POPULATION = "FACSSubPopulation";
	/**
	 * The directory is kept as a String, not as a File or Path, and nothing here checks that it
	 * exists or is well formed.
	 */
	public static final String FILE_SOURCE_DIRECTORY = "FileSourceDirectory";
	/**
	 * The FRAC_ keys for retention time, area percent and found flag are distinct from the
	 * undotted TFA keys further down. Each has its own accessors, and the found flags are
	 * Booleans.
	 */
	public static final String FRAC_RETENTION_TIME = "FracRetentionTime";
	public static final String FRAC_TFAAREA_PERCENT_TOTAL = "FracTFAAreaPercentTotal";
	public static final String FRAC_TFAIS_FOUND = "FracTFAIsFound";
	/**
	 * Stored as a String, so any list of sites inside it is neither parsed nor validated here.
	 */
	public static final String FRACTION_SITES = "FractionSites";
	/**
	 * This block mirrors the molarity, units and peak-region keys of the earlier analyzer block
	 * under a different prefix. Values are kept apart by prefix: Double for AvgBPSize and
	 * Molarity, String for MolarityUnits and PeakRegionIdentifier.
	 */
	public static final String FRAGMENT_ANALYZER_RESULT_AVG_BPSIZE  = "FragmentAnalyzerResult.AvgBPSize";
	public static final String FRAGMENT_ANALYZER_RESULT_CREATED_BY  = "FragmentAnalyzerResult.CreatedBy";
	public static final String FRAGMENT_ANALYZER_RESULT_DATA_RECORD_NAME  = "FragmentAnalyzerResult.DataRecordName";
	public static final String FRAGMENT_ANALYZER_RESULT_DATE_CREATED  = "FragmentAnalyzerResult.DateCreated";
	public static final String FRAGMENT_ANALYZER_RESULT_MOLARITY  = "FragmentAnalyzerResult.Molarity";
	public static final String FRAGMENT_ANALYZER_RESULT_MOLARITY_UNITS  = "FragmentAnalyzerResult.MolarityUnits";
	public static final String FRAGMENT_ANALYZER_RESULT_PEAK_REGION_IDENTIFIER  = "FragmentAnalyzerResult.PeakRegionIdentifier";
	public static final String FRAGMENT_ANALYZER_RESULT_RECORD_ID  = "FragmentAnalyzerResult.RecordId";
	public static final String FRAGMENT_ANALYZER_RESULT_RELATED_PARENT_RECORD_ID  = "FragmentAnalyzerResult.RelatedParentRecordId";
	public static final String FRAGMENT_ANALYZER_RESULT_VELOX_LAST_MODIFIED_BY  = "FragmentAnalyzerResult.VeloxLastModifiedBy";
	public static final String FRAGMENT_ANALYZER_RESULT_VELOX_LAST_MODIFIED_DATE  = "FragmentAnalyzerResult.VeloxLastModifiedDate";
	/**
	 * FROM_TIME and TO_TIME use Integer accessors, unlike DATE_TIME and the DateCreated keys,
	 * which use Long. A backing value held as a Long here would make the Integer cast throw.
	 */
	public static final String FROM_TIME = "FromTime";
	/**
	 * GENE_EXPRESSED is a String and GENE_EXPRESSION_VALUE a Double. The two are stored
	 * independently, and neither is set from the other.
	 */
	public static final String GENE_EXPRESSED = "GeneExpressed";
	public static final String GENE_EXPRESSION_VALUE = "GeneExpressionValue";
	/**
	 * GROSS_WEIGHT, NET_WEIGHT and TARE_WEIGHT are three independent Doubles. This class never
	 * computes net from gross and tare, so a caller must write all three to keep them consistent,
	 * and the dotted weight keys further down are separate again.
	 */
	public static final String GROSS_WEIGHT = "GrossWeight";
	/**
	 * INSTRUMENT_DATA_STATUS and INSTRUMENT_NAME are plain Strings with no fixed list of allowed
	 * values enforced here.
	 */
	public static final String INSTRUMENT_DATA_STATUS = "InstrumentDataStatus";
	public static final String INSTRUMENT_NAME = "InstrumentName";
	/**
	 * Stored as free text with no check against a fixed set of modes.
	 */
	public static final String ION_MODE = "IonMode";
	/**
	 * In this block AccuracyPercent is read and written as a String, while Area, AnalyteISArea,
	 * Height, ISArea, ISHeight, Concentration, CalculatedConcentration and DilutionFactor are
	 * Doubles. A number must be turned into text before it is passed to
	 * setLCMSResultAccuracyPercent.
	 */
	public static final String LCMSRESULT_ACCURACY_PERCENT  = "LCMSResult.AccuracyPercent";
	public static final String LCMSRESULT_ANALYTE_ISAREA  = "LCMSResult.AnalyteISArea";
	public static final String LCMSRESULT_AREA  = "LCMSResult.Area";
	public static final String LCMSRESULT_CALCULATED_CONCENTRATION  = "LCMSResult.CalculatedConcentration";
	public static final String LCMSRESULT_COMPOUND_NAME  = "LCMSResult.CompoundName";
	public static final String LCMSRESULT_CONCENTRATION  = "LCMSResult.Concentration";
	public static final String LCMSRESULT_CREATED_BY  = "LCMSResult.CreatedBy";
	public static final String LCMSRESULT_DATA_RECORD_NAME  = "LCMSResult.DataRecordName";
	public static final String LCMSRESULT_DATE_CREATED  = "LCMSResult.DateCreated";
	public static final String LCMSRESULT_DILUTION_FACTOR  = "LCMSResult.DilutionFactor";
	public static final String LCMSRESULT_FILE_TYPE  = "LCMSResult.FileType";
	public static final String LCMSRESULT_FILENAME  = "LCMSResult.Filename";
	public static final String LCMSRESULT_HEIGHT  = "LCMSResult.Height";
	public static final String LCMSRESULT_ISAREA  = "LCMSResult.ISArea";
	public static final String LCMSRESULT_ISHEIGHT  = "LCMSResult.ISHeight";
	public static final String LCMSRESULT_RECORD_ID  = "LCMSResult.RecordId";
	public static final String LCMSRESULT_RELATED_PARENT_RECORD_ID  = "LCMSResult.RelatedParentRecordId";
	public static final String LCMSRESULT_SAMPLE_TYPE  = "LCMSResult.SampleType";
	public static final String LCMSRESULT_VELOX_LAST_MODIFIED_BY  = "LCMSResult.VeloxLastModifiedBy";
	public static final String LCMSRESULT_VELOX_LAST_MODIFIED_DATE  = "LCMSResult.VeloxLastModifiedDate";
	/**
	 * MAP_TO_SAMPLE is a Boolean. Its getter can return null as well as true or false, depending
	 * on what getField holds.
	 */
	public static final String MAP_TO_SAMPLE = "MapToSample";
	/**
	 * MOLARITY and MOLARITY_UNITS are the undotted pair, and CALCULATED_MOLARITY is a third Double
	 * key. No accessor converts between units or copies one molarity into another.
	 */
	public static final String MOLARITY = "Molarity";
	public static final String MOLARITY_UNITS = "MolarityUnits";
	/**
	 * This block holds the largest set of dotted keys. The curve parameters, detection-limit
	 * parameters, signal, dilution, fit statistic and recovery values are Doubles. Algorithm,
	 * assay, back-fit curve, the detection-limit types, Excluded, plate, sample, spot and well are
	 * Strings.
	 */
	public static final String MSD_RESULT_ALGORITHM  = "MsdResult.Algorithm";
	public static final String MSD_RESULT_ALGORITHM_PARAM_CALC_ASYM_FACTOR  = "MsdResult.AlgorithmParamCalcAsymFactor";
	public static final String MSD_RESULT_ALGORITHM_PARAM_CALC_BOTTOM  = "MsdResult.AlgorithmParamCalcBottom";
	public static final String MSD_RESULT_ALGORITHM_PARAM_CALC_HILL_SLOPE  = "MsdResult.AlgorithmParamCalcHillSlope";
	public static final String MSD_RESULT_ALGORITHM_PARAM_CALC_MID_POINT  = "MsdResult.AlgorithmParamCalcMidPoint";
	public static final String MSD_RESULT_ALGORITHM_PARAM_CALC_TOP  = "MsdResult.AlgorithmParamCalcTop";
	public static final String MSD_RESULT_ALGORITHM_PARAM_CALC_YINT  = "MsdResult.AlgorithmParamCalcYInt";
	public static final String MSD_RESULT_ALGORITHM_PARAMETER_WEIGHTING  = "MsdResult.AlgorithmParameterWeighting";
	public static final String MSD_RESULT_ASSAY  = "MsdResult.Assay";
	public static final String MSD_RESULT_BACK_FIT_CURVE  = "MsdResult.BackFitCurve";
	public static final String MSD_RESULT_CV  = "MsdResult.CV";
	public static final String MSD_RESULT_CALC_CONC_CV  = "MsdResult.CalcConcCV";
	public static final String MSD_RESULT_CALC_CONC_MEAN  = "MsdResult.CalcConcMean";
	public static final String MSD_RESULT_CALC_CONCENTRATION  = "MsdResult.CalcConcentration";
	public static final String MSD_RESULT_CONCENTRATION  = "MsdResult.Concentration";
	public static final String MSD_RESULT_CREATED_BY  = "MsdResult.CreatedBy";
	public static final String MSD_RESULT_DATA_RECORD_NAME  = "MsdResult.DataRecordName";
	public static final String MSD_RESULT_DATE_CREATED  = "MsdResult.DateCreated";
	public static final String MSD_RESULT_DETECTION_LIMITS_BOT_OF_RANGE_PARAM  = "MsdResult.DetectionLimitsBotOfRangeParam";
	public static final String MSD_RESULT_DETECTION_LIMITS_BOT_OF_RANGE_TYPE  = "MsdResult.DetectionLimitsBotOfRangeType";
	public static final String MSD_RESULT_DETECTION_LIMITS_CALC_HIGH  = "MsdResult.DetectionLimitsCalcHigh";
	public static final String MSD_RESULT_DETECTION_LIMITS_CALC_LOW  = "MsdResult.DetectionLimitsCalcLow";
	public static final String MSD_RESULT_DETECTION_LIMITS_TOP_OF_RANGE_PARAM  = "MsdResult.DetectionLimitsTopOfRangeParam";
	public static final String MSD_RESULT_DETECTION_LIMITS_TOP_OF_RANGE_TYPE  = "MsdResult.DetectionLimitsTopOfRangeType";
	public static final String MSD_RESULT_DETECTION_RANGE  = "MsdResult.DetectionRange";
	public static final String MSD_RESULT_DILUTION  = "MsdResult.Dilution";
	public static final String MSD_RESULT_EXCLUDED  = "MsdResult.Excluded";
	public static final String MSD_RESULT_FIT_STATISTIC_RSQUARED  = "MsdResult.FitStatisticRSquared";
	public static final String MSD_RESULT_MEAN  = "MsdResult.Mean";
	public static final String MSD_RESULT_PERCENT_RECOVERY  = "MsdResult.PercentRecovery";
	public static final String MSD_RESULT_PERCENT_RECOVERY_MEAN  = "MsdResult.PercentRecoveryMean";
	public static final String MSD_RESULT_PLATE_NAME  = "MsdResult.PlateName";
	public static final String MSD_RESULT_RECORD_ID  = "MsdResult.RecordId";
	public static final String MSD_RESULT_RELATED_PARENT_RECORD_ID  = "MsdResult.RelatedParentRecordId";
	public static final String MSD_RESULT_SAMPLE  = "MsdResult.Sample";
	public static final String MSD_RESULT_SAMPLE_DESCRIPTION  = "MsdResult.SampleDescription";
	public static final String MSD_RESULT_SAMPLE_GROUP  = "MsdResult.SampleGroup";
	public static final String MSD_RESULT_SIGNAL_VALUE  = "MsdResult.SignalValue";
	public static final String MSD_RESULT_SPOT  = "MsdResult.Spot";
	public static final String MSD_RESULT_VELOX_LAST_MODIFIED_BY  = "MsdResult.VeloxLastModifiedBy";
	public static final String MSD_RESULT_VELOX_LAST_MODIFIED_DATE  = "MsdResult.VeloxLastModifiedDate";
	public static final String MSD_RESULT_WELL  = "MsdResult.Well";
	/**
	 * MSD_SIGNAL uses Integer accessors, while MSD_RESULT_SIGNAL_VALUE uses Double. Copying one
	 * into the other needs an explicit conversion by the caller, for example Double 1234.0 to
	 * Integer 1234 through intValue.
	 */
	public static final String MSD_SIGNAL = "MsdSignal";
	/**
	 * The three NH_3 keys form a small group: a Double area percent, a Boolean found flag and a
	 * Double retention time. Each is stored separately.
	 */
	public static final String NH_3_AREA_PERCENT_TOTAL = "NH3AreaPercentTotal";
	public static final String NH_3_IS_FOUND = "NH3IsFound";
	public static final String NH_3_RETENTION_TIME = "NH3RetentionTime";
	/**
	 * This block's A260 and A280 keys are separate from the undotted A_260 and A_280, even though
	 * the names after the dot match.
	 */
	public static final String NANODROP_RESULT_A_260  = "NanodropResult.A260";
	public static final String NANODROP_RESULT_A_260230  = "NanodropResult.A260230";
	public static final String NANODROP_RESULT_A_260280  = "NanodropResult.A260280";
	public static final String NANODROP_RESULT_A_280  = "NanodropResult.A280";
	public static final String NANODROP_RESULT_CREATED_BY  = "NanodropResult.CreatedBy";
	public static final String NANODROP_RESULT_DATA_RECORD_NAME  = "NanodropResult.DataRecordName";
	public static final String NANODROP_RESULT_DATE_CREATED  = "NanodropResult.DateCreated";
	public static final String NANODROP_RESULT_RECORD_ID  = "NanodropResult.RecordId";
	public static final String NANODROP_RESULT_RELATED_PARENT_RECORD_ID  = "NanodropResult.RelatedParentRecordId";
	public static final String NANODROP_RESULT_VELOX_LAST_MODIFIED_BY  = "NanodropResult.VeloxLastModifiedBy";
	public static final String NANODROP_RESULT_VELOX_LAST_MODIFIED_DATE  = "NanodropResult.VeloxLastModifiedDate";
	/**
	 * Independent Double key. Its getter returns whatever was last stored, not a difference of
	 * GROSS_WEIGHT and TARE_WEIGHT.
	 */
	public static final String NET_WEIGHT = "NetWeight";
	/**
	 * Free-text String, passed through unchanged in both directions.
	 */
	public static final String OBSERVATIONS = "Observations";
	public static final String OTHER_SAMPLE_ID = "OtherSampleId";
	/**
	 * OVERRIDE_EXPLANATION and OVERRIDE_USER are separate Strings. Setting one does not require or
	 * set the other in this class.
	 */
	public static final String OVERRIDE_EXPLANATION = "OverrideExplanation";
	public static final String OVERRIDE_USER = "OverrideUser";
	/**
	 * Stored as a Double. No unit is attached to it, and no value is derived from it here.
	 */
	public static final String PATHLENGTH = "Pathlength";
	public static final String PEAK_VALUE = "PeakValue";
	/**
	 * PER_RECOVERY_MEAN ("PerRecoveryMean") is spelled differently from
	 * MSD_RESULT_PERCENT_RECOVERY_MEAN. They are different keys, and values are never shared
	 * between them here.
	 */
	public static final String PER_RECOVERY_MEAN = "PerRecoveryMean";
	public static final String PERCENT_OF_TOTAL = "PercentOfTotal";
	/**
	 * The key string ends in a capital D ("PlateID"). Because getField receives it as written, a
	 * caller building the key by hand must match that exact case.
	 */
	public static final String PLATE_ID = "PlateID";
	/**
	 * POSITION, ROW_POSITION, COL_POSITION and WELL_POSITION are four separate String keys.
	 * Nothing here combines row and column into one position or splits them apart.
	 */
	public static final String POSITION = "Position";
	/**
	 * PROBE_COUNT is read as Double, not Long, so a whole count such as 12 comes back as 12.0. The
	 * dotted count key further down has the same type.
	 */
	public static final String PROBE_COUNT = "ProbeCount";
	public static final String PROBE_NAME = "ProbeName";
	/**
	 * QCSTATUS and SAMPLE_FINAL_QCSTATUS are independent Strings. Changing one never updates the
	 * other through this class.
	 */
	public static final String QCSTATUS = "QCStatus";
	/**
	 * This block has three writable String keys, GeneCall, GeneSymbol and NCBISNPReference,
	 * alongside a writable RelatedParentRecordId and the read-only metadata keys.
	 */
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_CREATED_BY  = "QuantStudioGenotypingDatum.CreatedBy";
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_DATA_RECORD_NAME  = "QuantStudioGenotypingDatum.DataRecordName";
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_DATE_CREATED  = "QuantStudioGenotypingDatum.DateCreated";
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_GENE_CALL  = "QuantStudioGenotypingDatum.GeneCall";
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_GENE_SYMBOL  = "QuantStudioGenotypingDatum.GeneSymbol";
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_NCBISNPREFERENCE  = "QuantStudioGenotypingDatum.NCBISNPReference";
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_RECORD_ID  = "QuantStudioGenotypingDatum.RecordId";
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_RELATED_PARENT_RECORD_ID  = "QuantStudioGenotypingDatum.RelatedParentRecordId";
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_VELOX_LAST_MODIFIED_BY  = "QuantStudioGenotypingDatum.VeloxLastModifiedBy";
	public static final String QUANT_STUDIO_GENOTYPING_DATUM_VELOX_LAST_MODIFIED_DATE  = "QuantStudioGenotypingDatum.VeloxLastModifiedDate";
	/**
	 * QUANTITY, QUANTITY_MEAN and QUANTITY_SD are independent Doubles. The mean and SD are stored
	 * as given, not computed from QUANTITY.
	 */
	public static final String QUANTITY = "Quantity";
	public static final String QUANTITY_MEAN = "QuantityMean";
	public static final String QUANTITY_SD = "QuantitySD";
	/**
	 * QUENCHER and REPORTER are free-text Strings with separate accessors.
	 */
	public static final String QUENCHER = "Quencher";
	/**
	 * RIN is a Double, but ROI is an Integer. The two getters cast to different types, and ROI
	 * must be passed as an Integer.
	 */
	public static final String RIN = "RIN";
	public static final String ROI = "ROI";
	/**
	 * Read and written as a String, not a number. Any division behind the value is not done here.
	 */
	public static final String RATIO = "Ratio";
	/**
	 * Stored as a Double and never adjusted by the factor or calibration keys elsewhere in this
	 * class.
	 */
	public static final String RAW_DATA_VALUE = "RawDataValue";
	/**
	 * READ_A and READ_B are Strings with separate accessors. They are not parsed into numbers
	 * here.
	 */
	public static final String READ_A = "ReadA";
	public static final String READ_B = "ReadB";
	public static final String RECORD_ID = "RecordId";
	/**
	 * The undotted RelatedParentRecordId key is a Long with both a getter and a setter, in the
	 * same way as each dotted RelatedParentRecordId key.
	 */
	public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
	public static final String REPORTER = "Reporter";
	/**
	 * Held as one String. Any structure inside it is the caller's to build and parse.
	 */
	public static final String RESULTS = "Results";
	public static final String ROW_POSITION = "RowPosition";
	/**
	 * This block reads AnalytePeakArea, ISPeakArea and CalculatedConcentration as Double and
	 * AnalytePeakName as String. Each has a setter, while the metadata keys here are read-only.
	 */
	public static final String SCIEXRESULT_ANALYTE_PEAK_AREA  = "SCIEXResult.AnalytePeakArea";
	public static final String SCIEXRESULT_ANALYTE_PEAK_NAME  = "SCIEXResult.AnalytePeakName";
	public static final String SCIEXRESULT_CALCULATED_CONCENTRATION  = "SCIEXResult.CalculatedConcentration";
	public static final String SCIEXRESULT_CREATED_BY  = "SCIEXResult.CreatedBy";
	public static final String SCIEXRESULT_DATA_RECORD_NAME  = "SCIEXResult.DataRecordName";
	public static final String SCIEXRESULT_DATE_CREATED  = "SCIEXResult.DateCreated";
	public static final String SCIEXRESULT_ISPEAK_AREA  = "SCIEXResult.ISPeakArea";
	public static final String SCIEXRESULT_RECORD_ID  = "SCIEXResult.RecordId";
	public static final String SCIEXRESULT_RELATED_PARENT_RECORD_ID  = "SCIEXResult.RelatedParentRecordId";
	public static final String SCIEXRESULT_VELOX_LAST_MODIFIED_BY  = "SCIEXResult.VeloxLastModifiedBy";
	public static final String SCIEXRESULT_VELOX_LAST_MODIFIED_DATE  = "SCIEXResult.VeloxLastModifiedDate";
	/**
	 * SQMEAN and SQSTD_DEV are the undotted counterparts of the dotted SQMean and SQStdDev keys.
	 * They use different strings and are not linked here.
	 */
	public static final String SQMEAN = "SQMean";
	public static final String SQSTD_DEV = "SQStdDev";
	public static final String SAMPLE_FINAL_QCSTATUS = "SampleFinalQCStatus";
	/**
	 * SAMPLE_ID and OTHER_SAMPLE_ID are two separate Strings. Neither is looked up or checked
	 * against any record here.
	 */
	public static final String SAMPLE_ID = "SampleId";
	/**
	 * Free-text String, passed unchanged to setField and returned unchanged from getField.
	 */
	public static final String SEGMENT_NAME = "SegmentName";
	/**
	 * The weight keys in this block, GrossWeight, NetWeight and TareWeight, are Doubles with
	 * setters, separate from the undotted GROSS_WEIGHT, NET_WEIGHT and TARE_WEIGHT keys.
	 */
	public static final String SIRIUS_WEIGHER_RESULT_CREATED_BY  = "SiriusWeigherResult.CreatedBy";
	public static final String SIRIUS_WEIGHER_RESULT_DATA_RECORD_NAME  = "SiriusWeigherResult.DataRecordName";
	public static final String SIRIUS_WEIGHER_RESULT_DATE_CREATED  = "SiriusWeigherResult.DateCreated";
	public static final String SIRIUS_WEIGHER_RESULT_GROSS_WEIGHT  = "SiriusWeigherResult.GrossWeight";
	public static final String SIRIUS_WEIGHER_RESULT_NET_WEIGHT  = "SiriusWeigherResult.NetWeight";
	public static final String SIRIUS_WEIGHER_RESULT_RECORD_ID  = "SiriusWeigherResult.RecordId";
	public static final String SIRIUS_WEIGHER_RESULT_RELATED_PARENT_RECORD_ID  = "SiriusWeigherResult.RelatedParentRecordId";
	public static final String SIRIUS_WEIGHER_RESULT_TARE_WEIGHT  = "SiriusWeigherResult.TareWeight";
	public static final String SIRIUS_WEIGHER_RESULT_VELOX_LAST_MODIFIED_BY  = "SiriusWeigherResult.VeloxLastModifiedBy";
	public static final String SIRIUS_WEIGHER_RESULT_VELOX_LAST_MODIFIED_DATE  = "SiriusWeigherResult.VeloxLastModifiedDate";
	/**
	 * Read and written as a single Double, not as a collection of values.
	 */
	public static final String SIZE_DISTRIBUTION = "SizeDistribution";
	/**
	 * STARTING_QUANTITY_SQ is one more Double key. It is not converted from or into the dotted
	 * LogStartingQuantity value by any accessor here.
	 */
	public static final String STARTING_QUANTITY_SQ = "StartingQuantitySQ";
	public static final String TFAAREA_PERCENT_TOTAL = "TFAAreaPercentTotal";
	public static final String TFAIS_FOUND = "TFAIsFound";
	public static final String TFARETENTION_TIME = "TFARetentionTime";
	/**
	 * String key, written and read unchanged.
	 */
	public static final String TABLE_ENTRY_NAME = "TableEntryName";
	/**
	 * This block repeats the area, average size, molarity, units and peak-region keys under its
	 * own prefix. Area, AvgBPSize and Molarity are Doubles, MolarityUnits and PeakRegionIdentifier
	 * are Strings.
	 */
	public static final String TAPE_STATION_RESULT_AREA  = "TapeStationResult.Area";
	public static final String TAPE_STATION_RESULT_AVG_BPSIZE  = "TapeStationResult.AvgBPSize";
	public static final String TAPE_STATION_RESULT_CREATED_BY  = "TapeStationResult.CreatedBy";
	public static final String TAPE_STATION_RESULT_DATA_RECORD_NAME  = "TapeStationResult.DataRecordName";
	public static final String TAPE_STATION_RESULT_DATE_CREATED  = "TapeStationResult.DateCreated";
	public static final String TAPE_STATION_RESULT_MOLARITY  = "TapeStationResult.Molarity";
	public static final String TAPE_STATION_RESULT_MOLARITY_UNITS  = "TapeStationResult.MolarityUnits";
	public static final String TAPE_STATION_RESULT_PEAK_REGION_IDENTIFIER  = "TapeStationResult.PeakRegionIdentifier";
	public static final String TAPE_STATION_RESULT_RECORD_ID  = "TapeStationResult.RecordId";
	public static final String TAPE_STATION_RESULT_RELATED_PARENT_RECORD_ID  = "TapeStationResult.RelatedParentRecordId";
	public static final String TAPE_STATION_RESULT_VELOX_LAST_MODIFIED_BY  = "TapeStationResult.VeloxLastModifiedBy";
	public static final String TAPE_STATION_RESULT_VELOX_LAST_MODIFIED_DATE  = "TapeStationResult.VeloxLastModifiedDate";
	public static final String TARE_WEIGHT = "TareWeight";
	/**
	 * TARGET_NAME is undotted and distinct from the dotted Target key in the block with that
	 * prefix, and both are Strings.
	 */
	public static final String TARGET_NAME = "TargetName";
	/**
	 * Free-text String with no list of allowed values enforced here.
	 */
	public static final String TASK = "Task";
	/**
	 * Independent Double. Nothing here derives it from AREA or from any time key.
	 */
	public static final String TIME_CORRECTED_AREA = "TimeCorrectedArea";
	public static final String TO_TIME = "ToTime";
	/**
	 * Stored as given and not summed from any other concentration key in this class.
	 */
	public static final String TOTAL_CONCENTRATION = "TotalConcentration";
	/**
	 * Plain Double with no unit or range check in its setter.
	 */
	public static final String TUBE_VOLUME = "TubeVolume";
	/**
	 * The undotted last-modified pair is a String user and a Long date, and both are read-only
	 * through this class.
	 */
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	/**
	 * The undotted ViCell keys form their own set ("ViCellAvgBg" and so on), parallel to but
	 * distinct from the dotted set below ("ViCellResult.AvgBg"). Writing through one set's setters
	 * changes nothing the other set's getters read here.
	 */
	public static final String VI_CELL_ASPIRATE_CYCLES = "ViCellAspirateCycles";
	public static final String VI_CELL_AVG_BG = "ViCellAvgBg";
	public static final String VI_CELL_AVG_CELLS_IMG = "ViCellAvgCellsImg";
	public static final String VI_CELL_AVG_CIRC = "ViCellAvgCirc";
	public static final String VI_CELL_AVG_DIAM = "ViCellAvgDiam";
	public static final String VI_CELL_COMMENT = "ViCellComment";
	public static final String VI_CELL_DATE_TIME = "ViCellDateTime";
	public static final String VI_CELL_FILE_NAME = "ViCellFileName";
	public static final String VI_CELL_IMGS = "ViCellImgs";
	public static final String VI_CELL_MAX_DIAM = "ViCellMaxDiam";
	public static final String VI_CELL_MIN_CIR = "ViCellMinCir";
	public static final String VI_CELL_MIN_DIAM = "ViCellMinDiam";
	/**
	 * The dotted set names the cell type CellType, while the undotted set uses VI_CELL_TYPE. Both
	 * are Strings, but callers must choose the key that matches the set they are using.
	 */
	public static final String VI_CELL_RESULT_ASPIRATE_CYCLES  = "ViCellResult.AspirateCycles";
	public static final String VI_CELL_RESULT_AVG_BG  = "ViCellResult.AvgBg";
	public static final String VI_CELL_RESULT_AVG_CELLS_IMG  = "ViCellResult.AvgCellsImg";
	public static final String VI_CELL_RESULT_AVG_CIRC  = "ViCellResult.AvgCirc";
	public static final String VI_CELL_RESULT_AVG_DIAM  = "ViCellResult.AvgDiam";
	public static final String VI_CELL_RESULT_CELL_TYPE  = "ViCellResult.CellType";
	public static final String VI_CELL_RESULT_COMMENT  = "ViCellResult.Comment";
	public static final String VI_CELL_RESULT_CREATED_BY  = "ViCellResult.CreatedBy";
	public static final String VI_CELL_RESULT_DATA_RECORD_NAME  = "ViCellResult.DataRecordName";
	public static final String VI_CELL_RESULT_DATE_CREATED  = "ViCellResult.DateCreated";
	public static final String VI_CELL_RESULT_DATE_TIME  = "ViCellResult.DateTime";
	public static final String VI_CELL_RESULT_FILE_NAME  = "ViCellResult.FileName";
	public static final String VI_CELL_RESULT_IMGS  = "ViCellResult.Imgs";
	public static final String VI_CELL_RESULT_MAX_DIAM  = "ViCellResult.MaxDiam";
	public static final String VI_CELL_RESULT_MIN_CIR  = "ViCellResult.MinCir";
	public static final String VI_CELL_RESULT_MIN_DIAM  = "ViCellResult.MinDiam";
	public static final String VI_CELL_RESULT_RECORD_ID  = "ViCellResult.RecordId";
	public static final String VI_CELL_RESULT_RELATED_PARENT_RECORD_ID  = "ViCellResult.RelatedParentRecordId";
	public static final String VI_CELL_RESULT_TOTAL_CELLS  = "ViCellResult.TotalCells";
	public static final String VI_CELL_RESULT_TOTAL_CELLS_ML  = "ViCellResult.TotalCellsMl";
	public static final String VI_CELL_RESULT_VELOX_LAST_MODIFIED_BY  = "ViCellResult.VeloxLastModifiedBy";
	public static final String VI_CELL_RESULT_VELOX_LAST_MODIFIED_DATE  = "ViCellResult.VeloxLastModifiedDate";
	public static final String VI_CELL_RESULT_VIABILITY  = "ViCellResult.Viability";
	public static final String VI_CELL_RESULT_VIABLE_CELLS  = "ViCellResult.ViableCells";
	public static final String VI_CELL_RESULT_VIABLE_CELLS_ML  = "ViCellResult.ViableCellsMl";
	public static final String VI_CELL_TOTAL_CELLS = "ViCellTotalCells";
	public static final String VI_CELL_TOTAL_CELLS_ML = "ViCellTotalCellsMl";
	public static final String VI_CELL_TYPE = "ViCellType";
	public static final String VI_CELL_VIABILITY = "ViCellViability";
	public static final String VI_CELL_VIABLE_CELLS = "ViCellViableCells";
	public static final String VI_CELL_VIABLE_CELLS_ML = "ViCellViableCellsMl";
	/**
	 * Ct, CtMean, CtSD and Quantity in this block are Doubles with setters. They are separate from
	 * the undotted CT, CT_MEAN, CT_SD and QUANTITY keys.
	 */
	public static final String VII_A_7_RESULT_CREATED_BY  = "ViiA7Result.CreatedBy";
	public static final String VII_A_7_RESULT_CT  = "ViiA7Result.Ct";
	public static final String VII_A_7_RESULT_CT_MEAN  = "ViiA7Result.CtMean";
	public static final String VII_A_7_RESULT_CT_SD  = "ViiA7Result.CtSD";
	public static final String VII_A_7_RESULT_DATA_RECORD_NAME  = "ViiA7Result.DataRecordName";
	public static final String VII_A_7_RESULT_DATE_CREATED  = "ViiA7Result.DateCreated";
	public static final String VII_A_7_RESULT_QUANTITY  = "ViiA7Result.Quantity";
	public static final String VII_A_7_RESULT_RECORD_ID  = "ViiA7Result.RecordId";
	public static final String VII_A_7_RESULT_RELATED_PARENT_RECORD_ID  = "ViiA7Result.RelatedParentRecordId";
	public static final String VII_A_7_RESULT_VELOX_LAST_MODIFIED_BY  = "ViiA7Result.VeloxLastModifiedBy";
	public static final String VII_A_7_RESULT_VELOX_LAST_MODIFIED_DATE  = "ViiA7Result.VeloxLastModifiedDate";
	public static final String WELL_POSITION = "WellPosition";
	/**
	 * Keys in this block start with a lowercase n, and so do their accessor names after get and
	 * set, such as getnCounterResultProbeName.
	 */
	public static final String N_COUNTER_RESULT_CREATED_BY  = "nCounterResult.CreatedBy";
	public static final String N_COUNTER_RESULT_DATA_RECORD_NAME  = "nCounterResult.DataRecordName";
	public static final String N_COUNTER_RESULT_DATE_CREATED  = "nCounterResult.DateCreated";
	public static final String N_COUNTER_RESULT_PROBE_COUNT  = "nCounterResult.ProbeCount";
	public static final String N_COUNTER_RESULT_PROBE_NAME  = "nCounterResult.ProbeName";
	public static final String N_COUNTER_RESULT_RECORD_ID  = "nCounterResult.RecordId";
	public static final String N_COUNTER_RESULT_RELATED_PARENT_RECORD_ID  = "nCounterResult.RelatedParentRecordId";
	public static final String N_COUNTER_RESULT_VELOX_LAST_MODIFIED_BY  = "nCounterResult.VeloxLastModifiedBy";
	public static final String N_COUNTER_RESULT_VELOX_LAST_MODIFIED_DATE  = "nCounterResult.VeloxLastModifiedDate";

	/**
	 * Only this class, its subclasses and classes in the same package can call this constructor
	 * directly, because it is protected. It keeps no state of its own and hands the backing model
	 * to the superclass, which every accessor below relies on.
	 */
	protected QCDatumModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * Casts whatever getField returns for "A230". For a Double such as 0.42 it returns 0.42, and
	 * for null it returns null, since casting null never fails. For an Integer such as 1 the cast
	 * throws ClassCastException here rather than converting.
	 */
	public Double getA230() {
		return (Double) getField(A_230);
	}
	/**
	 * Passes the argument straight to setField with no range check. Negative numbers, NaN and null
	 * all reach setField unchanged, and what happens to them there is up to the superclass.
	 */
	public void setA230(Double a230) {
		setField(A_230, a230);
	}
	/**
	 * Returns a boxed Double. A caller writing double a = model.getA260() unboxes it and gets a
	 * NullPointerException when the field holds null.
	 */
	public Double getA260() {
		return (Double) getField(A_260);
	}
	public void setA260(Double a260) {
		setField(A_260, a260);
	}
	/**
	 * Returns the value stored under A260230 as it is. It does not compute anything from getA260,
	 * getA230 or getA280.
	 */
	public Double getA260230() {
		return (Double) getField(A_260230);
	}
	public void setA260230(Double a260230) {
		setField(A_260230, a260230);
	}
	public Double getA260280() {
		return (Double) getField(A_260280);
	}
	public void setA260280(Double a260280) {
		setField(A_260280, a260280);
	}
	public Double getA280() {
		return (Double) getField(A_280);
	}
	public void setA280(Double a280) {
		setField(A_280, a280);
	}
	public Double getA320() {
		return (Double) getField(A_320);
	}
	public void setA320(Double a320) {
		setField(A_320, a320);
	}
	/**
	 * Read-only String accessor. A backing value of any other type, for example a Long, makes the
	 * String cast throw ClassCastException.
	 */
	public String getABI2700ResultCreatedBy() {
		return (String) getField(ABI_2700_RESULT_CREATED_BY);
	}
	public Double getABI2700ResultCt() {
		return (Double) getField(ABI_2700_RESULT_CT);
	}
	/**
	 * Writes only the dotted key. getCt and getViiA7ResultCt read different keys, so they are not
	 * updated by this call.
	 */
	public void setABI2700ResultCt(Double aBI2700ResultCt) {
		setField(ABI_2700_RESULT_CT, aBI2700ResultCt);
	}
	public Double getABI2700ResultCtSD() {
		return (Double) getField(ABI_2700_RESULT_CT_SD);
	}
	public void setABI2700ResultCtSD(Double aBI2700ResultCtSD) {
		setField(ABI_2700_RESULT_CT_SD, aBI2700ResultCtSD);
	}
	public String getABI2700ResultDataRecordName() {
		return (String) getField(ABI_2700_RESULT_DATA_RECORD_NAME);
	}
	/**
	 * Returns the dotted DateCreated value as a Long. Because this class has no setter for it,
	 * code that depends on this wrapper cannot change it.
	 */
	public Long getABI2700ResultDateCreated() {
		return (Long) getField(ABI_2700_RESULT_DATE_CREATED);
	}
	public String getABI2700ResultDetector() {
		return (String) getField(ABI_2700_RESULT_DETECTOR);
	}
	public void setABI2700ResultDetector(String aBI2700ResultDetector) {
		setField(ABI_2700_RESULT_DETECTOR, aBI2700ResultDetector);
	}
	/**
	 * Read-only Long. Compare it with getABI2700ResultRelatedParentRecordId below, whose key also
	 * has a setter.
	 */
	public Long getABI2700ResultRecordId() {
		return (Long) getField(ABI_2700_RESULT_RECORD_ID);
	}
	public Long getABI2700ResultRelatedParentRecordId() {
		return (Long) getField(ABI_2700_RESULT_RELATED_PARENT_RECORD_ID);
	}
	/**
	 * Parameter is a boxed Long, so passing the int literal 5 does not compile, while 5L does. A
	 * null argument is accepted by the signature and passed on as is.
	 */
	public void setABI2700ResultRelatedParentRecordId(
			Long aBI2700ResultRelatedParentRecordId) {
		setField(ABI_2700_RESULT_RELATED_PARENT_RECORD_ID, aBI2700ResultRelatedParentRecordId);
	}
	public String getABI2700ResultVeloxLastModifiedBy() {
		return (String) getField(ABI_2700_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getABI2700ResultVeloxLastModifiedDate() {
		return (Long) getField(ABI_2700_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	/**
	 * Simple Double read. A value stored as Float or Integer fails the cast instead of widening.
	 */
	public Double getAlignedMigrationTime() {
		return (Double) getField(ALIGNED_MIGRATION_TIME);
	}
	public void setAlignedMigrationTime(Double alignedMigrationTime) {
		setField(ALIGNED_MIGRATION_TIME, alignedMigrationTime);
	}
	/**
	 * getAnalyte returns a String name, while getAnalyteQuantity below returns a Double. The two
	 * share no storage.
	 */
	public String getAnalyte() {
		return (String) getField(ANALYTE);
	}
	public void setAnalyte(String analyte) {
		setField(ANALYTE, analyte);
	}
	public Double getAnalyteQuantity() {
		return (Double) getField(ANALYTE_QUANTITY);
	}
	public void setAnalyteQuantity(Double analyteQuantity) {
		setField(ANALYTE_QUANTITY, analyteQuantity);
	}
	public Double getArea() {
		return (Double) getField(AREA);
	}
	public void setArea(Double area) {
		setField(AREA, area);
	}
	/**
	 * Returns the stored String or null. No splitting into separate attachment entries happens
	 * here.
	 */
	public String getAttachments() {
		return (String) getField(ATTACHMENTS);
	}
	public void setAttachments(String attachments) {
		setField(ATTACHMENTS, attachments);
	}
	public Double getAverageConcentration() {
		return (Double) getField(AVERAGE_CONCENTRATION);
	}
	public void setAverageConcentration(Double averageConcentration) {
		setField(AVERAGE_CONCENTRATION, averageConcentration);
	}
	public Double getAvgSize() {
		return (Double) getField(AVG_SIZE);
	}
	public void setAvgSize(Double avgSize) {
		setField(AVG_SIZE, avgSize);
	}
	/**
	 * Long getter. A value such as 250 comes back as Long 250, not Integer and not Double.
	 */
	public Long getBaselineEnd() {
		return (Long) getField(BASELINE_END);
	}
	/**
	 * Takes a Long, so int expressions need an L suffix or Long.valueOf before they can be passed.
	 */
	public void setBaselineEnd(Long baselineEnd) {
		setField(BASELINE_END, baselineEnd);
	}
	public Long getBaselineStart() {
		return (Long) getField(BASELINE_START);
	}
	public void setBaselineStart(Long baselineStart) {
		setField(BASELINE_START, baselineStart);
	}
	/**
	 * Reads only the dotted Area key of this block. getArea and getTapeStationResultArea read
	 * other keys.
	 */
	public Double getBioAnalyzerResultArea() {
		return (Double) getField(BIO_ANALYZER_RESULT_AREA);
	}
	public void setBioAnalyzerResultArea(Double bioAnalyzerResultArea) {
		setField(BIO_ANALYZER_RESULT_AREA, bioAnalyzerResultArea);
	}
	public Double getBioAnalyzerResultAvgBPSize() {
		return (Double) getField(BIO_ANALYZER_RESULT_AVG_BPSIZE);
	}
	public void setBioAnalyzerResultAvgBPSize(Double bioAnalyzerResultAvgBPSize) {
		setField(BIO_ANALYZER_RESULT_AVG_BPSIZE, bioAnalyzerResultAvgBPSize);
	}
	public String getBioAnalyzerResultCreatedBy() {
		return (String) getField(BIO_ANALYZER_RESULT_CREATED_BY);
	}
	public String getBioAnalyzerResultDataRecordName() {
		return (String) getField(BIO_ANALYZER_RESULT_DATA_RECORD_NAME);
	}
	public Long getBioAnalyzerResultDateCreated() {
		return (Long) getField(BIO_ANALYZER_RESULT_DATE_CREATED);
	}
	public Double getBioAnalyzerResultMolarity() {
		return (Double) getField(BIO_ANALYZER_RESULT_MOLARITY);
	}
	public void setBioAnalyzerResultMolarity(Double bioAnalyzerResultMolarity) {
		setField(BIO_ANALYZER_RESULT_MOLARITY, bioAnalyzerResultMolarity);
	}
	/**
	 * Returns the units text separately from getBioAnalyzerResultMolarity, which this method
	 * neither reads nor checks.
	 */
	public String getBioAnalyzerResultMolarityUnits() {
		return (String) getField(BIO_ANALYZER_RESULT_MOLARITY_UNITS);
	}
	public void setBioAnalyzerResultMolarityUnits(
			String bioAnalyzerResultMolarityUnits) {
		setField(BIO_ANALYZER_RESULT_MOLARITY_UNITS, bioAnalyzerResultMolarityUnits);
	}
	public String getBioAnalyzerResultPeakRegionIdentifier() {
		return (String) getField(BIO_ANALYZER_RESULT_PEAK_REGION_IDENTIFIER);
	}
	public void setBioAnalyzerResultPeakRegionIdentifier(
			String bioAnalyzerResultPeakRegionIdentifier) {
		setField(BIO_ANALYZER_RESULT_PEAK_REGION_IDENTIFIER, bioAnalyzerResultPeakRegionIdentifier);
	}
	/**
	 * Reads the dotted PeakValue key. getPeakValue reads the undotted one, and the two can hold
	 * different values.
	 */
	public Double getBioAnalyzerResultPeakValue() {
		return (Double) getField(BIO_ANALYZER_RESULT_PEAK_VALUE);
	}
	public void setBioAnalyzerResultPeakValue(Double bioAnalyzerResultPeakValue) {
		setField(BIO_ANALYZER_RESULT_PEAK_VALUE, bioAnalyzerResultPeakValue);
	}
	public Long getBioAnalyzerResultRecordId() {
		return (Long) getField(BIO_ANALYZER_RESULT_RECORD_ID);
	}
	public Long getBioAnalyzerResultRelatedParentRecordId() {
		return (Long) getField(BIO_ANALYZER_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setBioAnalyzerResultRelatedParentRecordId(
			Long bioAnalyzerResultRelatedParentRecordId) {
		setField(BIO_ANALYZER_RESULT_RELATED_PARENT_RECORD_ID, bioAnalyzerResultRelatedParentRecordId);
	}
	public String getBioAnalyzerResultVeloxLastModifiedBy() {
		return (String) getField(BIO_ANALYZER_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getBioAnalyzerResultVeloxLastModifiedDate() {
		return (Long) getField(BIO_ANALYZER_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	public String getBioRadResultBiologicalSetName() {
		return (String) getField(BIO_RAD_RESULT_BIOLOGICAL_SET_NAME);
	}
	public void setBioRadResultBiologicalSetName(
			String bioRadResultBiologicalSetName) {
		setField(BIO_RAD_RESULT_BIOLOGICAL_SET_NAME, bioRadResultBiologicalSetName);
	}
	public String getBioRadResultContent() {
		return (String) getField(BIO_RAD_RESULT_CONTENT);
	}
	public void setBioRadResultContent(String bioRadResultContent) {
		setField(BIO_RAD_RESULT_CONTENT, bioRadResultContent);
	}
	/**
	 * Reads the dotted Cq key. The undotted getCq reads "Cq", a different key.
	 */
	public Double getBioRadResultCq() {
		return (Double) getField(BIO_RAD_RESULT_CQ);
	}
	public void setBioRadResultCq(Double bioRadResultCq) {
		setField(BIO_RAD_RESULT_CQ, bioRadResultCq);
	}
	public Double getBioRadResultCqMean() {
		return (Double) getField(BIO_RAD_RESULT_CQ_MEAN);
	}
	public void setBioRadResultCqMean(Double bioRadResultCqMean) {
		setField(BIO_RAD_RESULT_CQ_MEAN, bioRadResultCqMean);
	}
	public Double getBioRadResultCqStdDev() {
		return (Double) getField(BIO_RAD_RESULT_CQ_STD_DEV);
	}
	public void setBioRadResultCqStdDev(Double bioRadResultCqStdDev) {
		setField(BIO_RAD_RESULT_CQ_STD_DEV, bioRadResultCqStdDev);
	}
	public String getBioRadResultCreatedBy() {
		return (String) getField(BIO_RAD_RESULT_CREATED_BY);
	}
	public String getBioRadResultDataRecordName() {
		return (String) getField(BIO_RAD_RESULT_DATA_RECORD_NAME);
	}
	public Long getBioRadResultDateCreated() {
		return (Long) getField(BIO_RAD_RESULT_DATE_CREATED);
	}
	public String getBioRadResultFluor() {
		return (String) getField(BIO_RAD_RESULT_FLUOR);
	}
	public void setBioRadResultFluor(String bioRadResultFluor) {
		setField(BIO_RAD_RESULT_FLUOR, bioRadResultFluor);
	}
	/**
	 * Returns the stored Double as is. It does not take a logarithm of any stored quantity.
	 */
	public Double getBioRadResultLogStartingQuantity() {
		return (Double) getField(BIO_RAD_RESULT_LOG_STARTING_QUANTITY);
	}
	public void setBioRadResultLogStartingQuantity(
			Double bioRadResultLogStartingQuantity) {
		setField(BIO_RAD_RESULT_LOG_STARTING_QUANTITY, bioRadResultLogStartingQuantity);
	}
	public Long getBioRadResultRecordId() {
		return (Long) getField(BIO_RAD_RESULT_RECORD_ID);
	}
	public Long getBioRadResultRelatedParentRecordId() {
		return (Long) getField(BIO_RAD_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setBioRadResultRelatedParentRecordId(
			Long bioRadResultRelatedParentRecordId) {
		setField(BIO_RAD_RESULT_RELATED_PARENT_RECORD_ID, bioRadResultRelatedParentRecordId);
	}
	public Double getBioRadResultSQMean() {
		return (Double) getField(BIO_RAD_RESULT_SQMEAN);
	}
	public void setBioRadResultSQMean(Double bioRadResultSQMean) {
		setField(BIO_RAD_RESULT_SQMEAN, bioRadResultSQMean);
	}
	public Double getBioRadResultSQStdDev() {
		return (Double) getField(BIO_RAD_RESULT_SQSTD_DEV);
	}
	public void setBioRadResultSQStdDev(Double bioRadResultSQStdDev) {
		setField(BIO_RAD_RESULT_SQSTD_DEV, bioRadResultSQStdDev);
	}
	/**
	 * Double accessor for the dotted SetPoint key. Its setter below writes the same key.
	 */
	public Double getBioRadResultSetPoint() {
		return (Double) getField(BIO_RAD_RESULT_SET_POINT);
	}
	public void setBioRadResultSetPoint(Double bioRadResultSetPoint) {
		setField(BIO_RAD_RESULT_SET_POINT, bioRadResultSetPoint);
	}
	public String getBioRadResultTarget() {
		return (String) getField(BIO_RAD_RESULT_TARGET);
	}
	public void setBioRadResultTarget(String bioRadResultTarget) {
		setField(BIO_RAD_RESULT_TARGET, bioRadResultTarget);
	}
	public String getBioRadResultVeloxLastModifiedBy() {
		return (String) getField(BIO_RAD_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getBioRadResultVeloxLastModifiedDate() {
		return (Long) getField(BIO_RAD_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	public String getBioRadResultWellNote() {
		return (String) getField(BIO_RAD_RESULT_WELL_NOTE);
	}
	public void setBioRadResultWellNote(String bioRadResultWellNote) {
		setField(BIO_RAD_RESULT_WELL_NOTE, bioRadResultWellNote);
	}
	/**
	 * Reads one of the four A260230 keys. Which one is chosen by this method's dotted key alone.
	 */
	public Double getBioSpecResultA260230() {
		return (Double) getField(BIO_SPEC_RESULT_A_260230);
	}
	public void setBioSpecResultA260230(Double bioSpecResultA260230) {
		setField(BIO_SPEC_RESULT_A_260230, bioSpecResultA260230);
	}
	public Double getBioSpecResultA260280() {
		return (Double) getField(BIO_SPEC_RESULT_A_260280);
	}
	public void setBioSpecResultA260280(Double bioSpecResultA260280) {
		setField(BIO_SPEC_RESULT_A_260280, bioSpecResultA260280);
	}
	public String getBioSpecResultCreatedBy() {
		return (String) getField(BIO_SPEC_RESULT_CREATED_BY);
	}
	public String getBioSpecResultDataRecordName() {
		return (String) getField(BIO_SPEC_RESULT_DATA_RECORD_NAME);
	}
	public Long getBioSpecResultDateCreated() {
		return (Long) getField(BIO_SPEC_RESULT_DATE_CREATED);
	}
	public Long getBioSpecResultRecordId() {
		return (Long) getField(BIO_SPEC_RESULT_RECORD_ID);
	}
	public Long getBioSpecResultRelatedParentRecordId() {
		return (Long) getField(BIO_SPEC_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setBioSpecResultRelatedParentRecordId(
			Long bioSpecResultRelatedParentRecordId) {
		setField(BIO_SPEC_RESULT_RELATED_PARENT_RECORD_ID, bioSpecResultRelatedParentRecordId);
	}
	public String getBioSpecResultVeloxLastModifiedBy() {
		return (String) getField(BIO_SPEC_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getBioSpecResultVeloxLastModifiedDate() {
		return (Long) getField(BIO_SPEC_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	/**
	 * Reads the undotted "CV" key. getMsdResultCV and getMsdResultCalcConcCV read separate keys.
	 */
	public Double getCV() {
		return (Double) getField(CV);
	}
	public void setCV(Double cV) {
		setField(CV, cV);
	}
	public Double getCalculatedConcentration() {
		return (Double) getField(CALCULATED_CONCENTRATION);
	}
	public void setCalculatedConcentration(Double calculatedConcentration) {
		setField(CALCULATED_CONCENTRATION, calculatedConcentration);
	}
	public Double getCalculatedConcentrationMean() {
		return (Double) getField(CALCULATED_CONCENTRATION_MEAN);
	}
	public void setCalculatedConcentrationMean(Double calculatedConcentrationMean) {
		setField(CALCULATED_CONCENTRATION_MEAN, calculatedConcentrationMean);
	}
	public Double getCalculatedMolarity() {
		return (Double) getField(CALCULATED_MOLARITY);
	}
	public void setCalculatedMolarity(Double calculatedMolarity) {
		setField(CALCULATED_MOLARITY, calculatedMolarity);
	}
	public String getColPosition() {
		return (String) getField(COL_POSITION);
	}
	public void setColPosition(String colPosition) {
		setField(COL_POSITION, colPosition);
	}
	/**
	 * Casts to Long. A color stored as a String or Integer makes this cast throw.
	 */
	public Long getColor() {
		return (Long) getField(COLOR);
	}
	/**
	 * Accepts a boxed Long and writes it unchanged, so callers with an int color must widen it
	 * first, for example with Long.valueOf(0xFF0000L).
	 */
	public void setColor(Long color) {
		setField(COLOR, color);
	}
	public Double getConcentration() {
		return (Double) getField(CONCENTRATION);
	}
	public void setConcentration(Double concentration) {
		setField(CONCENTRATION, concentration);
	}
	public String getConcentrationUnits() {
		return (String) getField(CONCENTRATION_UNITS);
	}
	public void setConcentrationUnits(String concentrationUnits) {
		setField(CONCENTRATION_UNITS, concentrationUnits);
	}
	/**
	 * Undotted Double getter, independent of the dotted Cq getter of the earlier block.
	 */
	public Double getCq() {
		return (Double) getField(CQ);
	}
	public void setCq(Double cq) {
		setField(CQ, cq);
	}
	public Double getCqMean() {
		return (Double) getField(CQ_MEAN);
	}
	public void setCqMean(Double cqMean) {
		setField(CQ_MEAN, cqMean);
	}
	public Double getCqStdDev() {
		return (Double) getField(CQ_STD_DEV);
	}
	public void setCqStdDev(Double cqStdDev) {
		setField(CQ_STD_DEV, cqStdDev);
	}
	/**
	 * Read-only String for the undotted CreatedBy key.
	 */
	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}
	/**
	 * Reads the undotted "Ct" key. The two dotted Ct getters read their own keys.
	 */
	public Double getCt() {
		return (Double) getField(CT);
	}
	public void setCt(Double ct) {
		setField(CT, ct);
	}
	public Double getCtMean() {
		return (Double) getField(CT_MEAN);
	}
	public void setCtMean(Double ctMean) {
		setField(CT_MEAN, ctMean);
	}
	public Double getCtSD() {
		return (Double) getField(CT_SD);
	}
	public void setCtSD(Double ctSD) {
		setField(CT_SD, ctSD);
	}
	public Double getCtThreshold() {
		return (Double) getField(CT_THRESHOLD);
	}
	public void setCtThreshold(Double ctThreshold) {
		setField(CT_THRESHOLD, ctThreshold);
	}
	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}
	/**
	 * Read-only Long for the undotted DateCreated key, returned as getField supplies it.
	 */
	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}
	/**
	 * Long getter for DATE_TIME. Its setter follows, unlike the read-only DateCreated accessor
	 * above.
	 */
	public Long getDateTime() {
		return (Long) getField(DATE_TIME);
	}
	/**
	 * Writes the Long as given. Epoch-style numbers or any other Long go through unchanged.
	 */
	public void setDateTime(Long dateTime) {
		setField(DATE_TIME, dateTime);
	}
	public String getDatumType() {
		return (String) getField(DATUM_TYPE);
	}
	public void setDatumType(String datumType) {
		setField(DATUM_TYPE, datumType);
	}
	public String getDetectionRange() {
		return (String) getField(DETECTION_RANGE);
	}
	public void setDetectionRange(String detectionRange) {
		setField(DETECTION_RANGE, detectionRange);
	}
	/**
	 * Returns the undotted dilution factor. Other accessors never multiply or divide by it.
	 */
	public Double getDilutionFactor() {
		return (Double) getField(DILUTION_FACTOR);
	}
	/**
	 * Stores the factor as given. Zero or negative values are not rejected here, and since nothing
	 * divides by the factor in this class, no arithmetic error can arise in it.
	 */
	public void setDilutionFactor(Double dilutionFactor) {
		setField(DILUTION_FACTOR, dilutionFactor);
	}
	/**
	 * Reads the A260230 key under this block's prefix, independent of the Nanodrop-style and
	 * undotted keys of the same name.
	 */
	public Double getDropSenseA260ResultA260230() {
		return (Double) getField(DROP_SENSE_A_260_RESULT_A_260230);
	}
	public void setDropSenseA260ResultA260230(Double dropSenseA260ResultA260230) {
		setField(DROP_SENSE_A_260_RESULT_A_260230, dropSenseA260ResultA260230);
	}
	public Double getDropSenseA260ResultA260280() {
		return (Double) getField(DROP_SENSE_A_260_RESULT_A_260280);
	}
	public void setDropSenseA260ResultA260280(Double dropSenseA260ResultA260280) {
		setField(DROP_SENSE_A_260_RESULT_A_260280, dropSenseA260ResultA260280);
	}
	public String getDropSenseA260ResultCreatedBy() {
		return (String) getField(DROP_SENSE_A_260_RESULT_CREATED_BY);
	}
	public String getDropSenseA260ResultDataRecordName() {
		return (String) getField(DROP_SENSE_A_260_RESULT_DATA_RECORD_NAME);
	}
	public Long getDropSenseA260ResultDateCreated() {
		return (Long) getField(DROP_SENSE_A_260_RESULT_DATE_CREATED);
	}
	/**
	 * Double getter for this block's own DilutionFactor key.
	 */
	public Double getDropSenseA260ResultDilutionFactor() {
		return (Double) getField(DROP_SENSE_A_260_RESULT_DILUTION_FACTOR);
	}
	public void setDropSenseA260ResultDilutionFactor(
			Double dropSenseA260ResultDilutionFactor) {
		setField(DROP_SENSE_A_260_RESULT_DILUTION_FACTOR, dropSenseA260ResultDilutionFactor);
	}
	public Long getDropSenseA260ResultRecordId() {
		return (Long) getField(DROP_SENSE_A_260_RESULT_RECORD_ID);
	}
	public Long getDropSenseA260ResultRelatedParentRecordId() {
		return (Long) getField(DROP_SENSE_A_260_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setDropSenseA260ResultRelatedParentRecordId(
			Long dropSenseA260ResultRelatedParentRecordId) {
		setField(DROP_SENSE_A_260_RESULT_RELATED_PARENT_RECORD_ID, dropSenseA260ResultRelatedParentRecordId);
	}
	public String getDropSenseA260ResultVeloxLastModifiedBy() {
		return (String) getField(DROP_SENSE_A_260_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getDropSenseA260ResultVeloxLastModifiedDate() {
		return (Long) getField(DROP_SENSE_A_260_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	public String getDropSenseA280ResultCreatedBy() {
		return (String) getField(DROP_SENSE_A_280_RESULT_CREATED_BY);
	}
	public String getDropSenseA280ResultDataRecordName() {
		return (String) getField(DROP_SENSE_A_280_RESULT_DATA_RECORD_NAME);
	}
	public Long getDropSenseA280ResultDateCreated() {
		return (Long) getField(DROP_SENSE_A_280_RESULT_DATE_CREATED);
	}
	/**
	 * Returns the dotted ExtinctionCoefficient value. getExtinctionCoefficient reads the undotted
	 * key.
	 */
	public Double getDropSenseA280ResultExtinctionCoefficient() {
		return (Double) getField(DROP_SENSE_A_280_RESULT_EXTINCTION_COEFFICIENT);
	}
	public void setDropSenseA280ResultExtinctionCoefficient(
			Double dropSenseA280ResultExtinctionCoefficient) {
		setField(DROP_SENSE_A_280_RESULT_EXTINCTION_COEFFICIENT, dropSenseA280ResultExtinctionCoefficient);
	}
	public Long getDropSenseA280ResultRecordId() {
		return (Long) getField(DROP_SENSE_A_280_RESULT_RECORD_ID);
	}
	public Long getDropSenseA280ResultRelatedParentRecordId() {
		return (Long) getField(DROP_SENSE_A_280_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setDropSenseA280ResultRelatedParentRecordId(
			Long dropSenseA280ResultRelatedParentRecordId) {
		setField(DROP_SENSE_A_280_RESULT_RELATED_PARENT_RECORD_ID, dropSenseA280ResultRelatedParentRecordId);
	}
	public String getDropSenseA280ResultVeloxLastModifiedBy() {
		return (String) getField(DROP_SENSE_A_280_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getDropSenseA280ResultVeloxLastModifiedDate() {
		return (Long) getField(DROP_SENSE_A_280_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	/**
	 * Long getter. A stored Integer entry id makes the Long cast fail.
	 */
	public Long getEntryId() {
		return (Long) getField(ENTRY_ID);
	}
	public void setEntryId(Long entryId) {
		setField(ENTRY_ID, entryId);
	}
	public Long getExperimentRecordId() {
		return (Long) getField(EXPERIMENT_RECORD_ID);
	}
	public void setExperimentRecordId(Long experimentRecordId) {
		setField(EXPERIMENT_RECORD_ID, experimentRecordId);
	}
	public Double getExtinctionCoefficient() {
		return (Double) getField(EXTINCTION_COEFFICIENT);
	}
	public void setExtinctionCoefficient(Double extinctionCoefficient) {
		setField(EXTINCTION_COEFFICIENT, extinctionCoefficient);
	}
	/**
	 * Casts to Long, so whole counts come back as Long, for example 1500 as 1500L.
	 */
	public Long getFACSPopCount() {
		return (Long) getField(FACSPOP_COUNT);
	}
	/**
	 * Takes a boxed Long. A count held in an int variable must be widened before the call.
	 */
	public void setFACSPopCount(Long fACSPopCount) {
		setField(FACSPOP_COUNT, fACSPopCount);
	}
	public String getFACSPopulation() {
		return (String) getField(FACSPOPULATION);
	}
	public void setFACSPopulation(String fACSPopulation) {
		setField(FACSPOPULATION, fACSPopulation);
	}
	public String getFACSSubPopulation() {
		return (String) getField(FACSSUB_POPULATION);
	}
	public void setFACSSubPopulation(String fACSSubPopulation) {
		setField(FACSSUB_POPULATION, fACSSubPopulation);
	}
	public String getFileSourceDirectory() {
		return (String) getField(FILE_SOURCE_DIRECTORY);
	}
	public void setFileSourceDirectory(String fileSourceDirectory) {
		setField(FILE_SOURCE_DIRECTORY, fileSourceDirectory);
	}
	public Double getFracRetentionTime() {
		return (Double) getField(FRAC_RETENTION_TIME);
	}
	public void setFracRetentionTime(Double fracRetentionTime) {
		setField(FRAC_RETENTION_TIME, fracRetentionTime);
	}
	public Double getFracTFAAreaPercentTotal() {
		return (Double) getField(FRAC_TFAAREA_PERCENT_TOTAL);
	}
	public void setFracTFAAreaPercentTotal(Double fracTFAAreaPercentTotal) {
		setField(FRAC_TFAAREA_PERCENT_TOTAL, fracTFAAreaPercentTotal);
	}
	/**
	 * Returns a Boolean that can be null. if (model.getFracTFAIsFound()) unboxes and throws
	 * NullPointerException when it is null, while Boolean.TRUE.equals(model.getFracTFAIsFound())
	 * treats null as false.
	 */
	public Boolean getFracTFAIsFound() {
		return (Boolean) getField(FRAC_TFAIS_FOUND);
	}
	public void setFracTFAIsFound(Boolean fracTFAIsFound) {
		setField(FRAC_TFAIS_FOUND, fracTFAIsFound);
	}
	public String getFractionSites() {
		return (String) getField(FRACTION_SITES);
	}
	public void setFractionSites(String fractionSites) {
		setField(FRACTION_SITES, fractionSites);
	}
	public Double getFragmentAnalyzerResultAvgBPSize() {
		return (Double) getField(FRAGMENT_ANALYZER_RESULT_AVG_BPSIZE);
	}
	public void setFragmentAnalyzerResultAvgBPSize(
			Double fragmentAnalyzerResultAvgBPSize) {
		setField(FRAGMENT_ANALYZER_RESULT_AVG_BPSIZE, fragmentAnalyzerResultAvgBPSize);
	}
	public String getFragmentAnalyzerResultCreatedBy() {
		return (String) getField(FRAGMENT_ANALYZER_RESULT_CREATED_BY);
	}
	public String getFragmentAnalyzerResultDataRecordName() {
		return (String) getField(FRAGMENT_ANALYZER_RESULT_DATA_RECORD_NAME);
	}
	public Long getFragmentAnalyzerResultDateCreated() {
		return (Long) getField(FRAGMENT_ANALYZER_RESULT_DATE_CREATED);
	}
	public Double getFragmentAnalyzerResultMolarity() {
		return (Double) getField(FRAGMENT_ANALYZER_RESULT_MOLARITY);
	}
	public void setFragmentAnalyzerResultMolarity(
			Double fragmentAnalyzerResultMolarity) {
		setField(FRAGMENT_ANALYZER_RESULT_MOLARITY, fragmentAnalyzerResultMolarity);
	}
	public String getFragmentAnalyzerResultMolarityUnits() {
		return (String) getField(FRAGMENT_ANALYZER_RESULT_MOLARITY_UNITS);
	}
	public void setFragmentAnalyzerResultMolarityUnits(
			String fragmentAnalyzerResultMolarityUnits) {
		setField(FRAGMENT_ANALYZER_RESULT_MOLARITY_UNITS, fragmentAnalyzerResultMolarityUnits);
	}
	public String getFragmentAnalyzerResultPeakRegionIdentifier() {
		return (String) getField(FRAGMENT_ANALYZER_RESULT_PEAK_REGION_IDENTIFIER);
	}
	public void setFragmentAnalyzerResultPeakRegionIdentifier(
			String fragmentAnalyzerResultPeakRegionIdentifier) {
		setField(FRAGMENT_ANALYZER_RESULT_PEAK_REGION_IDENTIFIER, fragmentAnalyzerResultPeakRegionIdentifier);
	}
	public Long getFragmentAnalyzerResultRecordId() {
		return (Long) getField(FRAGMENT_ANALYZER_RESULT_RECORD_ID);
	}
	public Long getFragmentAnalyzerResultRelatedParentRecordId() {
		return (Long) getField(FRAGMENT_ANALYZER_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setFragmentAnalyzerResultRelatedParentRecordId(
			Long fragmentAnalyzerResultRelatedParentRecordId) {
		setField(FRAGMENT_ANALYZER_RESULT_RELATED_PARENT_RECORD_ID, fragmentAnalyzerResultRelatedParentRecordId);
	}
	public String getFragmentAnalyzerResultVeloxLastModifiedBy() {
		return (String) getField(FRAGMENT_ANALYZER_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getFragmentAnalyzerResultVeloxLastModifiedDate() {
		return (Long) getField(FRAGMENT_ANALYZER_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	/**
	 * Casts to Integer. A value held as a Long such as 30L would throw ClassCastException here.
	 */
	public Integer getFromTime() {
		return (Integer) getField(FROM_TIME);
	}
	/**
	 * Takes an Integer, so Long start times must be narrowed by the caller before they can be
	 * written.
	 */
	public void setFromTime(Integer fromTime) {
		setField(FROM_TIME, fromTime);
	}
	public String getGeneExpressed() {
		return (String) getField(GENE_EXPRESSED);
	}
	public void setGeneExpressed(String geneExpressed) {
		setField(GENE_EXPRESSED, geneExpressed);
	}
	public Double getGeneExpressionValue() {
		return (Double) getField(GENE_EXPRESSION_VALUE);
	}
	public void setGeneExpressionValue(Double geneExpressionValue) {
		setField(GENE_EXPRESSION_VALUE, geneExpressionValue);
	}
	/**
	 * Undotted Double weight. getSiriusWeigherResultGrossWeight reads the dotted key.
	 */
	public Double getGrossWeight() {
		return (Double) getField(GROSS_WEIGHT);
	}
	public void setGrossWeight(Double grossWeight) {
		setField(GROSS_WEIGHT, grossWeight);
	}
	public String getInstrumentDataStatus() {
		return (String) getField(INSTRUMENT_DATA_STATUS);
	}
	public void setInstrumentDataStatus(String instrumentDataStatus) {
		setField(INSTRUMENT_DATA_STATUS, instrumentDataStatus);
	}
	public String getInstrumentName() {
		return (String) getField(INSTRUMENT_NAME);
	}
	public void setInstrumentName(String instrumentName) {
		setField(INSTRUMENT_NAME, instrumentName);
	}
	public String getIonMode() {
		return (String) getField(ION_MODE);
	}
	public void setIonMode(String ionMode) {
		setField(ION_MODE, ionMode);
	}
	/**
	 * Returns a String even though the value may hold a percentage. A caller wanting a number must
	 * parse it, and Double.parseDouble throws NumberFormatException on text that is not a number.
	 */
	public String getLCMSResultAccuracyPercent() {
		return (String) getField(LCMSRESULT_ACCURACY_PERCENT);
	}
	public void setLCMSResultAccuracyPercent(String lCMSResultAccuracyPercent) {
		setField(LCMSRESULT_ACCURACY_PERCENT, lCMSResultAccuracyPercent);
	}
	/**
	 * Double getter for AnalyteISArea. It is a separate key from both ISArea and Area in this
	 * block.
	 */
	public Double getLCMSResultAnalyteISArea() {
		return (Double) getField(LCMSRESULT_ANALYTE_ISAREA);
	}
	public void setLCMSResultAnalyteISArea(Double lCMSResultAnalyteISArea) {
		setField(LCMSRESULT_ANALYTE_ISAREA, lCMSResultAnalyteISArea);
	}
	public Double getLCMSResultArea() {
		return (Double) getField(LCMSRESULT_AREA);
	}
	public void setLCMSResultArea(Double lCMSResultArea) {
		setField(LCMSRESULT_AREA, lCMSResultArea);
	}
	public Double getLCMSResultCalculatedConcentration() {
		return (Double) getField(LCMSRESULT_CALCULATED_CONCENTRATION);
	}
	public void setLCMSResultCalculatedConcentration(
			Double lCMSResultCalculatedConcentration) {
		setField(LCMSRESULT_CALCULATED_CONCENTRATION, lCMSResultCalculatedConcentration);
	}
	public String getLCMSResultCompoundName() {
		return (String) getField(LCMSRESULT_COMPOUND_NAME);
	}
	public void setLCMSResultCompoundName(String lCMSResultCompoundName) {
		setField(LCMSRESULT_COMPOUND_NAME, lCMSResultCompoundName);
	}
	public Double getLCMSResultConcentration() {
		return (Double) getField(LCMSRESULT_CONCENTRATION);
	}
	public void setLCMSResultConcentration(Double lCMSResultConcentration) {
		setField(LCMSRESULT_CONCENTRATION, lCMSResultConcentration);
	}
	public String getLCMSResultCreatedBy() {
		return (String) getField(LCMSRESULT_CREATED_BY);
	}
	public String getLCMSResultDataRecordName() {
		return (String) getField(LCMSRESULT_DATA_RECORD_NAME);
	}
	public Long getLCMSResultDateCreated() {
		return (Long) getField(LCMSRESULT_DATE_CREATED);
	}
	public Double getLCMSResultDilutionFactor() {
		return (Double) getField(LCMSRESULT_DILUTION_FACTOR);
	}
	public void setLCMSResultDilutionFactor(Double lCMSResultDilutionFactor) {
		setField(LCMSRESULT_DILUTION_FACTOR, lCMSResultDilutionFactor);
	}
	public String getLCMSResultFileType() {
		return (String) getField(LCMSRESULT_FILE_TYPE);
	}
	public void setLCMSResultFileType(String lCMSResultFileType) {
		setField(LCMSRESULT_FILE_TYPE, lCMSResultFileType);
	}
	public String getLCMSResultFilename() {
		return (String) getField(LCMSRESULT_FILENAME);
	}
	public void setLCMSResultFilename(String lCMSResultFilename) {
		setField(LCMSRESULT_FILENAME, lCMSResultFilename);
	}
	public Double getLCMSResultHeight() {
		return (Double) getField(LCMSRESULT_HEIGHT);
	}
	public void setLCMSResultHeight(Double lCMSResultHeight) {
		setField(LCMSRESULT_HEIGHT, lCMSResultHeight);
	}
	public Double getLCMSResultISArea() {
		return (Double) getField(LCMSRESULT_ISAREA);
	}
	public void setLCMSResultISArea(Double lCMSResultISArea) {
		setField(LCMSRESULT_ISAREA, lCMSResultISArea);
	}
	public Double getLCMSResultISHeight() {
		return (Double) getField(LCMSRESULT_ISHEIGHT);
	}
	public void setLCMSResultISHeight(Double lCMSResultISHeight) {
		setField(LCMSRESULT_ISHEIGHT, lCMSResultISHeight);
	}
	public Long getLCMSResultRecordId() {
		return (Long) getField(LCMSRESULT_RECORD_ID);
	}
	public Long getLCMSResultRelatedParentRecordId() {
		return (Long) getField(LCMSRESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setLCMSResultRelatedParentRecordId(
			Long lCMSResultRelatedParentRecordId) {
		setField(LCMSRESULT_RELATED_PARENT_RECORD_ID, lCMSResultRelatedParentRecordId);
	}
	public String getLCMSResultSampleType() {
		return (String) getField(LCMSRESULT_SAMPLE_TYPE);
	}
	public void setLCMSResultSampleType(String lCMSResultSampleType) {
		setField(LCMSRESULT_SAMPLE_TYPE, lCMSResultSampleType);
	}
	public String getLCMSResultVeloxLastModifiedBy() {
		return (String) getField(LCMSRESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getLCMSResultVeloxLastModifiedDate() {
		return (Long) getField(LCMSRESULT_VELOX_LAST_MODIFIED_DATE);
	}
	/**
	 * Boolean getter that can return null. It is unboxed only if the caller assigns it to a
	 * primitive boolean.
	 */
	public Boolean getMapToSample() {
		return (Boolean) getField(MAP_TO_SAMPLE);
	}
	public void setMapToSample(Boolean mapToSample) {
		setField(MAP_TO_SAMPLE, mapToSample);
	}
	public Double getMolarity() {
		return (Double) getField(MOLARITY);
	}
	public void setMolarity(Double molarity) {
		setField(MOLARITY, molarity);
	}
	public String getMolarityUnits() {
		return (String) getField(MOLARITY_UNITS);
	}
	public void setMolarityUnits(String molarityUnits) {
		setField(MOLARITY_UNITS, molarityUnits);
	}
	/**
	 * Returns the algorithm text unchanged. No list of allowed algorithms is checked here.
	 */
	public String getMsdResultAlgorithm() {
		return (String) getField(MSD_RESULT_ALGORITHM);
	}
	public void setMsdResultAlgorithm(String msdResultAlgorithm) {
		setField(MSD_RESULT_ALGORITHM, msdResultAlgorithm);
	}
	/**
	 * The curve-parameter getters from here to getMsdResultAlgorithmParamCalcYInt each read one
	 * Double key. None of them checks the others or evaluates a curve.
	 */
	public Double getMsdResultAlgorithmParamCalcAsymFactor() {
		return (Double) getField(MSD_RESULT_ALGORITHM_PARAM_CALC_ASYM_FACTOR);
	}
	public void setMsdResultAlgorithmParamCalcAsymFactor(
			Double msdResultAlgorithmParamCalcAsymFactor) {
		setField(MSD_RESULT_ALGORITHM_PARAM_CALC_ASYM_FACTOR, msdResultAlgorithmParamCalcAsymFactor);
	}
	public Double getMsdResultAlgorithmParamCalcBottom() {
		return (Double) getField(MSD_RESULT_ALGORITHM_PARAM_CALC_BOTTOM);
	}
	public void setMsdResultAlgorithmParamCalcBottom(
			Double msdResultAlgorithmParamCalcBottom) {
		setField(MSD_RESULT_ALGORITHM_PARAM_CALC_BOTTOM, msdResultAlgorithmParamCalcBottom);
	}
	public Double getMsdResultAlgorithmParamCalcHillSlope() {
		return (Double) getField(MSD_RESULT_ALGORITHM_PARAM_CALC_HILL_SLOPE);
	}
	public void setMsdResultAlgorithmParamCalcHillSlope(
			Double msdResultAlgorithmParamCalcHillSlope) {
		setField(MSD_RESULT_ALGORITHM_PARAM_CALC_HILL_SLOPE, msdResultAlgorithmParamCalcHillSlope);
	}
	public Double getMsdResultAlgorithmParamCalcMidPoint() {
		return (Double) getField(MSD_RESULT_ALGORITHM_PARAM_CALC_MID_POINT);
	}
	public void setMsdResultAlgorithmParamCalcMidPoint(
			Double msdResultAlgorithmParamCalcMidPoint) {
		setField(MSD_RESULT_ALGORITHM_PARAM_CALC_MID_POINT, msdResultAlgorithmParamCalcMidPoint);
	}
	public Double getMsdResultAlgorithmParamCalcTop() {
		return (Double) getField(MSD_RESULT_ALGORITHM_PARAM_CALC_TOP);
	}
	public void setMsdResultAlgorithmParamCalcTop(
			Double msdResultAlgorithmParamCalcTop) {
		setField(MSD_RESULT_ALGORITHM_PARAM_CALC_TOP, msdResultAlgorithmParamCalcTop);
	}
	public Double getMsdResultAlgorithmParamCalcYInt() {
		return (Double) getField(MSD_RESULT_ALGORITHM_PARAM_CALC_YINT);
	}
	public void setMsdResultAlgorithmParamCalcYInt(
			Double msdResultAlgorithmParamCalcYInt) {
		setField(MSD_RESULT_ALGORITHM_PARAM_CALC_YINT, msdResultAlgorithmParamCalcYInt);
	}
	public String getMsdResultAlgorithmParameterWeighting() {
		return (String) getField(MSD_RESULT_ALGORITHM_PARAMETER_WEIGHTING);
	}
	public void setMsdResultAlgorithmParameterWeighting(
			String msdResultAlgorithmParameterWeighting) {
		setField(MSD_RESULT_ALGORITHM_PARAMETER_WEIGHTING, msdResultAlgorithmParameterWeighting);
	}
	public String getMsdResultAssay() {
		return (String) getField(MSD_RESULT_ASSAY);
	}
	public void setMsdResultAssay(String msdResultAssay) {
		setField(MSD_RESULT_ASSAY, msdResultAssay);
	}
	public String getMsdResultBackFitCurve() {
		return (String) getField(MSD_RESULT_BACK_FIT_CURVE);
	}
	public void setMsdResultBackFitCurve(String msdResultBackFitCurve) {
		setField(MSD_RESULT_BACK_FIT_CURVE, msdResultBackFitCurve);
	}
	public Double getMsdResultCV() {
		return (Double) getField(MSD_RESULT_CV);
	}
	public void setMsdResultCV(Double msdResultCV) {
		setField(MSD_RESULT_CV, msdResultCV);
	}
	public Double getMsdResultCalcConcCV() {
		return (Double) getField(MSD_RESULT_CALC_CONC_CV);
	}
	public void setMsdResultCalcConcCV(Double msdResultCalcConcCV) {
		setField(MSD_RESULT_CALC_CONC_CV, msdResultCalcConcCV);
	}
	public Double getMsdResultCalcConcMean() {
		return (Double) getField(MSD_RESULT_CALC_CONC_MEAN);
	}
	public void setMsdResultCalcConcMean(Double msdResultCalcConcMean) {
		setField(MSD_RESULT_CALC_CONC_MEAN, msdResultCalcConcMean);
	}
	public Double getMsdResultCalcConcentration() {
		return (Double) getField(MSD_RESULT_CALC_CONCENTRATION);
	}
	public void setMsdResultCalcConcentration(Double msdResultCalcConcentration) {
		setField(MSD_RESULT_CALC_CONCENTRATION, msdResultCalcConcentration);
	}
	public Double getMsdResultConcentration() {
		return (Double) getField(MSD_RESULT_CONCENTRATION);
	}
	public void setMsdResultConcentration(Double msdResultConcentration) {
		setField(MSD_RESULT_CONCENTRATION, msdResultConcentration);
	}
	public String getMsdResultCreatedBy() {
		return (String) getField(MSD_RESULT_CREATED_BY);
	}
	public String getMsdResultDataRecordName() {
		return (String) getField(MSD_RESULT_DATA_RECORD_NAME);
	}
	public Long getMsdResultDateCreated() {
		return (Long) getField(MSD_RESULT_DATE_CREATED);
	}
	public Double getMsdResultDetectionLimitsBotOfRangeParam() {
		return (Double) getField(MSD_RESULT_DETECTION_LIMITS_BOT_OF_RANGE_PARAM);
	}
	public void setMsdResultDetectionLimitsBotOfRangeParam(
			Double msdResultDetectionLimitsBotOfRangeParam) {
		setField(MSD_RESULT_DETECTION_LIMITS_BOT_OF_RANGE_PARAM, msdResultDetectionLimitsBotOfRangeParam);
	}
	/**
	 * The bottom-of-range and top-of-range detection limits are each split into a Double parameter
	 * and a String type under two keys. Each half has its own getter and setter.
	 */
	public String getMsdResultDetectionLimitsBotOfRangeType() {
		return (String) getField(MSD_RESULT_DETECTION_LIMITS_BOT_OF_RANGE_TYPE);
	}
	public void setMsdResultDetectionLimitsBotOfRangeType(
			String msdResultDetectionLimitsBotOfRangeType) {
		setField(MSD_RESULT_DETECTION_LIMITS_BOT_OF_RANGE_TYPE, msdResultDetectionLimitsBotOfRangeType);
	}
	public Double getMsdResultDetectionLimitsCalcHigh() {
		return (Double) getField(MSD_RESULT_DETECTION_LIMITS_CALC_HIGH);
	}
	public void setMsdResultDetectionLimitsCalcHigh(
			Double msdResultDetectionLimitsCalcHigh) {
		setField(MSD_RESULT_DETECTION_LIMITS_CALC_HIGH, msdResultDetectionLimitsCalcHigh);
	}
	public Double getMsdResultDetectionLimitsCalcLow() {
		return (Double) getField(MSD_RESULT_DETECTION_LIMITS_CALC_LOW);
	}
	public void setMsdResultDetectionLimitsCalcLow(
			Double msdResultDetectionLimitsCalcLow) {
		setField(MSD_RESULT_DETECTION_LIMITS_CALC_LOW, msdResultDetectionLimitsCalcLow);
	}
	public Double getMsdResultDetectionLimitsTopOfRangeParam() {
		return (Double) getField(MSD_RESULT_DETECTION_LIMITS_TOP_OF_RANGE_PARAM);
	}
	public void setMsdResultDetectionLimitsTopOfRangeParam(
			Double msdResultDetectionLimitsTopOfRangeParam) {
		setField(MSD_RESULT_DETECTION_LIMITS_TOP_OF_RANGE_PARAM, msdResultDetectionLimitsTopOfRangeParam);
	}
	public String getMsdResultDetectionLimitsTopOfRangeType() {
		return (String) getField(MSD_RESULT_DETECTION_LIMITS_TOP_OF_RANGE_TYPE);
	}
	public void setMsdResultDetectionLimitsTopOfRangeType(
			String msdResultDetectionLimitsTopOfRangeType) {
		setField(MSD_RESULT_DETECTION_LIMITS_TOP_OF_RANGE_TYPE, msdResultDetectionLimitsTopOfRangeType);
	}
	public String getMsdResultDetectionRange() {
		return (String) getField(MSD_RESULT_DETECTION_RANGE);
	}
	public void setMsdResultDetectionRange(String msdResultDetectionRange) {
		setField(MSD_RESULT_DETECTION_RANGE, msdResultDetectionRange);
	}
	public Double getMsdResultDilution() {
		return (Double) getField(MSD_RESULT_DILUTION);
	}
	public void setMsdResultDilution(Double msdResultDilution) {
		setField(MSD_RESULT_DILUTION, msdResultDilution);
	}
	/**
	 * Returns Excluded as a String, not a Boolean. Callers compare the text themselves.
	 */
	public String getMsdResultExcluded() {
		return (String) getField(MSD_RESULT_EXCLUDED);
	}
	public void setMsdResultExcluded(String msdResultExcluded) {
		setField(MSD_RESULT_EXCLUDED, msdResultExcluded);
	}
	public Double getMsdResultFitStatisticRSquared() {
		return (Double) getField(MSD_RESULT_FIT_STATISTIC_RSQUARED);
	}
	public void setMsdResultFitStatisticRSquared(
			Double msdResultFitStatisticRSquared) {
		setField(MSD_RESULT_FIT_STATISTIC_RSQUARED, msdResultFitStatisticRSquared);
	}
	public Double getMsdResultMean() {
		return (Double) getField(MSD_RESULT_MEAN);
	}
	public void setMsdResultMean(Double msdResultMean) {
		setField(MSD_RESULT_MEAN, msdResultMean);
	}
	public Double getMsdResultPercentRecovery() {
		return (Double) getField(MSD_RESULT_PERCENT_RECOVERY);
	}
	public void setMsdResultPercentRecovery(Double msdResultPercentRecovery) {
		setField(MSD_RESULT_PERCENT_RECOVERY, msdResultPercentRecovery);
	}
	public Double getMsdResultPercentRecoveryMean() {
		return (Double) getField(MSD_RESULT_PERCENT_RECOVERY_MEAN);
	}
	public void setMsdResultPercentRecoveryMean(
			Double msdResultPercentRecoveryMean) {
		setField(MSD_RESULT_PERCENT_RECOVERY_MEAN, msdResultPercentRecoveryMean);
	}
	public String getMsdResultPlateName() {
		return (String) getField(MSD_RESULT_PLATE_NAME);
	}
	public void setMsdResultPlateName(String msdResultPlateName) {
		setField(MSD_RESULT_PLATE_NAME, msdResultPlateName);
	}
	public Long getMsdResultRecordId() {
		return (Long) getField(MSD_RESULT_RECORD_ID);
	}
	public Long getMsdResultRelatedParentRecordId() {
		return (Long) getField(MSD_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setMsdResultRelatedParentRecordId(
			Long msdResultRelatedParentRecordId) {
		setField(MSD_RESULT_RELATED_PARENT_RECORD_ID, msdResultRelatedParentRecordId);
	}
	public String getMsdResultSample() {
		return (String) getField(MSD_RESULT_SAMPLE);
	}
	public void setMsdResultSample(String msdResultSample) {
		setField(MSD_RESULT_SAMPLE, msdResultSample);
	}
	public String getMsdResultSampleDescription() {
		return (String) getField(MSD_RESULT_SAMPLE_DESCRIPTION);
	}
	public void setMsdResultSampleDescription(String msdResultSampleDescription) {
		setField(MSD_RESULT_SAMPLE_DESCRIPTION, msdResultSampleDescription);
	}
	public String getMsdResultSampleGroup() {
		return (String) getField(MSD_RESULT_SAMPLE_GROUP);
	}
	public void setMsdResultSampleGroup(String msdResultSampleGroup) {
		setField(MSD_RESULT_SAMPLE_GROUP, msdResultSampleGroup);
	}
	public Double getMsdResultSignalValue() {
		return (Double) getField(MSD_RESULT_SIGNAL_VALUE);
	}
	public void setMsdResultSignalValue(Double msdResultSignalValue) {
		setField(MSD_RESULT_SIGNAL_VALUE, msdResultSignalValue);
	}
	public String getMsdResultSpot() {
		return (String) getField(MSD_RESULT_SPOT);
	}
	public void setMsdResultSpot(String msdResultSpot) {
		setField(MSD_RESULT_SPOT, msdResultSpot);
	}
	public String getMsdResultVeloxLastModifiedBy() {
		return (String) getField(MSD_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getMsdResultVeloxLastModifiedDate() {
		return (Long) getField(MSD_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	public String getMsdResultWell() {
		return (String) getField(MSD_RESULT_WELL);
	}
	public void setMsdResultWell(String msdResultWell) {
		setField(MSD_RESULT_WELL, msdResultWell);
	}
	/**
	 * Casts to Integer. A Double signal value would throw here, so a signal stored by
	 * setMsdResultSignalValue cannot be read through this getter.
	 */
	public Integer getMsdSignal() {
		return (Integer) getField(MSD_SIGNAL);
	}
	public void setMsdSignal(Integer msdSignal) {
		setField(MSD_SIGNAL, msdSignal);
	}
	public Double getNH3AreaPercentTotal() {
		return (Double) getField(NH_3_AREA_PERCENT_TOTAL);
	}
	public void setNH3AreaPercentTotal(Double nH3AreaPercentTotal) {
		setField(NH_3_AREA_PERCENT_TOTAL, nH3AreaPercentTotal);
	}
	/**
	 * Boolean that can be null. Boolean.TRUE.equals on the result treats a missing flag as false.
	 */
	public Boolean getNH3IsFound() {
		return (Boolean) getField(NH_3_IS_FOUND);
	}
	public void setNH3IsFound(Boolean nH3IsFound) {
		setField(NH_3_IS_FOUND, nH3IsFound);
	}
	public Double getNH3RetentionTime() {
		return (Double) getField(NH_3_RETENTION_TIME);
	}
	public void setNH3RetentionTime(Double nH3RetentionTime) {
		setField(NH_3_RETENTION_TIME, nH3RetentionTime);
	}
	/**
	 * Reads the dotted A260 key of this block. getA260 reads the undotted "A260" key.
	 */
	public Double getNanodropResultA260() {
		return (Double) getField(NANODROP_RESULT_A_260);
	}
	public void setNanodropResultA260(Double nanodropResultA260) {
		setField(NANODROP_RESULT_A_260, nanodropResultA260);
	}
	public Double getNanodropResultA260230() {
		return (Double) getField(NANODROP_RESULT_A_260230);
	}
	public void setNanodropResultA260230(Double nanodropResultA260230) {
		setField(NANODROP_RESULT_A_260230, nanodropResultA260230);
	}
	public Double getNanodropResultA260280() {
		return (Double) getField(NANODROP_RESULT_A_260280);
	}
	public void setNanodropResultA260280(Double nanodropResultA260280) {
		setField(NANODROP_RESULT_A_260280, nanodropResultA260280);
	}
	public Double getNanodropResultA280() {
		return (Double) getField(NANODROP_RESULT_A_280);
	}
	public void setNanodropResultA280(Double nanodropResultA280) {
		setField(NANODROP_RESULT_A_280, nanodropResultA280);
	}
	public String getNanodropResultCreatedBy() {
		return (String) getField(NANODROP_RESULT_CREATED_BY);
	}
	public String getNanodropResultDataRecordName() {
		return (String) getField(NANODROP_RESULT_DATA_RECORD_NAME);
	}
	public Long getNanodropResultDateCreated() {
		return (Long) getField(NANODROP_RESULT_DATE_CREATED);
	}
	public Long getNanodropResultRecordId() {
		return (Long) getField(NANODROP_RESULT_RECORD_ID);
	}
	public Long getNanodropResultRelatedParentRecordId() {
		return (Long) getField(NANODROP_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setNanodropResultRelatedParentRecordId(
			Long nanodropResultRelatedParentRecordId) {
		setField(NANODROP_RESULT_RELATED_PARENT_RECORD_ID, nanodropResultRelatedParentRecordId);
	}
	public String getNanodropResultVeloxLastModifiedBy() {
		return (String) getField(NANODROP_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getNanodropResultVeloxLastModifiedDate() {
		return (Long) getField(NANODROP_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	public Double getNetWeight() {
		return (Double) getField(NET_WEIGHT);
	}
	public void setNetWeight(Double netWeight) {
		setField(NET_WEIGHT, netWeight);
	}
	public String getObservations() {
		return (String) getField(OBSERVATIONS);
	}
	public void setObservations(String observations) {
		setField(OBSERVATIONS, observations);
	}
	public String getOtherSampleId() {
		return (String) getField(OTHER_SAMPLE_ID);
	}
	public void setOtherSampleId(String otherSampleId) {
		setField(OTHER_SAMPLE_ID, otherSampleId);
	}
	public String getOverrideExplanation() {
		return (String) getField(OVERRIDE_EXPLANATION);
	}
	public void setOverrideExplanation(String overrideExplanation) {
		setField(OVERRIDE_EXPLANATION, overrideExplanation);
	}
	public String getOverrideUser() {
		return (String) getField(OVERRIDE_USER);
	}
	public void setOverrideUser(String overrideUser) {
		setField(OVERRIDE_USER, overrideUser);
	}
	public Double getPathlength() {
		return (Double) getField(PATHLENGTH);
	}
	public void setPathlength(Double pathlength) {
		setField(PATHLENGTH, pathlength);
	}
	public Double getPeakValue() {
		return (Double) getField(PEAK_VALUE);
	}
	public void setPeakValue(Double peakValue) {
		setField(PEAK_VALUE, peakValue);
	}
	public Double getPerRecoveryMean() {
		return (Double) getField(PER_RECOVERY_MEAN);
	}
	public void setPerRecoveryMean(Double perRecoveryMean) {
		setField(PER_RECOVERY_MEAN, perRecoveryMean);
	}
	public Double getPercentOfTotal() {
		return (Double) getField(PERCENT_OF_TOTAL);
	}
	public void setPercentOfTotal(Double percentOfTotal) {
		setField(PERCENT_OF_TOTAL, percentOfTotal);
	}
	/**
	 * String getter for the "PlateID" key. getMsdResultPlateName reads a different key.
	 */
	public String getPlateID() {
		return (String) getField(PLATE_ID);
	}
	public void setPlateID(String plateID) {
		setField(PLATE_ID, plateID);
	}
	public String getPosition() {
		return (String) getField(POSITION);
	}
	public void setPosition(String position) {
		setField(POSITION, position);
	}
	/**
	 * Returns a Double count. Callers needing an integer must round or truncate, for example with
	 * longValue, which turns 12.0 into 12.
	 */
	public Double getProbeCount() {
		return (Double) getField(PROBE_COUNT);
	}
	public void setProbeCount(Double probeCount) {
		setField(PROBE_COUNT, probeCount);
	}
	public String getProbeName() {
		return (String) getField(PROBE_NAME);
	}
	public void setProbeName(String probeName) {
		setField(PROBE_NAME, probeName);
	}
	/**
	 * String getter. No comparison against a fixed list of statuses happens here.
	 */
	public String getQCStatus() {
		return (String) getField(QCSTATUS);
	}
	public void setQCStatus(String qCStatus) {
		setField(QCSTATUS, qCStatus);
	}
	public String getQuantStudioGenotypingDatumCreatedBy() {
		return (String) getField(QUANT_STUDIO_GENOTYPING_DATUM_CREATED_BY);
	}
	public String getQuantStudioGenotypingDatumDataRecordName() {
		return (String) getField(QUANT_STUDIO_GENOTYPING_DATUM_DATA_RECORD_NAME);
	}
	public Long getQuantStudioGenotypingDatumDateCreated() {
		return (Long) getField(QUANT_STUDIO_GENOTYPING_DATUM_DATE_CREATED);
	}
	public String getQuantStudioGenotypingDatumGeneCall() {
		return (String) getField(QUANT_STUDIO_GENOTYPING_DATUM_GENE_CALL);
	}
	public void setQuantStudioGenotypingDatumGeneCall(
			String quantStudioGenotypingDatumGeneCall) {
		setField(QUANT_STUDIO_GENOTYPING_DATUM_GENE_CALL, quantStudioGenotypingDatumGeneCall);
	}
	public String getQuantStudioGenotypingDatumGeneSymbol() {
		return (String) getField(QUANT_STUDIO_GENOTYPING_DATUM_GENE_SYMBOL);
	}
	public void setQuantStudioGenotypingDatumGeneSymbol(
			String quantStudioGenotypingDatumGeneSymbol) {
		setField(QUANT_STUDIO_GENOTYPING_DATUM_GENE_SYMBOL, quantStudioGenotypingDatumGeneSymbol);
	}
	public String getQuantStudioGenotypingDatumNCBISNPReference() {
		return (String) getField(QUANT_STUDIO_GENOTYPING_DATUM_NCBISNPREFERENCE);
	}
	public void setQuantStudioGenotypingDatumNCBISNPReference(
			String quantStudioGenotypingDatumNCBISNPReference) {
		setField(QUANT_STUDIO_GENOTYPING_DATUM_NCBISNPREFERENCE, quantStudioGenotypingDatumNCBISNPReference);
	}
	public Long getQuantStudioGenotypingDatumRecordId() {
		return (Long) getField(QUANT_STUDIO_GENOTYPING_DATUM_RECORD_ID);
	}
	public Long getQuantStudioGenotypingDatumRelatedParentRecordId() {
		return (Long) getField(QUANT_STUDIO_GENOTYPING_DATUM_RELATED_PARENT_RECORD_ID);
	}
	public void setQuantStudioGenotypingDatumRelatedParentRecordId(
			Long quantStudioGenotypingDatumRelatedParentRecordId) {
		setField(QUANT_STUDIO_GENOTYPING_DATUM_RELATED_PARENT_RECORD_ID, quantStudioGenotypingDatumRelatedParentRecordId);
	}
	public String getQuantStudioGenotypingDatumVeloxLastModifiedBy() {
		return (String) getField(QUANT_STUDIO_GENOTYPING_DATUM_VELOX_LAST_MODIFIED_BY);
	}
	public Long getQuantStudioGenotypingDatumVeloxLastModifiedDate() {
		return (Long) getField(QUANT_STUDIO_GENOTYPING_DATUM_VELOX_LAST_MODIFIED_DATE);
	}
	public Double getQuantity() {
		return (Double) getField(QUANTITY);
	}
	public void setQuantity(Double quantity) {
		setField(QUANTITY, quantity);
	}
	public Double getQuantityMean() {
		return (Double) getField(QUANTITY_MEAN);
	}
	public void setQuantityMean(Double quantityMean) {
		setField(QUANTITY_MEAN, quantityMean);
	}
	public Double getQuantitySD() {
		return (Double) getField(QUANTITY_SD);
	}
	public void setQuantitySD(Double quantitySD) {
		setField(QUANTITY_SD, quantitySD);
	}
	public String getQuencher() {
		return (String) getField(QUENCHER);
	}
	public void setQuencher(String quencher) {
		setField(QUENCHER, quencher);
	}
	/**
	 * getRIN returns a Double, while getROI just below returns an Integer. They must be read into
	 * variables of matching types.
	 */
	public Double getRIN() {
		return (Double) getField(RIN);
	}
	public void setRIN(Double rIN) {
		setField(RIN, rIN);
	}
	/**
	 * Integer cast. A value stored as Long or Double under "ROI" throws ClassCastException.
	 */
	public Integer getROI() {
		return (Integer) getField(ROI);
	}
	public void setROI(Integer rOI) {
		setField(ROI, rOI);
	}
	/**
	 * Returns Ratio as text. Any numeric use requires parsing by the caller.
	 */
	public String getRatio() {
		return (String) getField(RATIO);
	}
	public void setRatio(String ratio) {
		setField(RATIO, ratio);
	}
	public Double getRawDataValue() {
		return (Double) getField(RAW_DATA_VALUE);
	}
	public void setRawDataValue(Double rawDataValue) {
		setField(RAW_DATA_VALUE, rawDataValue);
	}
	public String getReadA() {
		return (String) getField(READ_A);
	}
	public void setReadA(String readA) {
		setField(READ_A, readA);
	}
	public String getReadB() {
		return (String) getField(READ_B);
	}
	public void setReadB(String readB) {
		setField(READ_B, readB);
	}
	/**
	 * Undotted RelatedParentRecordId getter, a Long that can be null.
	 */
	public Long getRelatedParentRecordId() {
		return (Long) getField(RELATED_PARENT_RECORD_ID);
	}
	/**
	 * Writes the undotted parent id only. None of the dotted RelatedParentRecordId keys change
	 * through this call.
	 */
	public void setRelatedParentRecordId(Long relatedParentRecordId) {
		setField(RELATED_PARENT_RECORD_ID, relatedParentRecordId);
	}
	public String getReporter() {
		return (String) getField(REPORTER);
	}
	public void setReporter(String reporter) {
		setField(REPORTER, reporter);
	}
	public String getResults() {
		return (String) getField(RESULTS);
	}
	public void setResults(String results) {
		setField(RESULTS, results);
	}
	public String getRowPosition() {
		return (String) getField(ROW_POSITION);
	}
	public void setRowPosition(String rowPosition) {
		setField(ROW_POSITION, rowPosition);
	}
	public Double getSCIEXResultAnalytePeakArea() {
		return (Double) getField(SCIEXRESULT_ANALYTE_PEAK_AREA);
	}
	public void setSCIEXResultAnalytePeakArea(Double sCIEXResultAnalytePeakArea) {
		setField(SCIEXRESULT_ANALYTE_PEAK_AREA, sCIEXResultAnalytePeakArea);
	}
	public String getSCIEXResultAnalytePeakName() {
		return (String) getField(SCIEXRESULT_ANALYTE_PEAK_NAME);
	}
	public void setSCIEXResultAnalytePeakName(String sCIEXResultAnalytePeakName) {
		setField(SCIEXRESULT_ANALYTE_PEAK_NAME, sCIEXResultAnalytePeakName);
	}
	public Double getSCIEXResultCalculatedConcentration() {
		return (Double) getField(SCIEXRESULT_CALCULATED_CONCENTRATION);
	}
	public void setSCIEXResultCalculatedConcentration(
			Double sCIEXResultCalculatedConcentration) {
		setField(SCIEXRESULT_CALCULATED_CONCENTRATION, sCIEXResultCalculatedConcentration);
	}
	public String getSCIEXResultCreatedBy() {
		return (String) getField(SCIEXRESULT_CREATED_BY);
	}
	public String getSCIEXResultDataRecordName() {
		return (String) getField(SCIEXRESULT_DATA_RECORD_NAME);
	}
	public Long getSCIEXResultDateCreated() {
		return (Long) getField(SCIEXRESULT_DATE_CREATED);
	}
	public Double getSCIEXResultISPeakArea() {
		return (Double) getField(SCIEXRESULT_ISPEAK_AREA);
	}
	public void setSCIEXResultISPeakArea(Double sCIEXResultISPeakArea) {
		setField(SCIEXRESULT_ISPEAK_AREA, sCIEXResultISPeakArea);
	}
	public Long getSCIEXResultRecordId() {
		return (Long) getField(SCIEXRESULT_RECORD_ID);
	}
	public Long getSCIEXResultRelatedParentRecordId() {
		return (Long) getField(SCIEXRESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setSCIEXResultRelatedParentRecordId(
			Long sCIEXResultRelatedParentRecordId) {
		setField(SCIEXRESULT_RELATED_PARENT_RECORD_ID, sCIEXResultRelatedParentRecordId);
	}
	public String getSCIEXResultVeloxLastModifiedBy() {
		return (String) getField(SCIEXRESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getSCIEXResultVeloxLastModifiedDate() {
		return (Long) getField(SCIEXRESULT_VELOX_LAST_MODIFIED_DATE);
	}
	public Double getSQMean() {
		return (Double) getField(SQMEAN);
	}
	public void setSQMean(Double sQMean) {
		setField(SQMEAN, sQMean);
	}
	public Double getSQStdDev() {
		return (Double) getField(SQSTD_DEV);
	}
	public void setSQStdDev(Double sQStdDev) {
		setField(SQSTD_DEV, sQStdDev);
	}
	/**
	 * String getter for the final status key, independent of getQCStatus.
	 */
	public String getSampleFinalQCStatus() {
		return (String) getField(SAMPLE_FINAL_QCSTATUS);
	}
	public void setSampleFinalQCStatus(String sampleFinalQCStatus) {
		setField(SAMPLE_FINAL_QCSTATUS, sampleFinalQCStatus);
	}
	public String getSampleId() {
		return (String) getField(SAMPLE_ID);
	}
	public void setSampleId(String sampleId) {
		setField(SAMPLE_ID, sampleId);
	}
	public String getSegmentName() {
		return (String) getField(SEGMENT_NAME);
	}
	public void setSegmentName(String segmentName) {
		setField(SEGMENT_NAME, segmentName);
	}
	public String getSiriusWeigherResultCreatedBy() {
		return (String) getField(SIRIUS_WEIGHER_RESULT_CREATED_BY);
	}
	public String getSiriusWeigherResultDataRecordName() {
		return (String) getField(SIRIUS_WEIGHER_RESULT_DATA_RECORD_NAME);
	}
	public Long getSiriusWeigherResultDateCreated() {
		return (Long) getField(SIRIUS_WEIGHER_RESULT_DATE_CREATED);
	}
	/**
	 * Reads the dotted GrossWeight key. Net and tare are read by their own getters and not
	 * computed from this one.
	 */
	public Double getSiriusWeigherResultGrossWeight() {
		return (Double) getField(SIRIUS_WEIGHER_RESULT_GROSS_WEIGHT);
	}
	public void setSiriusWeigherResultGrossWeight(
			Double siriusWeigherResultGrossWeight) {
		setField(SIRIUS_WEIGHER_RESULT_GROSS_WEIGHT, siriusWeigherResultGrossWeight);
	}
	public Double getSiriusWeigherResultNetWeight() {
		return (Double) getField(SIRIUS_WEIGHER_RESULT_NET_WEIGHT);
	}
	public void setSiriusWeigherResultNetWeight(
			Double siriusWeigherResultNetWeight) {
		setField(SIRIUS_WEIGHER_RESULT_NET_WEIGHT, siriusWeigherResultNetWeight);
	}
	public Long getSiriusWeigherResultRecordId() {
		return (Long) getField(SIRIUS_WEIGHER_RESULT_RECORD_ID);
	}
	public Long getSiriusWeigherResultRelatedParentRecordId() {
		return (Long) getField(SIRIUS_WEIGHER_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setSiriusWeigherResultRelatedParentRecordId(
			Long siriusWeigherResultRelatedParentRecordId) {
		setField(SIRIUS_WEIGHER_RESULT_RELATED_PARENT_RECORD_ID, siriusWeigherResultRelatedParentRecordId);
	}
	public Double getSiriusWeigherResultTareWeight() {
		return (Double) getField(SIRIUS_WEIGHER_RESULT_TARE_WEIGHT);
	}
	public void setSiriusWeigherResultTareWeight(
			Double siriusWeigherResultTareWeight) {
		setField(SIRIUS_WEIGHER_RESULT_TARE_WEIGHT, siriusWeigherResultTareWeight);
	}
	public String getSiriusWeigherResultVeloxLastModifiedBy() {
		return (String) getField(SIRIUS_WEIGHER_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getSiriusWeigherResultVeloxLastModifiedDate() {
		return (Long) getField(SIRIUS_WEIGHER_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	/**
	 * Returns one Double, so any distribution detail beyond a single number is not available
	 * through this accessor.
	 */
	public Double getSizeDistribution() {
		return (Double) getField(SIZE_DISTRIBUTION);
	}
	public void setSizeDistribution(Double sizeDistribution) {
		setField(SIZE_DISTRIBUTION, sizeDistribution);
	}
	public Double getStartingQuantitySQ() {
		return (Double) getField(STARTING_QUANTITY_SQ);
	}
	public void setStartingQuantitySQ(Double startingQuantitySQ) {
		setField(STARTING_QUANTITY_SQ, startingQuantitySQ);
	}
	public Double getTFAAreaPercentTotal() {
		return (Double) getField(TFAAREA_PERCENT_TOTAL);
	}
	public void setTFAAreaPercentTotal(Double tFAAreaPercentTotal) {
		setField(TFAAREA_PERCENT_TOTAL, tFAAreaPercentTotal);
	}
	/**
	 * Undotted Boolean flag, separate from getFracTFAIsFound. Both can return null.
	 */
	public Boolean getTFAIsFound() {
		return (Boolean) getField(TFAIS_FOUND);
	}
	public void setTFAIsFound(Boolean tFAIsFound) {
		setField(TFAIS_FOUND, tFAIsFound);
	}
	public Double getTFARetentionTime() {
		return (Double) getField(TFARETENTION_TIME);
	}
	public void setTFARetentionTime(Double tFARetentionTime) {
		setField(TFARETENTION_TIME, tFARetentionTime);
	}
	public String getTableEntryName() {
		return (String) getField(TABLE_ENTRY_NAME);
	}
	public void setTableEntryName(String tableEntryName) {
		setField(TABLE_ENTRY_NAME, tableEntryName);
	}
	public Double getTapeStationResultArea() {
		return (Double) getField(TAPE_STATION_RESULT_AREA);
	}
	public void setTapeStationResultArea(Double tapeStationResultArea) {
		setField(TAPE_STATION_RESULT_AREA, tapeStationResultArea);
	}
	public Double getTapeStationResultAvgBPSize() {
		return (Double) getField(TAPE_STATION_RESULT_AVG_BPSIZE);
	}
	public void setTapeStationResultAvgBPSize(Double tapeStationResultAvgBPSize) {
		setField(TAPE_STATION_RESULT_AVG_BPSIZE, tapeStationResultAvgBPSize);
	}
	public String getTapeStationResultCreatedBy() {
		return (String) getField(TAPE_STATION_RESULT_CREATED_BY);
	}
	public String getTapeStationResultDataRecordName() {
		return (String) getField(TAPE_STATION_RESULT_DATA_RECORD_NAME);
	}
	public Long getTapeStationResultDateCreated() {
		return (Long) getField(TAPE_STATION_RESULT_DATE_CREATED);
	}
	public Double getTapeStationResultMolarity() {
		return (Double) getField(TAPE_STATION_RESULT_MOLARITY);
	}
	public void setTapeStationResultMolarity(Double tapeStationResultMolarity) {
		setField(TAPE_STATION_RESULT_MOLARITY, tapeStationResultMolarity);
	}
	public String getTapeStationResultMolarityUnits() {
		return (String) getField(TAPE_STATION_RESULT_MOLARITY_UNITS);
	}
	public void setTapeStationResultMolarityUnits(
			String tapeStationResultMolarityUnits) {
		setField(TAPE_STATION_RESULT_MOLARITY_UNITS, tapeStationResultMolarityUnits);
	}
	public String getTapeStationResultPeakRegionIdentifier() {
		return (String) getField(TAPE_STATION_RESULT_PEAK_REGION_IDENTIFIER);
	}
	public void setTapeStationResultPeakRegionIdentifier(
			String tapeStationResultPeakRegionIdentifier) {
		setField(TAPE_STATION_RESULT_PEAK_REGION_IDENTIFIER, tapeStationResultPeakRegionIdentifier);
	}
	public Long getTapeStationResultRecordId() {
		return (Long) getField(TAPE_STATION_RESULT_RECORD_ID);
	}
	public Long getTapeStationResultRelatedParentRecordId() {
		return (Long) getField(TAPE_STATION_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setTapeStationResultRelatedParentRecordId(
			Long tapeStationResultRelatedParentRecordId) {
		setField(TAPE_STATION_RESULT_RELATED_PARENT_RECORD_ID, tapeStationResultRelatedParentRecordId);
	}
	public String getTapeStationResultVeloxLastModifiedBy() {
		return (String) getField(TAPE_STATION_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getTapeStationResultVeloxLastModifiedDate() {
		return (Long) getField(TAPE_STATION_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	public Double getTareWeight() {
		return (Double) getField(TARE_WEIGHT);
	}
	public void setTareWeight(Double tareWeight) {
		setField(TARE_WEIGHT, tareWeight);
	}
	public String getTargetName() {
		return (String) getField(TARGET_NAME);
	}
	public void setTargetName(String targetName) {
		setField(TARGET_NAME, targetName);
	}
	public String getTask() {
		return (String) getField(TASK);
	}
	public void setTask(String task) {
		setField(TASK, task);
	}
	public Double getTimeCorrectedArea() {
		return (Double) getField(TIME_CORRECTED_AREA);
	}
	public void setTimeCorrectedArea(Double timeCorrectedArea) {
		setField(TIME_CORRECTED_AREA, timeCorrectedArea);
	}
	/**
	 * Integer getter paired with getFromTime. No check that the end value is at least the start
	 * value happens here.
	 */
	public Integer getToTime() {
		return (Integer) getField(TO_TIME);
	}
	public void setToTime(Integer toTime) {
		setField(TO_TIME, toTime);
	}
	public Double getTotalConcentration() {
		return (Double) getField(TOTAL_CONCENTRATION);
	}
	public void setTotalConcentration(Double totalConcentration) {
		setField(TOTAL_CONCENTRATION, totalConcentration);
	}
	public Double getTubeVolume() {
		return (Double) getField(TUBE_VOLUME);
	}
	public void setTubeVolume(Double tubeVolume) {
		setField(TUBE_VOLUME, tubeVolume);
	}
	/**
	 * Read-only String for the undotted last-modified-by key.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}
	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}
	public Double getViCellAspirateCycles() {
		return (Double) getField(VI_CELL_ASPIRATE_CYCLES);
	}
	public void setViCellAspirateCycles(Double viCellAspirateCycles) {
		setField(VI_CELL_ASPIRATE_CYCLES, viCellAspirateCycles);
	}
	public Double getViCellAvgBg() {
		return (Double) getField(VI_CELL_AVG_BG);
	}
	public void setViCellAvgBg(Double viCellAvgBg) {
		setField(VI_CELL_AVG_BG, viCellAvgBg);
	}
	public Double getViCellAvgCellsImg() {
		return (Double) getField(VI_CELL_AVG_CELLS_IMG);
	}
	public void setViCellAvgCellsImg(Double viCellAvgCellsImg) {
		setField(VI_CELL_AVG_CELLS_IMG, viCellAvgCellsImg);
	}
	public Double getViCellAvgCirc() {
		return (Double) getField(VI_CELL_AVG_CIRC);
	}
	public void setViCellAvgCirc(Double viCellAvgCirc) {
		setField(VI_CELL_AVG_CIRC, viCellAvgCirc);
	}
	public Double getViCellAvgDiam() {
		return (Double) getField(VI_CELL_AVG_DIAM);
	}
	public void setViCellAvgDiam(Double viCellAvgDiam) {
		setField(VI_CELL_AVG_DIAM, viCellAvgDiam);
	}
	public String getViCellComment() {
		return (String) getField(VI_CELL_COMMENT);
	}
	public void setViCellComment(String viCellComment) {
		setField(VI_CELL_COMMENT, viCellComment);
	}
	public Long getViCellDateTime() {
		return (Long) getField(VI_CELL_DATE_TIME);
	}
	public void setViCellDateTime(Long viCellDateTime) {
		setField(VI_CELL_DATE_TIME, viCellDateTime);
	}
	public String getViCellFileName() {
		return (String) getField(VI_CELL_FILE_NAME);
	}
	public void setViCellFileName(String viCellFileName) {
		setField(VI_CELL_FILE_NAME, viCellFileName);
	}
	/**
	 * Casts to Double even though the key holds an image count, so a value of 50 comes back as
	 * 50.0.
	 */
	public Double getViCellImgs() {
		return (Double) getField(VI_CELL_IMGS);
	}
	public void setViCellImgs(Double viCellImgs) {
		setField(VI_CELL_IMGS, viCellImgs);
	}
	public Double getViCellMaxDiam() {
		return (Double) getField(VI_CELL_MAX_DIAM);
	}
	public void setViCellMaxDiam(Double viCellMaxDiam) {
		setField(VI_CELL_MAX_DIAM, viCellMaxDiam);
	}
	public Double getViCellMinCir() {
		return (Double) getField(VI_CELL_MIN_CIR);
	}
	public void setViCellMinCir(Double viCellMinCir) {
		setField(VI_CELL_MIN_CIR, viCellMinCir);
	}
	public Double getViCellMinDiam() {
		return (Double) getField(VI_CELL_MIN_DIAM);
	}
	public void setViCellMinDiam(Double viCellMinDiam) {
		setField(VI_CELL_MIN_DIAM, viCellMinDiam);
	}
	public Double getViCellResultAspirateCycles() {
		return (Double) getField(VI_CELL_RESULT_ASPIRATE_CYCLES);
	}
	public void setViCellResultAspirateCycles(Double viCellResultAspirateCycles) {
		setField(VI_CELL_RESULT_ASPIRATE_CYCLES, viCellResultAspirateCycles);
	}
	public Double getViCellResultAvgBg() {
		return (Double) getField(VI_CELL_RESULT_AVG_BG);
	}
	public void setViCellResultAvgBg(Double viCellResultAvgBg) {
		setField(VI_CELL_RESULT_AVG_BG, viCellResultAvgBg);
	}
	public Double getViCellResultAvgCellsImg() {
		return (Double) getField(VI_CELL_RESULT_AVG_CELLS_IMG);
	}
	public void setViCellResultAvgCellsImg(Double viCellResultAvgCellsImg) {
		setField(VI_CELL_RESULT_AVG_CELLS_IMG, viCellResultAvgCellsImg);
	}
	public Double getViCellResultAvgCirc() {
		return (Double) getField(VI_CELL_RESULT_AVG_CIRC);
	}
	public void setViCellResultAvgCirc(Double viCellResultAvgCirc) {
		setField(VI_CELL_RESULT_AVG_CIRC, viCellResultAvgCirc);
	}
	public Double getViCellResultAvgDiam() {
		return (Double) getField(VI_CELL_RESULT_AVG_DIAM);
	}
	public void setViCellResultAvgDiam(Double viCellResultAvgDiam) {
		setField(VI_CELL_RESULT_AVG_DIAM, viCellResultAvgDiam);
	}
	/**
	 * Reads the dotted CellType key. getViCellType reads the undotted "ViCellType" key instead.
	 */
	public String getViCellResultCellType() {
		return (String) getField(VI_CELL_RESULT_CELL_TYPE);
	}
	public void setViCellResultCellType(String viCellResultCellType) {
		setField(VI_CELL_RESULT_CELL_TYPE, viCellResultCellType);
	}
	public String getViCellResultComment() {
		return (String) getField(VI_CELL_RESULT_COMMENT);
	}
	public void setViCellResultComment(String viCellResultComment) {
		setField(VI_CELL_RESULT_COMMENT, viCellResultComment);
	}
	public String getViCellResultCreatedBy() {
		return (String) getField(VI_CELL_RESULT_CREATED_BY);
	}
	public String getViCellResultDataRecordName() {
		return (String) getField(VI_CELL_RESULT_DATA_RECORD_NAME);
	}
	public Long getViCellResultDateCreated() {
		return (Long) getField(VI_CELL_RESULT_DATE_CREATED);
	}
	public Long getViCellResultDateTime() {
		return (Long) getField(VI_CELL_RESULT_DATE_TIME);
	}
	public void setViCellResultDateTime(Long viCellResultDateTime) {
		setField(VI_CELL_RESULT_DATE_TIME, viCellResultDateTime);
	}
	public String getViCellResultFileName() {
		return (String) getField(VI_CELL_RESULT_FILE_NAME);
	}
	public void setViCellResultFileName(String viCellResultFileName) {
		setField(VI_CELL_RESULT_FILE_NAME, viCellResultFileName);
	}
	public Double getViCellResultImgs() {
		return (Double) getField(VI_CELL_RESULT_IMGS);
	}
	public void setViCellResultImgs(Double viCellResultImgs) {
		setField(VI_CELL_RESULT_IMGS, viCellResultImgs);
	}
	public Double getViCellResultMaxDiam() {
		return (Double) getField(VI_CELL_RESULT_MAX_DIAM);
	}
	public void setViCellResultMaxDiam(Double viCellResultMaxDiam) {
		setField(VI_CELL_RESULT_MAX_DIAM, viCellResultMaxDiam);
	}
	public Double getViCellResultMinCir() {
		return (Double) getField(VI_CELL_RESULT_MIN_CIR);
	}
	public void setViCellResultMinCir(Double viCellResultMinCir) {
		setField(VI_CELL_RESULT_MIN_CIR, viCellResultMinCir);
	}
	public Double getViCellResultMinDiam() {
		return (Double) getField(VI_CELL_RESULT_MIN_DIAM);
	}
	public void setViCellResultMinDiam(Double viCellResultMinDiam) {
		setField(VI_CELL_RESULT_MIN_DIAM, viCellResultMinDiam);
	}
	public Long getViCellResultRecordId() {
		return (Long) getField(VI_CELL_RESULT_RECORD_ID);
	}
	public Long getViCellResultRelatedParentRecordId() {
		return (Long) getField(VI_CELL_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setViCellResultRelatedParentRecordId(
			Long viCellResultRelatedParentRecordId) {
		setField(VI_CELL_RESULT_RELATED_PARENT_RECORD_ID, viCellResultRelatedParentRecordId);
	}
	public Double getViCellResultTotalCells() {
		return (Double) getField(VI_CELL_RESULT_TOTAL_CELLS);
	}
	public void setViCellResultTotalCells(Double viCellResultTotalCells) {
		setField(VI_CELL_RESULT_TOTAL_CELLS, viCellResultTotalCells);
	}
	public Double getViCellResultTotalCellsMl() {
		return (Double) getField(VI_CELL_RESULT_TOTAL_CELLS_ML);
	}
	public void setViCellResultTotalCellsMl(Double viCellResultTotalCellsMl) {
		setField(VI_CELL_RESULT_TOTAL_CELLS_ML, viCellResultTotalCellsMl);
	}
	public String getViCellResultVeloxLastModifiedBy() {
		return (String) getField(VI_CELL_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getViCellResultVeloxLastModifiedDate() {
		return (Long) getField(VI_CELL_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	public Double getViCellResultViability() {
		return (Double) getField(VI_CELL_RESULT_VIABILITY);
	}
	public void setViCellResultViability(Double viCellResultViability) {
		setField(VI_CELL_RESULT_VIABILITY, viCellResultViability);
	}
	public Double getViCellResultViableCells() {
		return (Double) getField(VI_CELL_RESULT_VIABLE_CELLS);
	}
	public void setViCellResultViableCells(Double viCellResultViableCells) {
		setField(VI_CELL_RESULT_VIABLE_CELLS, viCellResultViableCells);
	}
	public Double getViCellResultViableCellsMl() {
		return (Double) getField(VI_CELL_RESULT_VIABLE_CELLS_ML);
	}
	public void setViCellResultViableCellsMl(Double viCellResultViableCellsMl) {
		setField(VI_CELL_RESULT_VIABLE_CELLS_ML, viCellResultViableCellsMl);
	}
	public Double getViCellTotalCells() {
		return (Double) getField(VI_CELL_TOTAL_CELLS);
	}
	public void setViCellTotalCells(Double viCellTotalCells) {
		setField(VI_CELL_TOTAL_CELLS, viCellTotalCells);
	}
	public Double getViCellTotalCellsMl() {
		return (Double) getField(VI_CELL_TOTAL_CELLS_ML);
	}
	public void setViCellTotalCellsMl(Double viCellTotalCellsMl) {
		setField(VI_CELL_TOTAL_CELLS_ML, viCellTotalCellsMl);
	}
	/**
	 * String getter for the undotted cell-type key of the ViCell set.
	 */
	public String getViCellType() {
		return (String) getField(VI_CELL_TYPE);
	}
	public void setViCellType(String viCellType) {
		setField(VI_CELL_TYPE, viCellType);
	}
	public Double getViCellViability() {
		return (Double) getField(VI_CELL_VIABILITY);
	}
	public void setViCellViability(Double viCellViability) {
		setField(VI_CELL_VIABILITY, viCellViability);
	}
	public Double getViCellViableCells() {
		return (Double) getField(VI_CELL_VIABLE_CELLS);
	}
	public void setViCellViableCells(Double viCellViableCells) {
		setField(VI_CELL_VIABLE_CELLS, viCellViableCells);
	}
	public Double getViCellViableCellsMl() {
		return (Double) getField(VI_CELL_VIABLE_CELLS_ML);
	}
	public void setViCellViableCellsMl(Double viCellViableCellsMl) {
		setField(VI_CELL_VIABLE_CELLS_ML, viCellViableCellsMl);
	}
	public String getViiA7ResultCreatedBy() {
		return (String) getField(VII_A_7_RESULT_CREATED_BY);
	}
	/**
	 * Reads the Ct key under this block's prefix, which is separate from the undotted "Ct" and the
	 * other dotted Ct.
	 */
	public Double getViiA7ResultCt() {
		return (Double) getField(VII_A_7_RESULT_CT);
	}
	public void setViiA7ResultCt(Double viiA7ResultCt) {
		setField(VII_A_7_RESULT_CT, viiA7ResultCt);
	}
	public Double getViiA7ResultCtMean() {
		return (Double) getField(VII_A_7_RESULT_CT_MEAN);
	}
	public void setViiA7ResultCtMean(Double viiA7ResultCtMean) {
		setField(VII_A_7_RESULT_CT_MEAN, viiA7ResultCtMean);
	}
	public Double getViiA7ResultCtSD() {
		return (Double) getField(VII_A_7_RESULT_CT_SD);
	}
	public void setViiA7ResultCtSD(Double viiA7ResultCtSD) {
		setField(VII_A_7_RESULT_CT_SD, viiA7ResultCtSD);
	}
	public String getViiA7ResultDataRecordName() {
		return (String) getField(VII_A_7_RESULT_DATA_RECORD_NAME);
	}
	public Long getViiA7ResultDateCreated() {
		return (Long) getField(VII_A_7_RESULT_DATE_CREATED);
	}
	public Double getViiA7ResultQuantity() {
		return (Double) getField(VII_A_7_RESULT_QUANTITY);
	}
	public void setViiA7ResultQuantity(Double viiA7ResultQuantity) {
		setField(VII_A_7_RESULT_QUANTITY, viiA7ResultQuantity);
	}
	public Long getViiA7ResultRecordId() {
		return (Long) getField(VII_A_7_RESULT_RECORD_ID);
	}
	public Long getViiA7ResultRelatedParentRecordId() {
		return (Long) getField(VII_A_7_RESULT_RELATED_PARENT_RECORD_ID);
	}
	public void setViiA7ResultRelatedParentRecordId(
			Long viiA7ResultRelatedParentRecordId) {
		setField(VII_A_7_RESULT_RELATED_PARENT_RECORD_ID, viiA7ResultRelatedParentRecordId);
	}
	public String getViiA7ResultVeloxLastModifiedBy() {
		return (String) getField(VII_A_7_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	public Long getViiA7ResultVeloxLastModifiedDate() {
		return (Long) getField(VII_A_7_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
	public String getWellPosition() {
		return (String) getField(WELL_POSITION);
	}
	public void setWellPosition(String wellPosition) {
		setField(WELL_POSITION, wellPosition);
	}
	/**
	 * Read-only String. Its accessor name keeps the lowercase n of its key prefix.
	 */
	public String getnCounterResultCreatedBy() {
		return (String) getField(N_COUNTER_RESULT_CREATED_BY);
	}
	public String getnCounterResultDataRecordName() {
		return (String) getField(N_COUNTER_RESULT_DATA_RECORD_NAME);
	}
	public Long getnCounterResultDateCreated() {
		return (Long) getField(N_COUNTER_RESULT_DATE_CREATED);
	}
	/**
	 * Double getter for the dotted ProbeCount key, which is separate from getProbeCount's undotted
	 * key.
	 */
	public Double getnCounterResultProbeCount() {
		return (Double) getField(N_COUNTER_RESULT_PROBE_COUNT);
	}
	public void setnCounterResultProbeCount(Double nCounterResultProbeCount) {
		setField(N_COUNTER_RESULT_PROBE_COUNT, nCounterResultProbeCount);
	}
	public String getnCounterResultProbeName() {
		return (String) getField(N_COUNTER_RESULT_PROBE_NAME);
	}
	public void setnCounterResultProbeName(String nCounterResultProbeName) {
		setField(N_COUNTER_RESULT_PROBE_NAME, nCounterResultProbeName);
	}
	public Long getnCounterResultRecordId() {
		return (Long) getField(N_COUNTER_RESULT_RECORD_ID);
	}
	public Long getnCounterResultRelatedParentRecordId() {
		return (Long) getField(N_COUNTER_RESULT_RELATED_PARENT_RECORD_ID);
	}
	/**
	 * Takes a Long parent id. The int literal 3 does not compile here, while 3L does.
	 */
	public void setnCounterResultRelatedParentRecordId(
			Long nCounterResultRelatedParentRecordId) {
		setField(N_COUNTER_RESULT_RELATED_PARENT_RECORD_ID, nCounterResultRelatedParentRecordId);
	}
	public String getnCounterResultVeloxLastModifiedBy() {
		return (String) getField(N_COUNTER_RESULT_VELOX_LAST_MODIFIED_BY);
	}
	/**
	 * Read-only Long, returned exactly as getField supplies it, with no date conversion.
	 */
	public Long getnCounterResultVeloxLastModifiedDate() {
		return (Long) getField(N_COUNTER_RESULT_VELOX_LAST_MODIFIED_DATE);
	}
}
