package com.renlavex.sapio.commons.exemplar.report.datarecordquery;

import com.google.common.collect.Lists;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Chain: select, then from, then where and any and/or, then build or run. Every build or run call
 * builds the report again from the collected state.
 */
public class DataRecordQueryBuilder {

	private DataRecordQuery report;

	protected DataRecordQueryBuilder(DataRecordQuery report) {
		this.report = report;
	}

	/**
	 * Use DataRecordQuery.select("fieldName").from("dataTypes...") to select
	 * fields from individual or multiple data types. Prepare a WhereBuilder
	 * which will prepare a {@link DataRecordQuery} using a CustomReport. At
	 * least 1, but as many as your heart desires, data type is required. Use
	 * {@code from("dataType1", "dataType2", "dataTypes3", ..., "dataTypeN")} to
	 * retrieve fields from all of these data types. Added fields will come from
	 * any of the added data types. If a field name (from the previous "select"
	 * statement) does not exist in any of the listed data types, it will cause a
	 * failure.
	 */
	public WhereBuilder from(String... dataType) {
		if (dataType == null || dataType.length == 0)
			throw new UnsupportedOperationException("At least one data type is required in the 'from' statement.");
		// A second from call replaces the data types.
		report.setDataTypes(Arrays.asList(dataType));
		return new WhereBuilder();
	}

	public class DefaultBuilder<T> {

		protected T builder;

		private DefaultBuilder() {

		}

		protected void setBuilder(T builder) {
			this.builder = builder;
		}

		/**
		 * Build the CustomReport and return the DataRecordQuery object.
		 */
		public DataRecordQuery build(ExemplarContext exemplarContext) throws Exception {
			// Builds only; nothing is sent to the server until a run method is called.
			report.buildReport(exemplarContext);
			return report;
		}

		/** {@link DataRecordQuery#run()} */
		public Collection<Map<String, Object>> run(ExemplarContext exemplarContext) throws Exception {
			// Building here means an earlier build's report is replaced.
			report.buildReport(exemplarContext);
			return report.run();
		}

		/** {@link DataRecordQuery#runForRecords()} */
		public Collection<RecordModel> runForRecords(ExemplarContext exemplarContext) throws Exception {
			report.buildReport(exemplarContext);
			return report.runForRecords();
		}

		/** {@link DataRecordQuery#runForRecords(Class)} */
		public <T extends RecordModel> Collection<T> runForRecords(Class<T> clazz, ExemplarContext exemplarContext) throws Exception {
			report.buildReport(exemplarContext);
			return report.runForRecords(clazz);
		}

		/** {@link DataRecordQuery#runForTemporaryRecords(Class)} */
		public <T extends RecordModel> Collection<T> runForTemporaryRecords(Class<T> clazz, ExemplarContext exemplarContext) throws Exception {
			report.buildReport(exemplarContext);
			return report.runForTemporaryRecords(clazz);
		}

	}

	/**
	 * Inherits build and run, so a query without where returns every record of the listed types.
	 */
	public class WhereBuilder extends DefaultBuilder<WhereBuilder> {

		private WhereBuilder() {
			this.setBuilder(this);
		}

		/**
		 * Prepare a CustomReport column value which will be used in the 'Where'
		 * clause of the custom report. Use
		 * <code>where("fieldName").equalsTo("value1", "value2", "value3", ...) etc</code>.
		 * If you use a field that does not exist for any of the added data types, it
		 * will cause the report to fail. The field rules above also
		 * apply to fields added by {@link DataRecordQuery#select(String...)}.
		 */
		public EqualityBuilder where(String field) {
			// The null connector marks the first term of the chain.
			return new EqualityBuilder(field, null);
		}

	}

	public class EqualityBuilder {

		private String field;
		private Integer connector;

		private EqualityBuilder(String field, Integer connector) {
			this.field = field;
			this.connector = connector;
		}

		private ConnectorBuilder addTerm(int operator, Iterable<String> values, String statement) {
			// Only the comparison operators pass a statement, so only they reject missing values.
			// equalsTo and notEquals with no values go through and end as an empty value string. A
			// blank value passes this check but is dropped later.
			if (StringUtils.isNotBlank(statement) && (values == null || Lists.newArrayList(values).isEmpty()))
				throw new UnsupportedOperationException("A value is required in the '" + statement + "' statement.");
			report.addTerm(connector, field, operator, values);
			return new ConnectorBuilder();
		}

		/**
		 * Equality statement where the field value is equal to one of the values.
		 */
		public ConnectorBuilder equalsTo(Object... value) {
			return equalsTo(value == null ? null : Arrays.asList(value));
		}

		/** {@link #equalsTo(Object...)} */
		public ConnectorBuilder equalsTo(Iterable<? extends Object> values) {
			return addTerm(2, getStringValues(values), null);
		}

		/**
		 * Equality statement where the field value is not equal to one of the
		 * values.
		 */
		public ConnectorBuilder notEquals(Object... value) {
			return notEquals(value == null ? null : Arrays.asList(value));
		}

		/** {@link #notEquals(Object...)} */
		public ConnectorBuilder notEquals(Iterable<? extends Object> values) {
			return addTerm(3, getStringValues(values), null);
		}

		/**
		 * Equality statement where the field value is greater than the
		 * value provided.
		 */
		public ConnectorBuilder greaterThan(Number value) {
			// Sent as the number's toString; for example, a Long 1700 becomes "1700".
			return addTerm(0, value == null ? null : Arrays.asList(value.toString()),
					"greaterThan");
		}

		/** {@link #greaterThan(Number)} */
		public ConnectorBuilder greaterThanOrEqualTo(Number value) {
			return addTerm(7, value == null ? null : Arrays.asList(value.toString()),
					"greaterThanOrEqualTo");
		}

		/**
		 * Equality statement where the field value is less than the
		 * value provided.
		 */
		public ConnectorBuilder lessThan(Number value) {
			return addTerm(1, value == null ? null : Arrays.asList(value.toString()), "lessThan");
		}

		/** {@link #lessThan(Number)} */
		public ConnectorBuilder lessThanOrEqualTo(Number value) {
			return addTerm(8, value == null ? null : Arrays.asList(value.toString()),
					"lessThanOrEqualTo");
		}

		/**
		 * Equality statement where the field value is null or blank.
		 */
		public ConnectorBuilder isNullOrBlank() {
			// DataRecordQuery.addTerm drops the blank, so this term goes out with an empty value
			// string under the equalsTo code.
			return addTerm(2, Arrays.asList(""), null);
		}

		private Iterable<String> getStringValues(Iterable<?> values) {
			// Null elements become "" and are dropped later. Collecting to a Set removes
			// duplicates and loses the caller's order.
			return values == null ? null : Lists.newArrayList(values).stream().map(val -> val == null ? "" : val.toString()).collect(Collectors.toSet());
		}

	}

	public class ConnectorBuilder extends DefaultBuilder<ConnectorBuilder> {

		private ConnectorBuilder() {
			this.setBuilder(this);
		}

		/**
		 * Prepare a CustomReport column value which will be used in the 'Where'
		 * clause of the custom report. Use
		 * <code>and("fieldName").equalsTo("value1", "value2", "value3", ...) etc</code>.
		 * If you use a field that does not exist for any of the added data types, it
		 * will cause the report to fail. The field rules above also
		 * apply to fields added by {@link DataRecordQuery#select(String...)}.
		 */
		public EqualityBuilder and(String field) {
			// 4 and 5 are the connectors for and and or; terms are joined left to right in call
			// order.
			return new EqualityBuilder(field, 4);
		}

		/**
		 * Prepare a CustomReport column value which will be used in the 'Where'
		 * clause of the custom report. Use
		 * <code>or("fieldName").equalsTo("value1", "value2", "value3", ...) etc</code>.
		 * If you use a field that does not exist for any of the added data types, it
		 * will cause the report to fail. The field rules above also
		 * apply to fields added by select("fieldName1", "fieldName2", ..., "fieldNameN").
		 */
		public EqualityBuilder or(String field) {
			return new EqualityBuilder(field, 5);
		}

	}

}
