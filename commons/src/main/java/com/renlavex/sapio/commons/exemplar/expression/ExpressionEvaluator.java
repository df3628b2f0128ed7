package com.renlavex.sapio.commons.exemplar.expression;

import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.definition.field.FieldDefinitionUtil;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Evaluates formulas stored in field tags as "<!-- FORMULA expr -->" and writes each numeric
 * result into the matching field of every record. Changes are stored once, after all records are
 * processed.
 */
public class ExpressionEvaluator {

	/**
	 * Separates the statements of an expression
	 */
	private static final String STATEMENT_DELIMITER = ";";

	// looks for <!-- FORMULA <expression> -->
	private static final Pattern FORMULA_PATTERN = Pattern.compile("^.*<!--\\s*FORMULA\\s+(.+?(?=\\s*-->))\\s*-->.*$",
			Pattern.DOTALL + Pattern.CASE_INSENSITIVE);

	private Set<RecordModel> recordsToUpdate;

	private Set<String> fieldsToEvaluate = new HashSet<>();

	private List<Pair<Character, Number>> variables = new ArrayList<>();

	private boolean skipFieldsWithValues = false;

	/**
	 * @param recordsToUpdate To narrow down field-selection, share common data-types, and
	 *                store non-null values
	 */
	public ExpressionEvaluator setRecordsToUpdate(Iterable<RecordModel> recordsToUpdate) {
		this.recordsToUpdate = Sets.newHashSet(recordsToUpdate);
		return this;
	}

	/**
	 * @param fieldsToEvaluate To narrow down selection of fields
	 */
	public ExpressionEvaluator setFieldsToEvaluate(Iterable<String> fieldsToEvaluate) {
		this.fieldsToEvaluate = Sets.newHashSet(fieldsToEvaluate);
		return this;
	}

	/**
	 * @param variables Variable assignments shared by all expressions
	 */
	public ExpressionEvaluator setVariables(Iterable<Pair<Character, Number>> variables) {
		this.variables = Lists.newArrayList(variables);
		return this;
	}

	/**
	 * @param shouldSkip Use to avoid overwritting a non-null value
	 */
	public ExpressionEvaluator skipFieldsWithValues(boolean shouldSkip) {
		this.skipFieldsWithValues = shouldSkip;
		return this;
	}

	public void evaluateAndUpdate(final ExemplarContext context) throws Throwable {
		// Evaluation needs at least one record, so a missing or empty set is logged and rejected
		// with IllegalArgumentException.
		if (recordsToUpdate == null || recordsToUpdate.isEmpty()) {
			context.getLogger().info("No Data Records provided to ExpressionEvaluator");
			throw new IllegalArgumentException("No Data Records provided to ExpressionEvaluator");
		}

		final User user = context.getUser();
		final DataMgmtServer dataMgmtServer = context.getDataMgmtServer();

		// parser for name-resolution in expressions
		Parser parser = new Parser(context);

		// An empty filter means every field of each data type is considered.
		final Set<String> fieldsToEvaluateSet = fieldsToEvaluate == null ? new HashSet<String>()
				: Sets.newHashSet(fieldsToEvaluate);

		// we will prepend the variable assignments for each expression
		final String prependRule = generatePrependRules(variables);

		// Records are grouped by data type so that each type definition is fetched once per type,
		// not once per record.
		final Multimap<String, RecordModel> dataTypeToRecords = RecordModelUtil
				.multimapByDataTypeName(recordsToUpdate);

		// iterate records grouped by data-type
		for (String dataType : dataTypeToRecords.keySet()) {
			DataTypeDefinition dataTypeDef = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType);

			// iterate records by data-type
			for (RecordModel record : dataTypeToRecords.get(dataType)) {

				// iterate by field
				for (Map.Entry<String, VeloxFieldDefinition<?>> fieldEntry : dataTypeDef
						.getVeloxFieldDefinitionMapWithExtensions(user).entrySet()) {

					// filter if needed
					if (!fieldsToEvaluateSet.isEmpty() && !fieldsToEvaluateSet.contains(fieldEntry.getKey())) {
						continue;
					}

					final String dataFieldTag = fieldEntry.getValue().getTag();

					// if the expression is defined on the field-level tag, using FORMULA_PATTERN
					final Matcher ruleMatcher = FORMULA_PATTERN
							.matcher(StringUtils.isBlank(dataFieldTag) ? "" : dataFieldTag);
					// A blank or null tag is matched as "", which never matches, so fields without
					// a FORMULA comment are left untouched.
					if (!ruleMatcher.matches()) {
						continue;
					}

					// evaluate the expression and return a Double
					Double result = parser.evaluate(record, prependRule + ruleMatcher.group(1));

					// A null result leaves the field unchanged. With skipping on, an existing
					// non-null value is kept, although the expression has already been evaluated.
					if (result == null || (skipFieldsWithValues && record.getField(fieldEntry.getKey()) != null)) {
						continue;
					}

					// The Double result is converted to the field's declared type before storing.
					record.setField(fieldEntry.getKey(), FieldDefinitionUtil.formatValueToMatchDefinition(result,
							fieldEntry.getValue().getDataFieldType()));
				}
			}
		}

		// save changes
		context.getInstance(RecordModelManager.class).storeChanges();
	}

	/**
	 * Builds the variable assignments that are prepended to each expression.
	 */
	private static String generatePrependRules(Iterable<Pair<Character, Number>> variables) {
		// Each variable becomes one "name=value;" statement. For example, (a,2) and (b,3.5) give
		// "a=2;b=3.5;", so the formula starts right after the last delimiter. Null variables give
		// "".
		StringBuilder sb = new StringBuilder();

		if (variables == null) {
			return "";
		}

		for (Pair<Character, Number> variable : variables) {
			sb.append(variable.getKey()).append("=").append(variable.getValue()).append(STATEMENT_DELIMITER);
		}

		return sb.toString();
	}

}
