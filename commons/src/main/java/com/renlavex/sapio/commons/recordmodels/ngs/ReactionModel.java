/*
 * Wraps a RecordModel as the Reaction data type and exposes both its own columns and keys that
 * start with the Molecule. prefix. The prefixed keys are passed to the inherited getField and
 * setField unchanged, as single dotted strings, so this class does not resolve them itself. Each
 * getter casts to String, Long, Integer or Double; null passes through the cast, and a value of
 * another type throws ClassCastException. Most columns have both a getter and a setter. CreatedBy,
 * DataRecordName, DateCreated, Molecule.RecordId, Molecule.DateCreated, Molecule.CreatedBy and
 * Molecule.DataRecordName have only getters.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * An ExemplarDataTypeModel. Represents the Reaction table. Retrieves column
 * values to the wrapped RecordModel.
 */
@ExemplarDataTypeModel(dataTypeName = "Reaction")
public class ReactionModel extends AbstractRecordModelWrapper {
	/**
	 * Holds the same text as the annotation's dataTypeName, but the two are separate literals, so
	 * renaming the type means changing both.
	 */
	public static final String DATA_TYPE_NAME = "Reaction";

	/**
	 * Each constant below is a key passed verbatim to getField or setField. Keys with the
	 * Molecule. prefix are single dotted strings, not nested lookups done in this class.
	 */
	public static final String PRODUCTS = "Products";
	/**
	 * Constant names follow the key: the dot becomes a double underscore, and an underscore
	 * already in the key becomes a triple one, so Molecule.ChEBI_ID maps to MOLECULE__CH_EBI___ID.
	 */
	public static final String MOLECULE__CH_EBI___ID = "Molecule.ChEBI_ID";
	public static final String RENDER = "Render";
	/**
	 * Several prefixed keys repeat an unprefixed column name, such as RecordId, DateCreated,
	 * SMILES and SubstanceName. The two forms are different strings, and each accessor reads only
	 * the one it names.
	 */
	public static final String MOLECULE__RECORD_ID = "Molecule.RecordId";
	public static final String MOLECULE__MOL_WEIGHT = "Molecule.MolWeight";
	public static final String MOLECULE__YIELD_PERCENTAGE = "Molecule.YieldPercentage";
	public static final String FORMULA = "Formula";
	public static final String MOLECULE__SUBSTANCE_NAME = "Molecule.SubstanceName";
	public static final String MOLECULE__CONJUGATE = "Molecule.Conjugate";
	public static final String MOLECULE__MOLAR_MASS = "Molecule.MolarMass";
	public static final String MOLECULE__CONC_WARHEAD = "Molecule.ConcWarhead";
	public static final String MOLECULE__DATE_CREATED = "Molecule.DateCreated";
	public static final String MOLECULE__JCHEM_ID = "Molecule.JchemId";
	public static final String CREATED_BY = "CreatedBy";
	public static final String MOLECULE__DONOR_COUNT = "Molecule.DonorCount";
	public static final String MOLECULE__REACTION_COEFFICIENT = "Molecule.ReactionCoefficient";
	public static final String MOLECULE__DCNUMBER = "Molecule.DCNumber";
	public static final String MOLECULE__SUPPLIER_NAME = "Molecule.SupplierName";
	public static final String MOLECULE__SMILES = "Molecule.SMILES";
	public static final String MOLECULE__RENDER = "Molecule.Render";
	public static final String MOLECULE__VELOX_LAST_MODIFIED_BY = "Molecule.VeloxLastModifiedBy";
	public static final String MOLECULE__CREATED_BY = "Molecule.CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String REACTANTS = "Reactants";
	public static final String MOLECULE__SMALL_MOLECULAR_INHIBITOR = "Molecule.SmallMolecularInhibitor";
	public static final String MOLECULE__FORMULA = "Molecule.Formula";
	public static final String MOLECULE__SCIENTIST_EMAIL = "Molecule.ScientistEmail";
	public static final String MOLECULE__DILUTION_FACTOR = "Molecule.DilutionFactor";
	public static final String MOLECULE__VELOX_LAST_MODIFIED_DATE = "Molecule.VeloxLastModifiedDate";
	public static final String MOLECULE__GENERATE_NAME = "Molecule.GenerateName";
	public static final String MOLECULE__ACTUAL_YIELD = "Molecule.ActualYield";
	public static final String MOLECULE__LINKER = "Molecule.Linker";
	public static final String DATE_CREATED = "DateCreated";
	public static final String REACTION_COEFFICIENT = "ReactionCoefficient";
	public static final String MOLECULE__ADCCONC_INCUBATION_LABELED = "Molecule.ADCConcIncubationLabeled";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String MOLECULE__PEPTIDE_STRING = "Molecule.PeptideString";
	public static final String RECORD_ID = "RecordId";
	public static final String MOLECULE__BARCODE = "Molecule.Barcode";
	public static final String SUBSTANCE_NAME = "SubstanceName";
	public static final String MOLECULE__COMPOUND_LOCATION = "Molecule.CompoundLocation";
	public static final String MOLECULE__DATA_RECORD_NAME = "Molecule.DataRecordName";
	public static final String MOLECULE__THEORETICAL_YIELD = "Molecule.TheoreticalYield";
	public static final String SMILES = "SMILES";
	public static final String MOLECULE__LAB_LOCATION = "Molecule.LabLocation";
	public static final String MOLECULE__ADCCONCENTRATION = "Molecule.ADCConcentration";
	public static final String GENERATE_NAME = "GenerateName";
	public static final String MOLECULE__LOG_PVALUE = "Molecule.LogPValue";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String MOLECULE__UNI_SUB_ID = "Molecule.UniSubId";
	public static final String MOLECULE__DAR = "Molecule.DAR";
	public static final String MOLECULE__CAS___NO = "Molecule.CAS_NO";
	public static final String MOLECULE__SCIENTIST_NAME = "Molecule.ScientistName";

	/**
	 * The constructor is protected, so only subclasses and code in this package can create the
	 * wrapper. The backing model goes to the superclass, whose getField and setField all accessors
	 * here use.
	 */
	protected ReactionModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getProducts() {
		return (String) getField(PRODUCTS);
	}

	public void setProducts(String Products) {
		setField(PRODUCTS, Products);
	}

	/**
	 * Accessor names keep the key's case and turn its dot into one underscore, so this pair reads
	 * and writes Molecule.ChEBI_ID.
	 */
	public String getMolecule_ChEBI_ID() {
		return (String) getField(MOLECULE__CH_EBI___ID);
	}

	public void setMolecule_ChEBI_ID(String Molecule__ChEBI_ID) {
		setField(MOLECULE__CH_EBI___ID, Molecule__ChEBI_ID);
	}

	public String getRender() {
		return (String) getField(RENDER);
	}

	public void setRender(String Render) {
		setField(RENDER, Render);
	}

	/**
	 * Only a getter is declared for Molecule.RecordId, so this wrapper reads the value but offers
	 * no way to change it.
	 */
	public Long getMolecule_RecordId() {
		return (Long) getField(MOLECULE__RECORD_ID);
	}

	/**
	 * Molecule.MolWeight and Molecule.MolarMass are distinct keys, each cast to Double, and
	 * nothing in this class keeps them in step.
	 */
	public Double getMolecule_MolWeight() {
		return (Double) getField(MOLECULE__MOL_WEIGHT);
	}

	public void setMolecule_MolWeight(Double Molecule__MolWeight) {
		setField(MOLECULE__MOL_WEIGHT, Molecule__MolWeight);
	}

	/**
	 * Returned as stored; nothing in this class computes it from Molecule.ActualYield or
	 * Molecule.TheoreticalYield.
	 */
	public Double getMolecule_YieldPercentage() {
		return (Double) getField(MOLECULE__YIELD_PERCENTAGE);
	}

	public void setMolecule_YieldPercentage(Double Molecule_YieldPercentage) {
		setField(MOLECULE__YIELD_PERCENTAGE, Molecule_YieldPercentage);
	}

	public String getFormula() {
		return (String) getField(FORMULA);
	}

	public void setFormula(String Formula) {
		setField(FORMULA, Formula);
	}

	/**
	 * Uses the string key Molecule.SubstanceName; getSubstanceName below reads the unprefixed
	 * column.
	 */
	public String getMolecule_SubstanceName() {
		return (String) getField(MOLECULE__SUBSTANCE_NAME);
	}

	public void setMolecule_SubstanceName(String Molecule__SubstanceName) {
		setField(MOLECULE__SUBSTANCE_NAME, Molecule__SubstanceName);
	}

	public String getMolecule_Conjugate() {
		return (String) getField(MOLECULE__CONJUGATE);
	}

	public void setMolecule_Conjugate(String Molecule_Conjugate) {
		setField(MOLECULE__CONJUGATE, Molecule_Conjugate);
	}

	public Double getMolecule_MolarMass() {
		return (Double) getField(MOLECULE__MOLAR_MASS);
	}

	public void setMolecule_MolarMass(Double Molecule__MolarMass) {
		setField(MOLECULE__MOLAR_MASS, Molecule__MolarMass);
	}

	public Double getMolecule_ConcWarhead() {
		return (Double) getField(MOLECULE__CONC_WARHEAD);
	}

	public void setMolecule_ConcWarhead(Double Molecule_ConcWarhead) {
		setField(MOLECULE__CONC_WARHEAD, Molecule_ConcWarhead);
	}

	/**
	 * Read-only here, like the top-level DateCreated, and the value is cast to Long.
	 */
	public Long getMolecule_DateCreated() {
		return (Long) getField(MOLECULE__DATE_CREATED);
	}

	/**
	 * Cast to Integer, so a stored Long or Double throws ClassCastException instead of converting.
	 * Unboxing a null result into an int throws NullPointerException.
	 */
	public Integer getMolecule_JchemId() {
		return (Integer) getField(MOLECULE__JCHEM_ID);
	}

	public void setMolecule_JchemId(Integer Molecule_JchemId) {
		setField(MOLECULE__JCHEM_ID, Molecule_JchemId);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	/**
	 * Cast to Integer, so a null result must not be unboxed into an int.
	 */
	public Integer getMolecule_DonorCount() {
		return (Integer) getField(MOLECULE__DONOR_COUNT);
	}

	public void setMolecule_DonorCount(Integer Molecule_DonorCount) {
		setField(MOLECULE__DONOR_COUNT, Molecule_DonorCount);
	}

	/**
	 * Cast to Integer, as is the top-level ReactionCoefficient below, while ReactionComponentModel
	 * reads its ReactionCoefficient as Double. A value stored as Double would make this cast
	 * throw.
	 */
	public Integer getMolecule_ReactionCoefficient() {
		return (Integer) getField(MOLECULE__REACTION_COEFFICIENT);
	}

	public void setMolecule_ReactionCoefficient(Integer Molecule_ReactionCoefficient) {
		setField(MOLECULE__REACTION_COEFFICIENT, Molecule_ReactionCoefficient);
	}

	public String getMolecule_DCNumber() {
		return (String) getField(MOLECULE__DCNUMBER);
	}

	public void setMolecule_DCNumber(String Molecule_DCNumber) {
		setField(MOLECULE__DCNUMBER, Molecule_DCNumber);
	}

	public String getMolecule_SupplierName() {
		return (String) getField(MOLECULE__SUPPLIER_NAME);
	}

	public void setMolecule_SupplierName(String Molecule_SupplierName) {
		setField(MOLECULE__SUPPLIER_NAME, Molecule_SupplierName);
	}

	public String getMolecule_SMILES() {
		return (String) getField(MOLECULE__SMILES);
	}

	public void setMolecule_SMILES(String Molecule_SMILES) {
		setField(MOLECULE__SMILES, Molecule_SMILES);
	}

	public String getMolecule_Render() {
		return (String) getField(MOLECULE__RENDER);
	}

	public void setMolecule_Render(String Molecule_Render) {
		setField(MOLECULE__RENDER, Molecule_Render);
	}

	/**
	 * Molecule.VeloxLastModifiedBy has a setter here, unlike Molecule.CreatedBy, which is
	 * getter-only.
	 */
	public String getMolecule_VeloxLastModifiedBy() {
		return (String) getField(MOLECULE__VELOX_LAST_MODIFIED_BY);
	}

	public void setMolecule_VeloxLastModifiedBy(String Molecule_VeloxLastModifiedBy) {
		setField(MOLECULE__VELOX_LAST_MODIFIED_BY, Molecule_VeloxLastModifiedBy);
	}

	public String getMolecule_CreatedBy() {
		return (String) getField(MOLECULE__CREATED_BY);
	}

	/**
	 * Getter only, as are CreatedBy and DateCreated of this type.
	 */
	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public String getReactants() {
		return (String) getField(REACTANTS);
	}

	public void setReactants(String Reactants) {
		setField(REACTANTS, Reactants);
	}

	/**
	 * Cast to Integer rather than Boolean, so the stored value must be an Integer or null for this
	 * read to succeed.
	 */
	public Integer getMolecule_SmallMolecularInhibitor() {
		return (Integer) getField(MOLECULE__SMALL_MOLECULAR_INHIBITOR);
	}

	public void setMolecule_SmallMolecularInhibitor(Integer Molecule_SmallMolecularInhibitor) {
		setField(MOLECULE__SMALL_MOLECULAR_INHIBITOR, Molecule_SmallMolecularInhibitor);
	}

	public String getMolecule_Formula() {
		return (String) getField(MOLECULE__FORMULA);
	}

	public void setMolecule_Formula(String Molecule_Formula) {
		setField(MOLECULE__FORMULA, Molecule_Formula);
	}

	public String getMolecule_ScientistEmail() {
		return (String) getField(MOLECULE__SCIENTIST_EMAIL);
	}

	public void setMolecule_ScientistEmail(String Molecule_ScientistEmail) {
		setField(MOLECULE__SCIENTIST_EMAIL, Molecule_ScientistEmail);
	}

	/**
	 * Cast to Double, so a stored Integer or Long is not converted and throws ClassCastException.
	 */
	public Double getMolecule_DilutionFactor() {
		return (Double) getField(MOLECULE__DILUTION_FACTOR);
	}

	public void setMolecule_DilutionFactor(Double Molecule_DilutionFactor) {
		setField(MOLECULE__DILUTION_FACTOR, Molecule_DilutionFactor);
	}

	/**
	 * Cast to Long and, unlike Molecule.DateCreated, also settable through the setter below.
	 */
	public Long getMolecule_VeloxLastModifiedDate() {
		return (Long) getField(MOLECULE__VELOX_LAST_MODIFIED_DATE);
	}

	public void setMolecule_VeloxLastModifiedDate(Long Molecule_VeloxLastModifiedDate) {
		setField(MOLECULE__VELOX_LAST_MODIFIED_DATE, Molecule_VeloxLastModifiedDate);
	}

	/**
	 * Cast to Double like TheoreticalYield, and YieldPercentage is stored independently of both.
	 */
	public Double getMolecule_ActualYield() {
		return (Double) getField(MOLECULE__ACTUAL_YIELD);
	}

	public void setMolecule_ActualYield(Double Molecule_ActualYield) {
		setField(MOLECULE__ACTUAL_YIELD, Molecule_ActualYield);
	}

	public String getMolecule_Linker() {
		return (String) getField(MOLECULE__LINKER);
	}

	public void setMolecule_Linker(String Molecule_Linker) {
		setField(MOLECULE__LINKER, Molecule_Linker);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	/**
	 * Integer, matching getMolecule_ReactionCoefficient. An int argument to the setter is
	 * autoboxed before setField receives it.
	 */
	public Integer getReactionCoefficient() {
		return (Integer) getField(REACTION_COEFFICIENT);
	}

	public void setReactionCoefficient(Integer ReactionCoefficient) {
		setField(REACTION_COEFFICIENT, ReactionCoefficient);
	}

	public Double getMolecule_ADCConcIncubationLabeled() {
		return (Double) getField(MOLECULE__ADCCONC_INCUBATION_LABELED);
	}

	public void setMolecule_ADCConcIncubationLabeled(Double Molecule_ADCConcIncubationLabeled) {
		setField(MOLECULE__ADCCONC_INCUBATION_LABELED, Molecule_ADCConcIncubationLabeled);
	}

	/**
	 * This type has setters for both VeloxLastModified columns, unlike QScoreDistributionModel,
	 * ReactionComponentModel and ReconciliationModel, which only read them.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public void setVeloxLastModifiedBy(String VeloxLastModifiedBy) {
		setField(VELOX_LAST_MODIFIED_BY, VeloxLastModifiedBy);
	}

	public String getMolecule_PeptideString() {
		return (String) getField(MOLECULE__PEPTIDE_STRING);
	}

	public void setMolecule_PeptideString(String Molecule_PeptideString) {
		setField(MOLECULE__PEPTIDE_STRING, Molecule_PeptideString);
	}

	public String getMolecule_Barcode() {
		return (String) getField(MOLECULE__BARCODE);
	}

	public void setMolecule_Barcode(String Molecule_Barcode) {
		setField(MOLECULE__BARCODE, Molecule_Barcode);
	}

	/**
	 * This is the top-level SubstanceName, separate from Molecule.SubstanceName above, so setting
	 * one never writes the other's key.
	 */
	public String getSubstanceName() {
		return (String) getField(SUBSTANCE_NAME);
	}

	public void setSubstanceName(String SubstanceName) {
		setField(SUBSTANCE_NAME, SubstanceName);
	}

	public String getMolecule_CompoundLocation() {
		return (String) getField(MOLECULE__COMPOUND_LOCATION);
	}

	public void setMolecule_CompoundLocation(String Molecule_CompoundLocation) {
		setField(MOLECULE__COMPOUND_LOCATION, Molecule_CompoundLocation);
	}

	public String getMolecule_DataRecordName() {
		return (String) getField(MOLECULE__DATA_RECORD_NAME);
	}

	public Double getMolecule_TheoreticalYield() {
		return (Double) getField(MOLECULE__THEORETICAL_YIELD);
	}

	public void setMolecule_TheoreticalYield(Double Molecule_TheoreticalYield) {
		setField(MOLECULE__THEORETICAL_YIELD, Molecule_TheoreticalYield);
	}

	public String getSMILES() {
		return (String) getField(SMILES);
	}

	/**
	 * The parameter SMILES hides the constant of the same name, so the key must be qualified as
	 * ReactionModel.SMILES. Left unqualified, the argument itself would be passed as the key.
	 */
	public void setSMILES(String SMILES) {
		setField(ReactionModel.SMILES, SMILES);
	}

	public String getMolecule_LabLocation() {
		return (String) getField(MOLECULE__LAB_LOCATION);
	}

	public void setMolecule_LabLocation(String Molecule_LabLocation) {
		setField(MOLECULE__LAB_LOCATION, Molecule_LabLocation);
	}

	/**
	 * Molecule.ADCConcentration and Molecule.ADCConcIncubationLabeled are distinct keys, and both
	 * are read as Double.
	 */
	public Double getMolecule_ADCConcentration() {
		return (Double) getField(MOLECULE__ADCCONCENTRATION);
	}

	public void setMolecule_ADCConcentration(Double Molecule_ADCConcentration) {
		setField(MOLECULE__ADCCONCENTRATION, Molecule_ADCConcentration);
	}

	public Double getMolecule_LogPValue() {
		return (Double) getField(MOLECULE__LOG_PVALUE);
	}

	public void setMolecule_LogPValue(Double Molecule__LogPValue) {
		setField(MOLECULE__LOG_PVALUE, Molecule__LogPValue);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

	/**
	 * Takes a Long like the getter above. An int argument will not autobox to Long, so callers
	 * must pass a long value such as 0L.
	 */
	public void setVeloxLastModifiedDate(Long VeloxLastModifiedDate) {
		setField(VELOX_LAST_MODIFIED_DATE, VeloxLastModifiedDate);
	}

	public String getMolecule_UniSubId() {
		return (String) getField(MOLECULE__UNI_SUB_ID);
	}

	public void setMolecule_UniSubId(String Molecule_UniSubId) {
		setField(MOLECULE__UNI_SUB_ID, Molecule_UniSubId);
	}

	/**
	 * Cast to Double, so whole-number values must still be stored as Double for this read to
	 * succeed.
	 */
	public Double getMolecule_DAR() {
		return (Double) getField(MOLECULE__DAR);
	}

	public void setMolecule_DAR(Double Molecule__DAR) {
		setField(MOLECULE__DAR, Molecule__DAR);
	}

	/**
	 * The key Molecule.CAS_NO keeps its underscore, so the accessor name carries it too, and the
	 * constant shows it as a triple underscore.
	 */
	public String getMolecule_CAS_NO() {
		return (String) getField(MOLECULE__CAS___NO);
	}

	public void setMolecule_CAS_NO(String Molecule_CAS_NO) {
		setField(MOLECULE__CAS___NO, Molecule_CAS_NO);
	}

	/**
	 * Every setter in this class returns void and hands its argument straight to setField without
	 * any checks.
	 */
	public String getMolecule_ScientistName() {
		return (String) getField(MOLECULE__SCIENTIST_NAME);
	}

	public void setMolecule_ScientistName(String Molecule_ScientistName) {
		setField(MOLECULE__SCIENTIST_NAME, Molecule_ScientistName);
	}

}
