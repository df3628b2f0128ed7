package com.renlavex.sapio.commons.exemplar.process;

import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.process.impl.ExemplarProcessImpl;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecord;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Interface which holds a definition of a process
 */
public interface ExemplarProcess extends WrappedRecord {

	/**
	 * WrapperProperty which holds maps definition of an process for us
	 */
	WrapperProperty<ExemplarProcessImpl> PROCESS = new WrapperProperty<ExemplarProcessImpl>() {
		@Override
		public Class<ExemplarProcessImpl> getWrapperClass() {
			return ExemplarProcessImpl.class;
		}

		@Override
		public String getDataType() {
			// Records of data type "Process", identified by "ProcessName", are wrapped as
			// ExemplarProcessImpl.
			return "Process";
		}

		@Override
		public String getIdField() {
			return "ProcessName";
		}
	};

	/**
	 * Gets the name of the process
	 * 
	 * @return name of the process
	 * @throws Exception if an error occurs while retrieving the name of the process
	 */
	String getName() throws Exception;

	/**
	 * Gets all the steps associated with the process
	 * 
	 * @return Gets all process steps
	 * @throws Exception if an error occurs while retriving the resulting process steps
	 */
	List<ProcessStep> getProcessSteps() throws Exception;

	boolean isActive() throws Exception;

	/**
	 * Returns the first step of the process
	 * 
	 * @return the first step of the process
	 * @throws Exception if an error occurs while trying to get the first step
	 */
	default ProcessStep getFirstStep() throws Exception {
		List<ProcessStep> steps = getProcessSteps();
		if (steps.isEmpty()) {
			return null;
		}
		// Takes list order; the list is not sorted by step number here.
		return steps.iterator().next();
	}

	/**
	 * Returns the last step of the process. Note that this isn't necessarily final
	 * step if subprocesses exist.
	 * 
	 * @return the last step of the process
	 * @throws Exception if an error occurs while trying to get the last step
	 */
	@Deprecated
	default ProcessStep getLastStep() throws Exception {
		List<ProcessStep> steps = getProcessSteps();
		if (steps.isEmpty()) {
			return null;
		}
		return steps.get(steps.size() - 1);
	}

	/**
	 * Returns the previous step of the current step. If the step is in a branch the
	 * previous step is branchParent step. If step is not in a branch then the
	 * previous step is the step listed before the current step.
	 * 
	 * @return the previous step of the current step
	 * @throws Exception
	 *             if an error occurs while trying to get the previous
	 *             step
	 */
	default ProcessStep getPreviousStep(ProcessStep processStep) throws Exception {
		List<ProcessStep> steps = getProcessSteps();
		ProcessStep prevStep = null;
		// Unbranched steps are matched by step number in list order; the first listed step, or a
		// number not in the list, gives null.
		Long branchId = processStep.getBranchId();
		if (branchId == null) {
			// Get the previous step, iterate through the list.
			for (ProcessStep step : steps) {
				// Matches on step number, so if two steps share a number the first listed one is
				// treated as the current step.
				if (step.getStepNumber() == processStep.getStepNumber()) {
					return prevStep;
				}
				prevStep = step;
			}
		} else {
			// Get the branch parent step
			Long parentBranchId = processStep.getBranchParentId();
			if (parentBranchId == null) {
				return null;
			} else {
				// Any step whose branch id equals the parent branch id may be returned if several
				// match.
				return steps.stream().filter(step -> parentBranchId.equals(step.getBranchId())).findAny().orElse(null);
			}
		}
		return null;
	}

	/**
	 * Returns the next step of the process based on the step number from the
	 * current step. For subprocesses the next step is the next step in the
	 * subprocess and step which has its parentBranchId as Branch of the current step
	 * is the next step.
	 *
	 * @param record record
	 * @param processStep
	 *            The step to get the next step from
	 * @return the next step from the
	 * @throws Exception
	 *             if an error occurs while trying to get the next step
	 */
	default ProcessStep getNextStep(ProcessTrackedRecord record, ProcessStep processStep) throws Exception {
		List<ProcessStep> steps = getProcessSteps();
		Long branchId = (Long) processStep.getRecord().getField("BranchLongId");
		// Unbranched steps return the step listed after the first one with the same number, or
		// null at the end; branched steps return a child whose parent branch field matches and
		// whose condition holds, or null if none.
		if (branchId == null) {
			boolean found = false;
			for (ProcessStep step : steps) {
				if (found) {
					return step;
				}
				if (step.getStepNumber() == processStep.getStepNumber()) {
					found = true;
				}
			}
		} else {
			// Get the branch child steps
			return steps.stream()
					.filter(childStep -> Objects.equals(branchId, childStep.getRecord().getField("ParentBranchLongId")))
					.filter(IterableUtil.throwingPredicateWrapper(
							childStep -> isStepConditionSatisfied(record, childStep.getCondition())))
					.findAny().orElse(null);
		}
		return null;
	}

	/**
	 * @param record record
	 * @param condition condition
	 * @return true if condition is met with record
	 */
	default boolean isStepConditionSatisfied(ProcessTrackedRecord record,
			@Nullable ProcessWorkflowConditionJSON condition) {
		// A missing condition or record counts as satisfied, so a child step without a condition
		// is always eligible.
		if (condition == null)
			return true;
		if (record == null)
			return true;
		Object valueFromRecord = record.getRecord().getField(condition.getDataFieldName());
		String valueFromCondition = condition.getValue();

		// Numbers and numeric text become Double, so " 3.5 " gives 3.5; null or non-numeric text
		// such as "abc" gives null.
		Function<Object, Double> numericConversionFunc = obj -> {
			if (obj == null) {
				return null;
			}
			if (obj instanceof Number) {
				return ((Number) obj).doubleValue();
			} else if (!NumberUtils.isCreatable(obj.toString().trim())) {
				// check string value from record to see if that's a number
				// we don't trust it to be accurate field type so we don't
				// use the value
				return null;
			}
			// Convert comparable value to a Double
			return NumberUtils.createNumber(obj.toString().trim()).doubleValue();
		};

		boolean result;
		try {
			switch (condition.getOperator()) {
			case EQUAL_TO:
				// If value from record is a string then we can process alphanumerics as well as
				// numerics
				if (valueFromRecord instanceof String) {
					// Two blank values (null, empty or whitespace) count as equal.
					if (StringUtils.isAllBlank((String) valueFromRecord, valueFromCondition)) {
						result = true;
					} else if (StringUtils.equalsIgnoreCase((String) valueFromRecord, valueFromCondition)) {
						result = true;
					} else if (valueFromCondition != null && valueFromCondition.contains(",")) {
						// Condition "A,B" matches record "B"; items are not trimmed and this check
						// is case-sensitive, so "A, B" does not match "B".
						List<String> possibleValues = Arrays.asList(valueFromCondition.split(","));
						if (possibleValues.contains(valueFromRecord)) {
							result = true;
						} else {
							result = false;
						}
					} else {
						result = false;
					}
				}
				// If value from record is numeric then we will attempt to process condition as
				// numeric evenif we are testing equality
				else if (valueFromRecord instanceof Number) {
					Number recNum = numericConversionFunc.apply(valueFromRecord);
					Number condNum = numericConversionFunc.apply(valueFromCondition);
					if (recNum == null || condNum == null) {
						result = false;
					} else {
						// Compared as doubles, so a record value of 2 equals a condition of "2.0".
						result = recNum.doubleValue() == condNum.doubleValue();
					}
					// If boolean then compare as boolean
				} else if (valueFromRecord instanceof Boolean) {
					boolean valueFromRecordBool = Boolean.TRUE.equals(valueFromRecord);
					// A condition of "true", "yes" or "on" in any case reads as true; anything
					// else, including null, as false.
					boolean valueFromConditionBool = BooleanUtils.toBoolean(valueFromCondition);
					result = valueFromRecordBool == valueFromConditionBool;
					// If all else fails then do string comparison
				} else {
					// Other types, including a null record value, compare as trimmed text with
					// blanks as empty, so null equals a blank condition.
					if (StringUtils.equalsIgnoreCase(
							StringUtils.defaultIfBlank(valueFromCondition, "").trim(),
							StringUtils.defaultIfBlank(valueFromRecord == null ? null : valueFromRecord.toString(), "").trim())) {
						result = true;
					} else {
						result = false;
					}
				}
				break;
			case NOT_EQUAL_TO:
				// If value from record is a string then we can process alphanumerics as well as
				// numerics
				if (valueFromRecord instanceof String) {
					// Each branch is the opposite of its EQUAL_TO branch, so an unparsable number
					// counts as not equal.
					if (StringUtils.isAllBlank((String) valueFromRecord, valueFromCondition)) {
						result = false;
					}

					else if (StringUtils.equalsIgnoreCase((String) valueFromRecord, valueFromCondition)) {
						result = false;
					} else if (valueFromCondition != null && valueFromCondition.contains(",")) {
						List<String> possibleValues = Arrays.asList(valueFromCondition.split(","));
						if (possibleValues.contains(valueFromRecord)) {
							result = false;
						} else {
							result = true;
						}
					} else {
						result = true;
					}
				}
				// If value from record is numeric then we will attempt to process condition as
				// numeric evenif we are testing equality
				else if (valueFromRecord instanceof Number) {
					Number recNum = numericConversionFunc.apply(valueFromRecord);
					Number condNum = numericConversionFunc.apply(valueFromCondition);
					if (recNum == null || condNum == null) {
						result = true;
					} else {
						result = recNum.doubleValue() != condNum.doubleValue();
					}
					// If boolean then compare as boolean
				} else if (valueFromRecord instanceof Boolean) {
					boolean valueFromRecordBool = Boolean.TRUE.equals(valueFromRecord);
					boolean valueFromConditionBool = BooleanUtils.toBoolean(valueFromCondition);
					result = valueFromRecordBool != valueFromConditionBool;
					// If all else fails then do string comparison
				} else {
					if (StringUtils.equalsIgnoreCase(
							StringUtils.defaultIfBlank(valueFromCondition, "").trim(),
							StringUtils.defaultIfBlank(valueFromRecord  == null ? null : valueFromRecord.toString(), "").trim())) {
						result = false;
					} else {
						result = true;
					}
				}
				break;
			case GREATER_THAN:
				// Ordering needs both sides numeric; otherwise the result is false before
				// negation.
				Number recNum = numericConversionFunc.apply(valueFromRecord);
				Number condNum = numericConversionFunc.apply(valueFromCondition);
				if (recNum == null || condNum == null) {
					result = false;
				} else {
					result = recNum.doubleValue() > condNum.doubleValue();
				}
				break;
			case LESS_THAN:
				recNum = numericConversionFunc.apply(valueFromRecord);
				condNum = numericConversionFunc.apply(valueFromCondition);
				if (recNum == null || condNum == null) {
					result = false;
				} else {
					result = recNum.doubleValue() < condNum.doubleValue();
				}
				break;
			case GREATER_THAN_OR_EQUAL:
				recNum = numericConversionFunc.apply(valueFromRecord);
				condNum = numericConversionFunc.apply(valueFromCondition);
				if (recNum == null || condNum == null) {
					result = false;
				} else {
					result = recNum.doubleValue() >= condNum.doubleValue();
				}
				break;
			case LESS_THAN_OR_EQUAL:
				recNum = numericConversionFunc.apply(valueFromRecord);
				condNum = numericConversionFunc.apply(valueFromCondition);
				if (recNum == null || condNum == null) {
					result = false;
				} else {
					result = recNum.doubleValue() <= condNum.doubleValue();
				}
				break;
			default:
				throw new UnsupportedOperationException("Unexpected condition operator " + condition.getOperator());
			}
		} catch (Exception e) {
			// Any failure, including an unknown or missing operator, gives false whether or not
			// the condition is negated.
			return false;
		}

		if (!condition.isNegated()) {
			return result;
		}

		return !result;
	}

	/**
	 * Returns the step with given stepNumber, regardless of its branch.
	 *
	 * @param stepNumber
	 *            The step number of the step you wish to retrieve.
	 * @return the step with given stepNumber
	 * @throws Exception
	 *             if an error occurs while trying to get the step
	 *
	 */
	default ProcessStep getStep(long stepNumber) throws Exception {
		// A null branch id matches steps in any branch.
		return getStep(stepNumber, null);
	}

	/**
	 * Returns the step with given stepNumber from the nullable branch.
	 *
	 * <p>
	 * {@code ExemplarProcess.getStep(1)} would return the first step with stepnumber 1
	 * regardless of its branch. ExemplarProcess.getStep(1, 23) would return
	 * the step with stepnumber 1 that has branchId 23.
	 * 
	 * @param stepNumber
	 *            The step number of the step you wish to retrieve.
	 * @param branchId
	 *            The selected branchId
	 * @return the step with given stepNumber from the nullable branch
	 * @throws Exception
	 *             if an error occurs while trying to get the step
	 *
	 */
	default ProcessStep getStep(long stepNumber, @Nullable Long branchId) throws Exception {
		List<ProcessStep> steps = getProcessSteps();
		return steps.stream()
				.filter(step -> {
					try {
						if (branchId == null) {
							// First match in list order; a step that throws while being checked is
							// skipped.
							return step.getStepNumber() == stepNumber;
						} else {
							return step.getStepNumber() == stepNumber
									&& Objects.equals(branchId, step.getBranchId());
						}
					} catch (Exception e) {
						return false;
					}
				})
				.findFirst().orElse(null);
	}

	/**
	 * Checks equivalence of another object to this object.
	 * 
	 * @param obj
	 *            object to compare to this
	 * @return true if obj is equivalent to this. False, otherwise.
	 */
	@Override
	boolean equals(Object obj);
}
