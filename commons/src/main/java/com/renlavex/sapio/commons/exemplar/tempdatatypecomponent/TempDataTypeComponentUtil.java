/*
 * Builds an editable flat table, a TemporaryDataType plus one field map per row, from base records
 * and their related records, and turns edited rows back into record writes.
 * getTempDataTypeComponentPair validates and sorts the base records, getHierarchy gathers related
 * field maps per base record, getComponentDefinition reads group-by tags and allocates group-by
 * columns, then getTempDataType lays out the columns and getTableFields fills the rows. Each row
 * hides a Base64 serialized IdentityRow that maps every column to its type, field and record id,
 * with negative ids for empty slots. Saving decodes those rows and writes existing-record changes,
 * then new children, then new parents.
 */
package com.renlavex.sapio.commons.exemplar.tempdatatypecomponent;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.common.collect.Streams;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.fielddefinition.VeloxBooleanFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.comparator.AlphaIntegerStringComparator;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.definition.form.FormBuilder;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;
import com.renlavex.sapio.commons.exemplar.tempdatatypecomponent.Relationship.Relation;
import com.renlavex.sapio.commons.tags.other.TempDataTypeComponentUtilTag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public final class TempDataTypeComponentUtil extends ManagerBase {

    /**
     * Key of the record id inside every field map, and the field queried by id in the
     * queryDataRecords calls; the comparators, getTableFields and the mapping code all cast its
     * value to Long.
     */
    private static final String RECORDID_NAME = "RecordId";
    /**
     * Name of the hidden string column that holds each row's serialized IdentityRow;
     * getTempDataType adds it last to the layout, getTableFields fills it and
     * getTempDataTypeComponentSaveData reads it back, so all three must keep using this constant.
     */
    private static final String IDENTITY_COL_NAME = "~identity_col~";

    // classes and packages that may appear in a serialized identity row
    private static final Set<Class<?>> IDENTITY_ROW_CLASSES =
            Sets.newHashSet(IdentityRow.class, IdentityColumn.class, Relation.class);
    /**
     * Matched against the exact package of a class, the text before its last dot, so "java.util"
     * admits java.util.HashMap but no class from java.util.concurrent; the last entry is the
     * package of the commons-lang3 Pair that carries group-by values.
     */
    private static final Set<String> IDENTITY_ROW_PACKAGES =
            Sets.newHashSet("java.lang", "java.util", "java.math", Pair.class.getPackage().getName());

    /**
     * Orders base records by ascending record id; getTempDataTypeComponentPair sorts with it so
     * rows come out in id order whatever order the caller passed.
     */
    private Comparator<DataRecord> dataRecordRecordIdComparator = new Comparator<DataRecord>() {

        @Override
        public int compare(DataRecord o1, DataRecord o2) {
            return Long.compare(o1.getRecordId(), o2.getRecordId());
        }
    };

    /**
     * Orders field maps by their RecordId value; getHierarchy sorts each base record's related
     * maps with it so slot 0 always holds the lowest related id. Each map must carry a non-null
     * Long under RecordId, otherwise the cast or the unboxing throws.
     */
    private Comparator<Map<String, Object>> dataRecordFieldRecordIdComparator = new Comparator<Map<String, Object>>() {

        @Override
        public int compare(Map<String, Object> o1, Map<String, Object> o2) {
            return Long.compare((Long) o1.get(RECORDID_NAME), (Long) o2.get(RECORDID_NAME));
        }
    };



    /**
     * The ExemplarContext is stored before anything else because every method below reads
     * dataRecordManager and user, which this class does not declare itself.
     */
    @IgnoreAccessRestriction
    private TempDataTypeComponentUtil(ExemplarContext exemplarContext) {
        setExemplarContext(exemplarContext);
    }

    // Get Temporary Table Approach

    /**
     * Gets {@link TempDataTypeComponentRetrieval} (i.e. a datatype and corresponding list of field maps mirroring
     * that data type) using the given base data.
     * <p>
     * This method requires a set of base records to determine the relationship to the rest of the fields to return.
     * The returned datatype may have multiple records of the same data type leading from the base; as well as
     * group the records together based on a particular field.
     * <p>
     * The base records must all be of the same data type and be provided in {@code dataRecords}.
     * <p>
     * {@code relationshipBuilder} is used to specify how records of different data types are related. A data type
     * can only appear once in the relationships.
     * <p>
     * The {@link VeloxFieldDefinition}s provided are used to define the columns.
     * <p>
     * The {@link VeloxFieldDefinition#tag}s on each {@link VeloxFieldDefinition} also provide options; such as
     * how to group-by data.
     *
     * @param dataRecords
     *            {@link Iterable} of starting data records for relationships. Must be non-<b>null</b> and of the same data type.
     * @param relationshipBuilder
     *            {@link RelationshipBuilder} used for specifying relationships between records. Cannot be <b>null</b>.
     * @param veloxFieldDefinitions
     *            {@link Iterable} of {@link VeloxFieldDefinition}s to determine which fields to include. Cannot be <b>null</b> or
     *            empty.
     * @return {@link TempDataTypeComponentRetrieval} (i.e. a data type and a field map combination)
     * @throws Throwable
     */
    public TempDataTypeComponentRetrieval getTempDataTypeComponentPair(Iterable<DataRecord> dataRecords,
            Relationship.RelationshipBuilder relationshipBuilder, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions) throws Throwable {

        // Defaults both flags to false: columns stay editable and display names are used
        // unchanged.
        return getTempDataTypeComponentPair(dataRecords, relationshipBuilder, veloxFieldDefinitions, false, false);
    }

    /**
     * Similar to {@link #getTempDataTypeComponentPair(Iterable, RelationshipBuilder, Iterable)}, but converts
     * {@link Iterable}<{@link RecordModel}> into {@link Iterable}<{@link DataRecord}>.
     * <p>
     * Specified {@code recordModels}.getDataTypeName() must be defined in {@code relationshipBuilder} to be included.
     *
     * @param recordModels
     *            {@link Iterable} of starting record models for relationships.
     * @param relationshipBuilder
     *            {@link RelationshipBuilder} used for specifying relationships between records.
     * @param veloxFieldDefinitions
     *            {@link Iterable} of {@link VeloxFieldDefinition}s to determine which fields to include.
     * @return {@link TempDataTypeComponentRetrieval} (i.e. a data type and a field map combination)
     * @throws Throwable
     */
    public <V extends RecordModel> TempDataTypeComponentRetrieval getTempDataTypeComponentPairFromModels(
            Iterable<V> recordModels, Relationship.RelationshipBuilder relationshipBuilder, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions)
            throws Throwable {
        // Same defaults as the record-based overload; the models are unwrapped to data records
        // further down the chain.
        return getTempDataTypeComponentPairFromModels(recordModels, relationshipBuilder, veloxFieldDefinitions, false, false);
    }

    /**
     * Similar to {@link #getTempDataTypeComponentPair(Iterable, RelationshipBuilder, Iterable)}, but the
     * {@link Iterable}<{@link DataRecord}> is formed using {@code dataType} and the given {@code recordIds}.
     * <p>
     * {@code dataType} must be defined in {@code relationshipBuilder} to be included.
     *
     * @param dataType
     *            {@link String} data type name to get all the records of.
     * @param recordIds
     *            {@link Iterable} of {@link Long} record ids to get for {@code dataType}.
     * @param relationshipBuilder
     *            {@link RelationshipBuilder} used for specifying relationships between records.
     * @param veloxFieldDefinitions
     *            {@link Iterable} of {@link VeloxFieldDefinition}s to determine which fields to include.
     * @return {@link TempDataTypeComponentRetrieval} (i.e. a data type and a field map combination)
     * @throws Throwable
     */
    public TempDataTypeComponentRetrieval getTempDataTypeComponentPairFromRecordIds(String dataType, Iterable<Long> recordIds,
            Relationship.RelationshipBuilder relationshipBuilder, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions) throws Throwable {

        // Same defaults; the ids are turned into records by the six-argument overload.
        return getTempDataTypeComponentPairFromRecordIds(dataType, recordIds, relationshipBuilder, veloxFieldDefinitions, false, false);
    }

    /**
     * Duplicate of {@link #getTempDataTypeComponentPair(Iterable, RelationshipBuilder, Iterable)}, but adds a "read only" parameter that
     * marks the columns as not editable.
     *
     * @see #getTempDataTypeComponentPair(Iterable, RelationshipBuilder, Iterable)
     *
     * @param dataRecords
     *            {@link Iterable} of starting data records for relationships. Must be non-<b>null</b> and of the same data type.
     * @param relationshipBuilder
     *            {@link RelationshipBuilder} used for specifying relationships between records. Cannot be <b>null</b>.
     * @param veloxFieldDefinitions
     *            {@link Iterable} of {@link VeloxFieldDefinition}s to determine which fields to include. Cannot be <b>null</b> or
     *            empty.
     * @param readOnly
     *            {@code boolean} indicating if the data is set as read only.
     * @return {@link TempDataTypeComponentRetrieval} (i.e. a data type and a field map combination)
     * @throws Throwable
     */
    public TempDataTypeComponentRetrieval getTempDataTypeComponentPair(Iterable<DataRecord> dataRecords,
            Relationship.RelationshipBuilder relationshipBuilder, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions, boolean readOnly)
            throws Throwable {

        // Leaves appendNumToDisplayName false, so every slot copy of a related field keeps the
        // same display name.
        return getTempDataTypeComponentPair(dataRecords, relationshipBuilder, veloxFieldDefinitions, readOnly, false);
    }

    /**
     * Duplicate of {@link #getTempDataTypeComponentPairFromModels(Iterable, RelationshipBuilder, Iterable)}, but adds a "read only" parameter
     * that marks the columns as not editable.
     *
     * @see #getTempDataTypeComponentPairFromModels(Iterable, RelationshipBuilder, Iterable)
     *
     * @param recordModels
     *            {@link Iterable} of starting record models for relationships.
     * @param relationshipBuilder
     *            {@link RelationshipBuilder} used for specifying relationships between records.
     * @param veloxFieldDefinitions
     *            {@link Iterable} of {@link VeloxFieldDefinition}s to determine which fields to include.
     * @param readOnly
     *            {@code boolean} indicating if the data is set as read only.
     * @return {@link TempDataTypeComponentRetrieval} (i.e. a data type and a field map combination)
     * @throws Throwable
     */
    public <V extends RecordModel> TempDataTypeComponentRetrieval getTempDataTypeComponentPairFromModels(Iterable<V> recordModels,
            Relationship.RelationshipBuilder relationshipBuilder, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions, boolean readOnly)
            throws Throwable {

        // Keeps numbering off; only the read-only flag is passed through.
        return getTempDataTypeComponentPairFromModels(recordModels, relationshipBuilder, veloxFieldDefinitions, readOnly, false);
    }

    /**
     * Duplicate of {@link #getTempDataTypeComponentPairFromRecordIds(String, Iterable, RelationshipBuilder, Iterable)}, but adds a "read only"
     * parameter that marks the columns as not editable.
     *
     * @see #getTempDataTypeComponentPairFromRecordIds(String, Iterable, RelationshipBuilder, Iterable)
     *
     * @param dataType
     *            {@link String} data type name to get all the records of.
     * @param recordIds
     *            {@link Iterable} of {@link Long} record ids to get for {@code dataType}.
     * @param relationshipBuilder
     *            {@link RelationshipBuilder} used for specifying relationships between records.
     * @param veloxFieldDefinitions
     *            {@link Iterable} of {@link VeloxFieldDefinition}s to determine which fields to include.
     * @param readOnly
     *            {@code boolean} indicating if the data is set as read only.
     * @return {@link TempDataTypeComponentRetrieval} (i.e. a data type and a field map combination)
     * @throws Throwable
     */
    public TempDataTypeComponentRetrieval getTempDataTypeComponentPairFromRecordIds(String dataType, Iterable<Long> recordIds,
            Relationship.RelationshipBuilder relationshipBuilder, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions, boolean readOnly)
            throws Throwable {

        // Keeps numbering off; only the read-only flag is passed through.
        return getTempDataTypeComponentPairFromRecordIds(dataType, recordIds, relationshipBuilder, veloxFieldDefinitions, readOnly, false);
    }

    // Additional Parameter

    /**
     * Duplicate of {@link #getTempDataTypeComponentPairFromModels(Iterable, RelationshipBuilder, Iterable)}, but adds a parameter that
     * controls whether a number is appended to the display names of the {@link VeloxFieldDefinition}s for each record copy.
     *
     * @see #getTempDataTypeComponentPairFromModels(Iterable, RelationshipBuilder, Iterable)
     *
     * @param recordModels
     *            {@link Iterable} of starting record models for relationships.
     * @param relationshipBuilder
     *            {@link RelationshipBuilder} used for specifying relationships between records.
     * @param veloxFieldDefinitions
     *            {@link Iterable} of {@link VeloxFieldDefinition}s to determine which fields to include.
     * @param readOnly
     *            {@code boolean} indicating if the data is set as read only.
     * @param appendNumToDisplayName
     *            {@code boolean} flag that indicates if a number should be appended and incremented to the display names for each new record
     *            copy in the table.
     * @return {@link TempDataTypeComponentRetrieval} (i.e. a data type and a field map combination)
     * @throws Throwable
     */
    public <V extends RecordModel> TempDataTypeComponentRetrieval getTempDataTypeComponentPairFromModels(Iterable<V> recordModels,
            Relationship.RelationshipBuilder relationshipBuilder, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions, boolean readOnly,
            boolean appendNumToDisplayName) throws Throwable {

        // Unwraps the models with RecordModelUtil and continues on the record-based path, so the
        // same validation, sorting and single-base-type rule apply.
        return getTempDataTypeComponentPair(RecordModelUtil.getDataRecordList(recordModels), relationshipBuilder, veloxFieldDefinitions,
                readOnly, appendNumToDisplayName);
    }

    /**
     * Duplicate of {@link #getTempDataTypeComponentPairFromRecordIds(String, Iterable, RelationshipBuilder, Iterable)}, but adds a parameter
     * that controls whether a number is appended to the display names of the {@link VeloxFieldDefinition}s for each record copy.
     *
     * @see #getTempDataTypeComponentPairFromRecordIds(String, Iterable, RelationshipBuilder, Iterable)
     *
     * @param dataType
     *            {@link String} data type name to get all the records of.
     * @param recordIds
     *            {@link Iterable} of {@link Long} record ids to get for {@code dataType}.
     * @param relationshipBuilder
     *            {@link RelationshipBuilder} used for specifying relationships between records.
     * @param veloxFieldDefinitions
     *            {@link Iterable} of {@link VeloxFieldDefinition}s to determine which fields to include.
     * @param readOnly
     *            {@code boolean} indicating if the data is set as read only.
     * @param appendNumToDisplayName
     *            {@code boolean} flag that indicates if a number should be appended and incremented to the display names for each new record
     *            copy in the table.
     * @return {@link TempDataTypeComponentRetrieval} (i.e. a data type and a field map combination)
     * @throws Throwable
     */
    public TempDataTypeComponentRetrieval getTempDataTypeComponentPairFromRecordIds(String dataType, Iterable<Long> recordIds,
            Relationship.RelationshipBuilder relationshipBuilder, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions, boolean readOnly,
            boolean appendNumToDisplayName) throws Throwable {

        // Ids are deduplicated through a HashSet before the query; the order this produces does
        // not matter because the main overload re-sorts the returned records by id.
        return getTempDataTypeComponentPair(
                dataRecordManager.queryDataRecords(dataType, RECORDID_NAME, new ArrayList<>(Sets.newHashSet(recordIds)), user),
                relationshipBuilder, veloxFieldDefinitions, readOnly, appendNumToDisplayName);
    }

    /**
     * Duplicate of {@link #getTempDataTypeComponentPair(Iterable, RelationshipBuilder, Iterable)}, but adds a "read only" parameter that
     * marks the columns as not editable and a parameter that controls whether a number is appended to the display names of the
     * {@link VeloxFieldDefinition}s for each record copy.
     *
     * @see #getTempDataTypeComponentPair(Iterable, RelationshipBuilder, Iterable, boolean)
     *
     * @param dataRecords
     *            {@link Iterable} of starting data records for relationships. Must be non-<b>null</b> and of the same data type.
     * @param relationshipBuilder
     *            {@link RelationshipBuilder} used for specifying relationships between records. Cannot be <b>null</b>.
     * @param readOnly
     *            {@code boolean} indicating if the data is set as read only.
     * @param appendNumToDisplayName
     *            {@code boolean} flag that indicates if a number should be appended and incremented to the display names for each new record
     *            copy in the table.
     * @return {@link TempDataTypeComponentRetrieval} (i.e. a data type and a field map combination)
     * @throws Throwable
     */
    public TempDataTypeComponentRetrieval getTempDataTypeComponentPair(Iterable<DataRecord> dataRecords,
            Relationship.RelationshipBuilder relationshipBuilder, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions, boolean readOnly,
            boolean appendNumToDisplayName) throws Throwable {

        // relationships is assigned inside the condition so build() runs once and only after the
        // builder is known to be non-null; the short-circuit order matters. Blank records, a null
        // builder, an empty built relationship collection or blank field definitions all give the
        // same IllegalArgumentException.
        final Collection<Relationship> relationships;
        if (IterableUtil.isBlank(dataRecords) || relationshipBuilder == null
                || IterableUtil.isBlank(relationships = relationshipBuilder.build()) || IterableUtil.isBlank(veloxFieldDefinitions)) {
            throw new IllegalArgumentException(
                    "This utility requires Data Records, a Relationship Builder, and also Velox Field Definitions to be used.");
        }

        // Sorted once here; the context keeps this order in both lists, and mapDataRecords and
        // getHierarchy pair dataRecordsSorted.get(i) with the field map at the same index.
        final List<DataRecord> dataRecordsSorted =
                Streams.stream(dataRecords).sorted(dataRecordRecordIdComparator).collect(Collectors.toList());
        final List<Map<String, Object>> dataRecordFieldsList = dataRecordManager.getFieldsForRecords(dataRecordsSorted, user);


        // Distinct type names of the base records, used to enforce a single base type.
        final Set<String> dataTypeNames = new HashSet<>(dataRecordManager.getDataTypeNameList(dataRecordsSorted, user));
        // With one type this is the base; with two types the element taken from the HashSet is
        // arbitrary and gets replaced just below.
        String baseDataTypeName = dataTypeNames.iterator().next();
        if (dataTypeNames.size() > 1) {
            // Two types are accepted only for a single NONE relationship, where the base becomes
            // its first data type; records of types A and B with NONE(A, B) give base A. Three
            // types, or two types with any other relationship set, throw.
            if (dataTypeNames.size() == 2 && relationships.size() == 1
                    && relationships.iterator().next().getRelation().equals(Relation.NONE)) {
                baseDataTypeName = relationships.iterator().next().getDataType1();
            }
            else {
                throw new IllegalArgumentException("Found multiple data types for the passed in records '" + dataTypeNames
                        + "'. Only 1 type of base data records may be used.");
            }
        }

        // The record and field lists stay replaceable in the context because the NONE case below
        // narrows them after the hierarchy is built.
        final TempDataTypeComponentRetrievalContext context = new TempDataTypeComponentRetrievalContext(baseDataTypeName, dataRecordsSorted, dataRecordFieldsList,
                relationships, veloxFieldDefinitions, readOnly, appendNumToDisplayName);

        // Built while the context still holds records of both types, since mapDataRecords needs
        // both sides of a NONE relationship.
        final TempDataTypeComponentHierarchy hierarchy = getHierarchy(context);

        // reset for no relation; retrieves the correct relations
        if (relationships.size() == 1 && relationships.iterator().next().getRelation().equals(Relation.NONE)) {
            // Keeps only the first-type records, in the caller's original order, and reloads their
            // fields so rows and group-by columns are produced only for base records.
            List<DataRecord> newDataRecordsSorted = new ArrayList<>();
            for (DataRecord dataRecord : dataRecords) {
                if (dataRecord.getDataTypeName().equals(relationships.iterator().next().getDataType1())) {
                    newDataRecordsSorted.add(dataRecord);
                }
            }
            context.setDataRecordsList(newDataRecordsSorted);
            context.setDataRecordFieldsList(dataRecordManager.getFieldsForRecords(newDataRecordsSorted, user));
        }
        // Built after the NONE narrowing so group-by columns are counted per base row only;
        // getTempDataType and getTableFields both read it, so it must exist before either runs.
        final TempDataTypeComponentDefinition componentDefinition = getComponentDefinition(context, hierarchy);

        // Layout is built first; it renames the caller's VeloxFieldDefinition objects in place,
        // while getTableFields reads field names only from the definition and the hierarchy, which
        // captured them earlier.
        return new TempDataTypeComponentRetrieval(getTempDataType(context, hierarchy, componentDefinition),
                getTableFields(context, hierarchy, componentDefinition));
    }

    /**
     * Lays out columns in the order of the field definitions. Ungrouped fields are batched while
     * consecutive definitions share a data type, and each batch is expanded by addFields into one
     * copy per related slot; a grouped field becomes one column per allocated group-by column,
     * ordered by the group's sort value. Every visible column gets a hidden boolean lock column,
     * and the hidden identity column is added last.
     */
    private TemporaryDataType getTempDataType(TempDataTypeComponentRetrievalContext context, TempDataTypeComponentHierarchy hierarchy,
            TempDataTypeComponentDefinition componentDefinition) throws Throwable {

        FormBuilder fb = new FormBuilder();

        // Type of the pending ungrouped batch; null until the first ungrouped field, so nothing is
        // flushed before a batch exists.
        String previousDataType = null;
        List<VeloxFieldDefinition<?>> veloxFieldDefinitionsDataTypeGrouped = new ArrayList<>();
        for (VeloxFieldDefinition<?> veloxFieldDefinition : context.getVeloxFieldDefinitions()) {
            final String dataType = veloxFieldDefinition.getDataTypeName();
            final String key = getFieldKey(dataType, veloxFieldDefinition.getDataFieldName());
            // True only when getComponentDefinition allocated at least one column for this field,
            // which needs a group-by tag and at least one base row with data; a tagged field with
            // no data is laid out like an ungrouped one.
            if (componentDefinition.hasKeyGroupByValueColumns(key)) {
                // if new data type, add the previous list of fields, allows for grouping of like data to happen sequentially
                if (previousDataType != null && !StringUtils.equalsIgnoreCase(dataType, previousDataType)) {
                    addFields(hierarchy, fb, veloxFieldDefinitionsDataTypeGrouped, previousDataType, context.isAppendNumToDisplayName());
                    veloxFieldDefinitionsDataTypeGrouped.clear();
                }

                // Group value to sort value; the loop below removes entries from this map, which
                // is the one held by componentDefinition, so those entries are gone for any later
                // reader.
                final Map<String, String> groupByValToSortVal = componentDefinition.getKeyGroupBySortByValueMap(key);
                final List<String> noSortVals = new ArrayList<>();
                // Groups with no sort value are pulled out so they can be placed after every group
                // that has one.
                for (Iterator<Entry<String, String>> it = groupByValToSortVal.entrySet().iterator(); it.hasNext();) {
                    Entry<String, String> entry = it.next();
                    if (entry.getValue() == null) {
                        noSortVals.add(entry.getKey());
                        it.remove();
                    }
                }
                // Orders the remaining group values by their sort value using the alpha-integer
                // comparator.
                List<String> sortedKeys = groupByValToSortVal.entrySet().stream()
                        .sorted(Map.Entry.<String, String>comparingByValue(AlphaIntegerStringComparator.ALPHA_INTEGER)).map(Map.Entry::getKey)
                        .collect(Collectors.toList());

                // Groups without a sort value are ordered by their own text. Descending reverses
                // each list on its own, so those groups stay last: sorted [X, Y] and unsorted [a,
                // b] become [Y, X, b, a].
                Collections.sort(noSortVals);
                if (componentDefinition.isDescending(key)) {
                    Collections.reverse(sortedKeys);
                    Collections.reverse(noSortVals);
                }
                sortedKeys.addAll(noSortVals);

                for (String groupByVal : sortedKeys) {
                    // Restarts for every group value, so with appendNumToDisplayName the columns
                    // read "Red 1", "Red 2", then "Blue 1".
                    int index = 1;
                    for (String columnName : componentDefinition.getKeyGroupByValueColumns(key, groupByVal)) {
                        // Same instance as veloxFieldDefinition, so each pass overwrites its data
                        // field name, display name and editability just before fb.addField
                        // receives it.
                        final VeloxFieldDefinition<?> groupByDefinition = veloxFieldDefinition;
                        groupByDefinition.setDataFieldName(columnName);
                        if (context.isAppendNumToDisplayName()) {
                            groupByDefinition.setDisplayName(groupByVal + " " + index++);
                        }
                        else {
                            groupByDefinition.setDisplayName(groupByVal);
                        }
                        if (context.isReadOnly()) {
                            groupByDefinition.setEditable(false);
                        }

                        // Hidden boolean column named "~column~"; getTableFields sets it to true
                        // for the cells it locks, and addDependentField links the visible column
                        // to that true value.
                        final VeloxBooleanFieldDefinition lockField =
                                VeloxFieldDefinition.booleanFieldBuilder().dataFieldName(getLockColumnName(groupByDefinition.getDataFieldName()))
                                        .visible(false).build();
                        lockField.addDependentField(true, groupByDefinition.getDataFieldName());
                        fb.addField(lockField);
                        fb.addField(groupByDefinition);
                    }
                }
            }
            else {
                // The read-only flag for grouped columns is applied inside the group loop above;
                // this covers ungrouped ones.
                if (context.isReadOnly()) {
                    veloxFieldDefinition.setEditable(false);
                }
                // if new data type, add the previous list of fields, allows for grouping of like data to happen sequentially
                if (previousDataType != null && !StringUtils.equalsIgnoreCase(dataType, previousDataType)) {
                    addFields(hierarchy, fb, veloxFieldDefinitionsDataTypeGrouped, previousDataType, context.isAppendNumToDisplayName());
                    veloxFieldDefinitionsDataTypeGrouped.clear();
                    veloxFieldDefinitionsDataTypeGrouped.add(veloxFieldDefinition);
                }
                else {
                    veloxFieldDefinitionsDataTypeGrouped.add(veloxFieldDefinition);
                }
                // Only ungrouped fields update the batch type; a grouped field of another type
                // still flushes the pending batch without replacing it, so a later ungrouped field
                // of the old type starts a fresh batch.
                previousDataType = dataType;
            }
        }
        // Flushes the last batch; when it is empty, because every field was grouped or the batch
        // was just flushed, nothing is added.
        addFields(hierarchy, fb, veloxFieldDefinitionsDataTypeGrouped, previousDataType, context.isAppendNumToDisplayName());

        // hidden identity column holding the serialized identity row of each table row
        fb.addField(VeloxFieldDefinition.stringFieldBuilder().dataFieldName(IDENTITY_COL_NAME).maxLength(Integer.MAX_VALUE).visible(false)
                .build());

        // completeForm takes the form title; the temporary data type is read from the finished
        // form.
        return fb.completeForm("Table Fields").getTemporaryDataType();
    }

    /**
     * Emits numRecords copies of a batch of same-type fields, slot by slot: all fields for slot 0,
     * then all for slot 1. The count is the relationship's numRecords, or 1 for a type not in the
     * hierarchy such as the base type. Each copy is the same definition object renamed to
     * "<type>-<field> <slot>", matching getColumnName in getTableFields. Example: type Sample,
     * field Name, two slots and numbering on give "Sample-Name 0" shown as "Name 1" and
     * "Sample-Name 1" shown as "Name 2".
     */
    private void addFields(TempDataTypeComponentHierarchy hierarchy, FormBuilder fb, List<VeloxFieldDefinition<?>> veloxFieldDefinitions,
            String dataType, boolean appendNumToDisplayName) {
        int numRecords = 1;
        if (hierarchy.hasNumRecords(dataType)) {
            numRecords = hierarchy.getNumRecords(dataType);
        }
        // Original field and display names, captured during slot 0 before the first rename; later
        // slots build from these so names do not compound into "Sample-Sample-Name 0 1".
        List<Pair<String, String>> fieldNamesAndDisplayNames = new ArrayList<>();
        for (int i = 0; i < numRecords; i++) {
            for (int j = 0; j < veloxFieldDefinitions.size(); j++) {
                final VeloxFieldDefinition<?> veloxFieldDefinition = veloxFieldDefinitions.get(j);
                final String dataField = veloxFieldDefinition.getDataFieldName();
                final String displayName = veloxFieldDefinition.getDisplayName();
                if (i == 0) {
                    fieldNamesAndDisplayNames.add(Pair.of(dataField, displayName));
                }
                if (appendNumToDisplayName) {
                    veloxFieldDefinition.setDisplayName(fieldNamesAndDisplayNames.get(j).getRight() + " " + (i + 1));
                }
                veloxFieldDefinition.setDataFieldName(dataType + "-" + fieldNamesAndDisplayNames.get(j).getLeft() + " " + i);

                final VeloxBooleanFieldDefinition lockField =
                        VeloxFieldDefinition.booleanFieldBuilder().dataFieldName(getLockColumnName(veloxFieldDefinition.getDataFieldName()))
                                .visible(false).build();
                lockField.addDependentField(true, veloxFieldDefinition.getDataFieldName());
                fb.addField(lockField);
                fb.addField(veloxFieldDefinition);
            }
        }
    }

    /**
     * Builds one table row per base record field map. Base fields go into slot 0 or their group-by
     * column, then each related type stored for that base record fills its slots in ascending id
     * order. Every written cell also gets an IdentityColumn naming its type, field and record id;
     * empty slots get negative placeholder ids so saving can turn typed-in values into new
     * records.
     */
    private List<Map<String, Object>> getTableFields(TempDataTypeComponentRetrievalContext context, TempDataTypeComponentHierarchy hierarchy,
            TempDataTypeComponentDefinition componentDefinition) throws Throwable {

        List<Map<String, Object>> tableFieldsList = new ArrayList<>();
        final String baseDataTypeName = context.getBaseDataTypeName();

        for (final Map<String, Object> dataRecordFields : context.getDataRecordFieldsList()) {
            // RecordId must be present and non-null here; unboxing a missing value throws.
            final long baseRecordId = (Long) dataRecordFields.get(RECORDID_NAME);
            final Map<String, Object> tableFields = new HashMap<>();
            // Collects the source of every column in this row; it is serialized into the hidden
            // column once the row is complete.
            final IdentityRow identityRow = new IdentityRow(baseDataTypeName, baseRecordId);

            // add base fields
            Set<String> dataFields = componentDefinition.getDataFields(baseDataTypeName);
            if (!IterableUtil.isBlank(dataFields)) {
                for (String dataFieldName : dataFields) {
                    final String key = getFieldKey(baseDataTypeName, dataFieldName);
                    final String columnName;
                    // A grouped base field was given its column in getComponentDefinition under
                    // the pair (base id, base id).
                    if (componentDefinition.hasGroupBy(key)) {
                        columnName = componentDefinition.getRelatedRecordColumn(baseRecordId, baseRecordId);
                    }
                    else {
                        // The base type has one slot, so ungrouped base fields always use slot 0.
                        columnName = getColumnName(0, baseDataTypeName, dataFieldName);
                    }
                    appendTableFieldMap(columnName, baseDataTypeName, dataFieldName, dataRecordFields, tableFields, identityRow);
                }
            }

            // add all relations
            final Map<String, List<Map<String, Object>>> dataTypeToFields = hierarchy.getFieldsMap(baseRecordId);
            // Walks the related types getHierarchy stored for this base record; a base record with
            // no stored entry gets no related cells and no placeholder slots.
            for (String dataType : dataTypeToFields.keySet()) {
                final Set<String> relatedDataFields = componentDefinition.getDataFields(dataType);
                final List<Map<String, Object>> relatedFieldsList = dataTypeToFields.get(dataType);
                // Relation is stored per type so saving can tell whether new values become
                // children or parents.
                identityRow.addRelation(dataType, hierarchy.getRelation(dataType));

                final int size = relatedFieldsList.size();
                // Number of slots addFields laid out for this type.
                final int requiredSize = hierarchy.getNumRecords(dataType);
                // Overflow: with 3 related records and 2 slots the records do not fit the layout,
                // so string cells show "Too many to show", the cells are locked, and no identity
                // columns are added, leaving nothing of this type to save for this row.
                if (size > requiredSize) {
                    // too many related records: mark the text columns and lock all columns
                    if (IterableUtil.isBlank(relatedDataFields) || IterableUtil.isBlank(relatedFieldsList)) {
                        // No requested fields of this type means no cells to mark.
                        continue;
                    }
                    int j = 0;
                    for (Map<String, Object> relatedFields : relatedFieldsList) {
                        for (String dataFieldName : relatedDataFields) {
                            final String key = getFieldKey(dataType, dataFieldName);
                            if (!componentDefinition.hasGroupBy(key)) {
                                final String columnName = getColumnName(j, dataType, dataFieldName);
                                if (relatedFields.get(dataFieldName) instanceof String) {
                                    tableFields.put(columnName, "Too many to show");
                                }
                                tableFields.put(getLockColumnName(columnName), true);
                            }
                        }
                        j++;
                    }
                    for (String dataFieldName : relatedDataFields) {
                        final String key = getFieldKey(dataType, dataFieldName);
                        if (componentDefinition.hasGroupBy(key)) {
                            final Set<String> totalSet = componentDefinition.getKeyGroupByColumns(key);
                            for (String columnName : totalSet) {
                                // Only the first related record's value decides whether the text
                                // marker goes into each group-by column.
                                if (relatedFieldsList.get(0).get(dataFieldName) instanceof String) {
                                    tableFields.put(columnName, "Too many to show");
                                }
                                tableFields.put(getLockColumnName(columnName), true);
                            }
                        }
                    }
                }
                else {
                    // Within capacity: the j-th related record by ascending id fills slot j.
                    int j = 0;
                    if (!IterableUtil.isBlank(relatedDataFields) && !IterableUtil.isBlank(relatedFieldsList)) {
                        for (Map<String, Object> relatedFields : relatedFieldsList) {
                            for (String dataFieldName : relatedDataFields) {
                                final String key = getFieldKey(dataType, dataFieldName);
                                final String columnName;
                                if (componentDefinition.hasGroupBy(key)) {
                                    // Grouped cells use the column allocated for this base id and
                                    // related id pair.
                                    columnName = componentDefinition.getRelatedRecordColumn(baseRecordId, (Long) relatedFields.get(RECORDID_NAME));
                                }
                                else {
                                    columnName = getColumnName(j, dataType, dataFieldName);
                                }
                                appendTableFieldMap(columnName, dataType, dataFieldName, relatedFields, tableFields, identityRow);
                            }
                            j++;
                        }
                    }

                    // Pads slots j to requiredSize-1 with identity columns carrying ids -1, -2 and
                    // so on, without writing a cell value. All fields of one slot share an id, so
                    // on save they become one new record. Example: 3 slots and 1 related record
                    // give slots 1 and 2 the ids -1 and -2. Ancestor and descendant placeholder
                    // slots are locked.
                    if (!IterableUtil.isBlank(relatedDataFields)) {
                        long fakeId = -1;
                        for (; j < requiredSize; j++) {
                            for (String dataFieldName : relatedDataFields) {
                                final String key = getFieldKey(dataType, dataFieldName);
                                if (!componentDefinition.hasGroupBy(key)) {
                                    final String columnName = getColumnName(j, dataType, dataFieldName);
                                    identityRow.addIdentityColumn(columnName, dataType, dataFieldName, fakeId);
                                    if (Relation.ANCESTOR.equals(hierarchy.getRelation(dataType))
                                            || Relation.DESCENDANT.equals(hierarchy.getRelation(dataType))) {
                                        tableFields.put(getLockColumnName(columnName), true);
                                    }
                                }
                            }
                            fakeId--;
                        }
                        // Grouped columns of this type that no related record filled get a null
                        // cell, a placeholder id and the column's group-by field and value, so a
                        // value typed there is saved together with the group-by field that places
                        // it in that group.
                        for (String dataFieldName : relatedDataFields) {
                            final String key = getFieldKey(dataType, dataFieldName);
                            if (componentDefinition.hasGroupBy(key)) {
                                final Set<String> totalSet = componentDefinition.getKeyGroupByColumns(key);
                                for (String columnName : totalSet) {
                                    if (!tableFields.containsKey(columnName)) {
                                        tableFields.put(columnName, null);
                                        identityRow.addIdentityColumn(columnName, dataType, dataFieldName, fakeId);
                                        if (Relation.ANCESTOR.equals(hierarchy.getRelation(dataType))
                                                || Relation.DESCENDANT.equals(hierarchy.getRelation(dataType))) {
                                            tableFields.put(getLockColumnName(columnName), true);
                                        }
                                        identityRow.addColumnGroupByAndValue(columnName,
                                                componentDefinition.getColumnGroupByAndValue(columnName));
                                    }
                                    // Moves for every column, filled or not, so each placeholder
                                    // column gets a distinct id and becomes a separate new record.
                                    fakeId--;
                                }
                            }
                        }
                    }
                }
            }
            // Serialized after every column is recorded; the row then holds the data cells, lock
            // flags and this identity string.
            tableFields.put(IDENTITY_COL_NAME, serialize(identityRow));
            tableFieldsList.add(tableFields);
        }
        return tableFieldsList;
    }

    /**
     * Copies one field value into a cell and records the real record id behind it, which makes the
     * cell an update to that existing record on save.
     */
    private void appendTableFieldMap(String columnName, String dataTypeName, String dataFieldName, Map<String, Object> recordFields,
            Map<String, Object> tableFields, IdentityRow identityRow) {

        final Object value = recordFields.get(dataFieldName);
        identityRow.addIdentityColumn(columnName, dataTypeName, dataFieldName, (Long) recordFields.get(RECORDID_NAME));
        tableFields.put(columnName, value);
    }

    /**
     * Standard Java serialization, Base64 encoded so the bytes fit the unlimited-length string
     * column; deserialize reverses it.
     */
    private String serialize(IdentityRow identityRow) throws Throwable {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(identityRow);
        oos.close();
        return Base64.getEncoder().encodeToString(baos.toByteArray());
    }

    /**
     * Registers every field definition, parsing its group-by tag, then walks each base row and
     * allocates group-by columns for grouped base fields and for grouped fields of each related
     * record. Each allocation is stored under the field key, under the (base id, related id) pair
     * and with the column's group-by field and raw value.
     */
    private TempDataTypeComponentDefinition getComponentDefinition(TempDataTypeComponentRetrievalContext context,
            TempDataTypeComponentHierarchy hierarchy) {
        final TempDataTypeComponentDefinition componentDefinition = new TempDataTypeComponentDefinition();

        for (VeloxFieldDefinition<?> veloxFieldDefinition : context.getVeloxFieldDefinitions()) {
            componentDefinition.addDataField(veloxFieldDefinition);
        }

        String baseDataTypeName = context.getBaseDataTypeName();
        for (Map<String, Object> dataRecordFields : context.getDataRecordFieldsList()) {
            final long baseRecordId = (Long) dataRecordFields.get(RECORDID_NAME);
            // Counts per base row how many records of a type carry each group value, keyed by type
            // name plus group value; it restarts for every row so columns are reused across rows.
            final Map<String, Integer> columnCount = new HashMap<>();

            // get base fields
            Set<String> baseDataFields = componentDefinition.getDataFields(baseDataTypeName);
            if (!IterableUtil.isBlank(baseDataFields)) {
                for (String dataFieldName : baseDataFields) {
                    final String key = getFieldKey(baseDataTypeName, dataFieldName);
                    if (componentDefinition.hasGroupBy(key)) {
                        final String groupByFieldName = componentDefinition.getGroupBy(key);
                        final String columnName = getGroupByColumnNameAndBuildMaps(componentDefinition, baseDataTypeName, dataFieldName,
                                groupByFieldName, dataRecordFields, columnCount);
                        componentDefinition.addKeyGroupByColumn(key, columnName);
                        componentDefinition.addRelatedRecordColumn(baseRecordId, baseRecordId, columnName);
                        componentDefinition.addColumnGroupByAndValue(columnName, groupByFieldName, dataRecordFields.get(groupByFieldName));
                    }
                }
            }

            // get all relation fields
            final Map<String, List<Map<String, Object>>> dataTypeToFields = hierarchy.getFieldsMap(baseRecordId);
            for (Entry<String, List<Map<String, Object>>> baseRecordEntry : dataTypeToFields.entrySet()) {
                Set<String> dataFields = componentDefinition.getDataFields(baseRecordEntry.getKey());
                if (!IterableUtil.isBlank(dataFields) && !IterableUtil.isBlank(baseRecordEntry.getValue())) {
                    for (Map<String, Object> relatedFields : baseRecordEntry.getValue()) {
                        for (String dataFieldName : dataFields) {
                            final String key = getFieldKey(baseRecordEntry.getKey(), dataFieldName);
                            if (componentDefinition.hasGroupBy(key)) {
                                final String groupByFieldName = componentDefinition.getGroupBy(key);
                                final String columnName = getGroupByColumnNameAndBuildMaps(componentDefinition, baseRecordEntry.getKey(),
                                        dataFieldName, groupByFieldName, relatedFields, columnCount);
                                componentDefinition.addKeyGroupByColumn(key, columnName);
                                componentDefinition.addRelatedRecordColumn(baseRecordId, (Long) relatedFields.get(RECORDID_NAME), columnName);
                                componentDefinition.addColumnGroupByAndValue(columnName, groupByFieldName,
                                        relatedFields.get(groupByFieldName));
                            }
                        }
                    }
                }
            }
        }
        return componentDefinition;
    }

    /**
     * Picks the column for one grouped value of one record. A null or blank group value becomes
     * "No Value". The record's sort value replaces the stored one when non-null. The per-row count
     * then chooses an existing column or appends one named from the data type and the group value,
     * not the field. Example for key Sample-Conc and group "Red": the first record in row 1 gets
     * count 1 and new "Sample-Red 0", a second "Red" record there gets "Sample-Red 1", and the
     * first "Red" record of row 2 reuses "Sample-Red 0".
     */
    private String getGroupByColumnNameAndBuildMaps(TempDataTypeComponentDefinition componentDefinition, String dataTypeName,
            String dataFieldName, String groupByFieldName, Map<String, Object> fieldValues, Map<String, Integer> columnCount) {

        final String groupByValue;
        final String key = getFieldKey(dataTypeName, dataFieldName);
        final Object groupByObj = fieldValues.get(groupByFieldName);
        if (groupByObj == null || StringUtils.isBlank(groupByObj.toString())) {
            groupByValue = "No Value";
        }
        else {
            groupByValue = fieldValues.get(groupByFieldName).toString();
        }

        // The last non-null sort value seen for a group wins; a record without one keeps the
        // earlier value, which may still be null.
        final Object sortByVal = fieldValues.get(componentDefinition.getSortBy(key));
        componentDefinition.addKeyGroupBySortByValue(key, groupByValue,
                (sortByVal == null) ? componentDefinition.getKeyGroupBySortByValue(key, groupByValue) : sortByVal.toString());
        int count = (columnCount.containsKey(dataTypeName + groupByValue)) ? columnCount.get(dataTypeName + groupByValue) : 0;
        columnCount.put(dataTypeName + groupByValue, ++count);

        final String columnName;
        final List<String> columnNames = componentDefinition.getKeyGroupByValueColumns(key, groupByValue);
        final int size = columnNames.size();
        // Reuse: the n-th record with this value in a row takes the n-th column already allocated
        // for it.
        if (count <= size) {
            columnName = columnNames.get(count - 1);
        }
        else {
            columnName = getColumnName(size, dataTypeName, groupByValue);
            componentDefinition.addKeyGroupByValueColumn(key, groupByValue, columnName);
        }
        return columnName;
    }

    /**
     * Turns each relationship into per-base-record lists of related field maps. The target type is
     * registered with its slot count and relation, the related field lists are fetched for all
     * base records at once, and each list is stored under its base record id sorted by id. The
     * fetched outer list is read by the same index as dataRecords.
     */
    private TempDataTypeComponentHierarchy getHierarchy(TempDataTypeComponentRetrievalContext context) throws Throwable {
        final TempDataTypeComponentHierarchy hierarchy = new TempDataTypeComponentHierarchy();

        List<DataRecord> dataRecords = context.getDataRecordsList();

        for (Relationship relationship : context.getRelationships()) {
            final Relation relation = relationship.getRelation();
            // Only one of these is set: dataType for hierarchical relations, dataType2 for NONE;
            // the other stays empty.
            String dataType = "";
            String dataType2 = "";
            if (relation.equals(Relation.NONE)) {
                dataType2 = relationship.getDataType2(); // to retrieve all data types
            }
            else {
                dataType = relationship.getDataType(); // base dataType
            }
            final int numRecords = relationship.getNumRecords();
            final String dataTypeName = relation.equals(Relation.NONE) ? dataType2 : dataType;
            // A type may be the target of only one relationship, since slot counts and stored
            // lists are keyed by type name; naming it twice throws.
            if (hierarchy.hasNumRecords(dataTypeName)) {
                throw new IllegalArgumentException(
                        "Duplicate Data Type '" + dataTypeName + "', a Data Type can only appear once in a relation.");
            }
            hierarchy.addNumRecords(dataTypeName, numRecords);
            hierarchy.addRelation(dataTypeName, relation);

            List<List<Map<String, Object>>> hierarchyFieldsList = new ArrayList<>();
            switch (relation) {
                case ANCESTOR:
                    // The loop below reads hierarchyFieldsList.get(i) for record i of dataRecords,
                    // so the results of these calls are used by position.
                    hierarchyFieldsList = dataRecordManager.getFieldsForAncestorsOfType(dataRecords, dataType, user);
                    break;
                case PARENT:
                    hierarchyFieldsList = dataRecordManager.getFieldsForParentsOfType(dataRecords, dataType, user);
                    break;
                case CHILD:
                    hierarchyFieldsList = dataRecordManager.getFieldsForChildrenOfType(dataRecords, dataType, user);
                    break;
                case DESCENDANT:
                    hierarchyFieldsList = dataRecordManager.getFieldsForDescendantsOfType(dataRecords, dataType, user);
                    break;
                case NONE:
                    // NONE: the base records become the first-type records that matched
                    // second-type records, and each key's matches are its related records.
                    final Multimap<DataRecord, DataRecord> mappedRecords = mapDataRecords(context, relationship);
                    // dataRecords is replaced so the index loop below walks the same key order
                    // used to build dataRecordLists.
                    dataRecords = new ArrayList<>(mappedRecords.keySet());
                    List<DataRecord> allDataRecords = new ArrayList<>();
                    List<List<DataRecord>> dataRecordLists = new ArrayList<>();

                    for (DataRecord dataRecord : dataRecords) {
                        List<DataRecord> dataRecordList = new ArrayList<>();
                        dataRecordList.addAll(mappedRecords.get(dataRecord));
                        allDataRecords.addAll(dataRecordList);
                        dataRecordLists.add(dataRecordList);
                    }
                    // One batch fetch for every matched record, sliced back into per-key lists by
                    // position; key lists of sizes 2 and 1 take maps 0 and 1, then map 2.
                    List<Map<String, Object>> allFieldMaps = dataRecordManager.getFieldsForRecords(allDataRecords, user);

                    int mapIndex = 0;
                    List<List<Map<String, Object>>> fieldMapLists = new ArrayList<>(dataRecordLists.size());
                    for (List<DataRecord> dataRecordList : dataRecordLists) {
                        List<Map<String, Object>> fieldMaps = new ArrayList<>(dataRecordList.size());
                        for (int recordIndex = 0; recordIndex < dataRecordList.size(); recordIndex++, mapIndex++) {
                            fieldMaps.add(allFieldMaps.get(mapIndex));
                        }
                        fieldMapLists.add(fieldMaps);
                    }
                    hierarchyFieldsList.addAll(fieldMapLists);
                    break;
                default:
                    // Any other relation value stores nothing.
                    continue;
            }

            // Stores the lists under each base id and the target type name; for NONE the ids are
            // those of the first-type records.
            for (int i = 0; i < dataRecords.size(); i++) {
                final Long recordId = dataRecords.get(i).getRecordId();
                final List<Map<String, Object>> fields =
                        hierarchyFieldsList.get(i).stream().sorted(dataRecordFieldRecordIdComparator).collect(Collectors.toList());
                hierarchy.addFields(recordId, dataTypeName, fields);
            }
        }
        return hierarchy;
    }

    /**
     * Links first-type records to second-type records by a shared field value, using the records
     * and fields currently in the context, paired by index. First-type records are indexed by the
     * string value of every field whose name contains the relate field text; second-type records
     * look up that index with the segment after the first dot, or the whole text when there is no
     * dot. Example with relate field SampleId: a first-type record whose SampleId is "S1" receives
     * every second-type record whose SampleId is "S1".
     */
    private Multimap<DataRecord, DataRecord> mapDataRecords(TempDataTypeComponentRetrievalContext context, Relationship relationship)
            throws Throwable {
        final List<DataRecord> dataRecords = context.getDataRecordsList();
        final List<Map<String, Object>> dataRecordFieldsList = context.getDataRecordFieldsList();

        final Map<String, DataRecord> dataRecord1Map = new HashMap<>();
        for (int i = 0; i < dataRecords.size(); i++) {
            final DataRecord dataRecord = dataRecords.get(i);
            final Map<String, Object> dataRecordFields = dataRecordFieldsList.get(i);
            if (dataRecord.getDataTypeName().equals(relationship.getDataType1())) {
                for (String field : dataRecordFields.keySet()) {
                    if (field.contains(relationship.getDataFieldToRelateBothRecords())) {
                        // A later first-type record with the same value replaces an earlier one,
                        // and a null value in a matching field throws NullPointerException.
                        dataRecord1Map.put(dataRecordFields.get(field).toString(), dataRecord);
                    }
                }
            }
        }

        final Multimap<DataRecord, DataRecord> mappedRecords = HashMultimap.create();
        for (int i = 0; i < dataRecords.size(); i++) {
            final DataRecord dataRecord = dataRecords.get(i);
            final Map<String, Object> dataRecordFields = dataRecordFieldsList.get(i);
            if (dataRecord.getDataTypeName().equals(relationship.getDataType2())) {
                final String dataFieldName = (relationship.getDataFieldToRelateBothRecords().contains(".")
                        ? relationship.getDataFieldToRelateBothRecords().split("\\.")[1]
                        : relationship.getDataFieldToRelateBothRecords());
                // The lookup compares text, so values on both sides must convert to the same
                // string.
                final DataRecord dataType1Record = dataRecord1Map.get(dataRecordFields.get(dataFieldName).toString());
                // HashMultimap keeps one copy of each identical pair.
                mappedRecords.put(dataType1Record, dataRecord);
            }
        }
        return mappedRecords;
    }

    /**
     * Decodes and reads back an IdentityRow; every class in the stream is checked with
     * isIdentityRowClass, and any class outside it, as well as every proxy class, raises
     * InvalidClassException.
     */
    private IdentityRow deserialize(String identityMapStr) throws Throwable {
        byte[] data = Base64.getDecoder().decode(identityMapStr);
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                final Class<?> resolved = super.resolveClass(desc);
                if (!isIdentityRowClass(resolved)) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in identity row");
                }
                return resolved;
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in identity row");
            }
        };
        Object deserializedObject = ois.readObject();
        ois.close();
        return (IdentityRow) deserializedObject;
    }

    /**
     * Unwraps arrays to their element type, then accepts primitives, the three listed classes, and
     * classes whose exact package is listed; a class in the unnamed package has no dot and is
     * refused. Example: java.util.HashMap passes, java.util.concurrent.ConcurrentHashMap does not.
     */
    private static boolean isIdentityRowClass(Class<?> clazz) {
        Class<?> type = clazz;
        while (type.isArray()) {
            type = type.getComponentType();
        }
        if (type.isPrimitive() || IDENTITY_ROW_CLASSES.contains(type)) {
            return true;
        }
        final String name = type.getName();
        final int dot = name.lastIndexOf('.');
        return dot > 0 && IDENTITY_ROW_PACKAGES.contains(name.substring(0, dot));
    }

    // Saving the temporary table

    public TempDataTypeComponentSaveData getTempDataTypeComponentSaveData(Iterable<Map<String, Object>> tableFieldsList) throws Throwable {
        // Turns edited rows into a TempDataTypeComponentSaveData; null or empty input gives null.
        // Each row's identity column is decoded, and every identity column becomes either a field
        // change for an existing record or a field of a new record keyed by its placeholder id.
        if (IterableUtil.isBlank(tableFieldsList)) {
            return null;
        }

        final TempDataTypeComponentSaveData saveData = new TempDataTypeComponentSaveData(exemplarContext);
        for (Map<String, Object> tableFields : tableFieldsList) {
            // Every row must still carry the hidden identity column produced by getTableFields.
            final IdentityRow identityRow = deserialize((String) tableFields.get(IDENTITY_COL_NAME));
            // The setter keeps only the first row's base type.
            saveData.setBaseDataTypeName(identityRow.getBaseDataTypeName());
            final Long baseRecordId = identityRow.getBaseRecordId();
            for (String columnName : identityRow.getColumns()) {
                final IdentityColumn identityColumn = identityRow.getIdentityColumn(columnName);
                final Long recordId = identityColumn.getRecordId();
                final String dataTypeName = identityColumn.getDataTypeName();
                final String dataFieldName = identityColumn.getDataFieldName();
                final Relation relation = identityRow.getRelation(dataTypeName);
                // Negative ids mark placeholder slots; only non-null cells become new-record
                // fields, so an untouched slot creates nothing. A grouped slot also adds its
                // group-by field and value so the new record lands in that column's group.
                if (recordId < 0) {
                    final Object value = tableFields.get(columnName);
                    if (value != null) {
                        saveData.addNewFields(relation, dataTypeName, baseRecordId, recordId, dataFieldName, value);
                        if (identityRow.hasColumnGroupByAndValue(columnName)) {
                            final Pair<String, Object> groupByAndValuePair = identityRow.getColumnGroupByAndValue(columnName);
                            saveData.addNewFields(relation, dataTypeName, baseRecordId, recordId, groupByAndValuePair.getLeft(),
                                    groupByAndValuePair.getRight());
                        }
                    }
                }
                else {
                    // Existing records get the cell value as is, including null, so every existing
                    // column in the row is written back.
                    saveData.addFields(dataTypeName, recordId, dataFieldName, tableFields.get(columnName));
                }
            }
        }
        return saveData;
    }

    /**
     * Saves edited rows in a fixed order: existing records first, which also fills the base record
     * lookup the next two steps need, then new children, then new parents. Null or empty input
     * does nothing.
     */
    public void saveTempDataTypeComponent(Iterable<Map<String, Object>> tableFieldsList) throws Throwable {
        if (IterableUtil.isBlank(tableFieldsList)) {
            return;
        }
        // Not null here because the input was checked just above.
        final TempDataTypeComponentSaveData saveData = getTempDataTypeComponentSaveData(tableFieldsList);

        saveData.saveExistingRecords(true);

        saveData.saveNewChildren();

        saveData.saveNewParents();
    }

    // commonly used methods

    private static String getColumnName(int index, String dataTypeName, String fieldName) {
        // Example: getColumnName(1, "Sample", "Name") gives "Sample-Name 1"; addFields builds the
        // same format by hand, so both must change together.
        return dataTypeName + "-" + fieldName + " " + index;
    }

    /**
     * "Sample-Name 1" becomes "~Sample-Name 1~".
     */
    private static String getLockColumnName(String columnName) {
        return "~" + columnName + "~";
    }

    /**
     * Same text as a column name without the slot suffix, e.g. "Sample-Name", used only as a
     * lookup key in the definition maps.
     */
    private static String getFieldKey(String dataTypeName, String fieldName) {
        return dataTypeName + "-" + fieldName;
    }

    /**
     * Accumulates the writes decoded from edited rows. Existing-record changes are kept by record
     * id and turned into DataRecords lazily; new-record fields are nested by relation, type, base
     * record id and placeholder id. The get methods build the planned writes without writing, and
     * the save methods write them.
     */
    public static final class TempDataTypeComponentSaveData extends ManagerBase {

        /**
         * Base type from the first row, used to pick which fetched records can be attached to new
         * records.
         */
        private String baseDataTypeName;
        /**
         * Built on the first getDataRecordToChangedFieldsMap call and reused afterwards.
         */
        private Map<DataRecord, Map<String, Object>> dataRecordToChangedFields; // all records that need to be saved
        /**
         * Set semantics drop repeated ids, so each record is queried once.
         */
        private final Multimap<String, Long> dataTypeToRecordIds = HashMultimap.create(); // all existing records that are saved->datatype->ids
        private final Map<Long, Map<String, Object>> recordIdToChangedFields = new HashMap<>(); // all existing records that need to be saved
        /**
         * Only records of the base type, matched case-insensitively; filled by saveExistingRecords
         * and read when attaching new records.
         */
        private Map<Long, DataRecord> recordIdToBaseDataRecord; // all existing records that are saved->id->data records from database to save

        // all new records
        private final Map<Relation, Map<String, Map<Long, Map<Long, Map<String, Object>>>>> relationToDataTypeToBaseRecordIdToRecordIdToFields =
                new HashMap<>();

        /**
         * Private, so only the outer class creates instances.
         */
        private TempDataTypeComponentSaveData(ExemplarContext exemplarContext) {
            setExemplarContext(exemplarContext);
        }

        public String getBaseDataTypeName() {
            return baseDataTypeName;
        }

        /**
         * First value wins; later rows cannot change the base type.
         */
        private void setBaseDataTypeName(String baseDataTypeName) {
            if (this.baseDataTypeName == null) {
                this.baseDataTypeName = baseDataTypeName;
            }
        }

        /**
         * Queries each type once with all its ids and pairs each returned record with its changed
         * fields by record id; the result is cached, so fields added after the first call are not
         * reflected.
         */
        public Map<DataRecord, Map<String, Object>> getDataRecordToChangedFieldsMap() throws Throwable {
            if (dataRecordToChangedFields == null) {
                dataRecordToChangedFields = new HashMap<>();
                Set<DataRecord> dataRecords = new HashSet<>();
                for (String dataType : dataTypeToRecordIds.keySet()) {
                    dataRecords.addAll(dataRecordManager.queryDataRecords(dataType, RECORDID_NAME, new ArrayList<>(dataTypeToRecordIds.get(dataType)), user));
                }
                for (final DataRecord dataRecord : dataRecords) {
                    dataRecordToChangedFields.put(dataRecord, recordIdToChangedFields.get(dataRecord.getRecordId()));
                }
            }
            return dataRecordToChangedFields;
        }

        /**
         * A later value for the same record and field replaces the earlier one.
         */
        private void addFields(String dataType, Long recordId, String dataField, Object value) {
            dataTypeToRecordIds.put(dataType, recordId);
            Map<String, Object> changedFields = recordIdToChangedFields.get(recordId);
            if (changedFields == null) {
                changedFields = new HashMap<>();
                recordIdToChangedFields.put(recordId, changedFields);
            }
            changedFields.put(dataField, value);
        }

        /**
         * Creates each nesting level on first use; fields sharing relation, type, base id and
         * placeholder id end up in one map, which becomes one new record.
         */
        private void addNewFields(Relation relation, String dataType, Long baseRecordId, Long recordId, String dataField, Object value) {
            Map<String, Map<Long, Map<Long, Map<String, Object>>>> dataTypeToBaseRecordIdToRecordIdToFields =
                    relationToDataTypeToBaseRecordIdToRecordIdToFields.get(relation);
            if (dataTypeToBaseRecordIdToRecordIdToFields == null) {
                dataTypeToBaseRecordIdToRecordIdToFields = new HashMap<>();
                relationToDataTypeToBaseRecordIdToRecordIdToFields.put(relation, dataTypeToBaseRecordIdToRecordIdToFields);
            }
            Map<Long, Map<Long, Map<String, Object>>> baseRecordIdToRecordIdToFields = dataTypeToBaseRecordIdToRecordIdToFields.get(dataType);
            if (baseRecordIdToRecordIdToFields == null) {
                baseRecordIdToRecordIdToFields = new HashMap<>();
                dataTypeToBaseRecordIdToRecordIdToFields.put(dataType, baseRecordIdToRecordIdToFields);
            }
            Map<Long, Map<String, Object>> recordIdToFields = baseRecordIdToRecordIdToFields.get(baseRecordId);
            if (recordIdToFields == null) {
                recordIdToFields = new HashMap<>();
                baseRecordIdToRecordIdToFields.put(baseRecordId, recordIdToFields);
            }
            Map<String, Object> fields = recordIdToFields.get(recordId);
            if (fields == null) {
                fields = new HashMap<>();
                recordIdToFields.put(recordId, fields);
            }
            fields.put(dataField, value);
        }

        /**
         * Rebuilds the base record lookup on the first call or whenever save is true; a save=false
         * call after any earlier call changes nothing. Only save=true writes to records.
         */
        public void saveExistingRecords(boolean save) throws Throwable {
            // if recordIdToBaseDataRecord is null then it hasn't been called to run yet
            if (recordIdToBaseDataRecord == null || save) {
                recordIdToBaseDataRecord = new HashMap<>();
                final List<DataRecord> dataRecords = new ArrayList<>();
                final List<Map<String, Object>> fields = new ArrayList<>();
                for (Entry<DataRecord, Map<String, Object>> entry : getDataRecordToChangedFieldsMap().entrySet()) {
                    DataRecord dataRecord = entry.getKey();
                    dataRecords.add(entry.getKey());
                    fields.add(entry.getValue());
                    if (dataRecord.getDataTypeName().equalsIgnoreCase(baseDataTypeName)) {
                        recordIdToBaseDataRecord.put(dataRecord.getRecordId(), dataRecord);
                    }
                }
                if (save) {
                    // One batch write; dataRecords and fields are filled from the same entries, so
                    // they line up by index.
                    dataRecordManager.setFieldsForRecords(dataRecords, fields, user);
                }
            }
        }

        /**
         * Groups new CHILD-relation records by child type into two index-aligned lists: parent
         * base records and, for each, the field maps of its new children. Parents come from
         * recordIdToBaseDataRecord, which holds only base records whose ids appeared in
         * existing-record columns.
         */
        public Map<String, Pair<List<DataRecord>, List<List<Map<String, Object>>>>> getNewChildren() throws Throwable {
            saveExistingRecords(false); // to populate recordIdToBaseDataRecord

            Map<String, Pair<List<DataRecord>, List<List<Map<String, Object>>>>> dataTypeToParentAndNewChildrenFields = new HashMap<>();

            final Map<String, Map<Long, Map<Long, Map<String, Object>>>> dataTypeToBaseIdToRecordsFields =
                    relationToDataTypeToBaseRecordIdToRecordIdToFields.get(Relation.CHILD);
            if (dataTypeToBaseIdToRecordsFields != null) {

                for (Entry<String, Map<Long, Map<Long, Map<String, Object>>>> baseRecordEntry : dataTypeToBaseIdToRecordsFields.entrySet()) {
                    final String dataType = baseRecordEntry.getKey();
                    List<List<Map<String, Object>>> childrenFields = new ArrayList<>();
                    List<Long> baseRecordsIds = new ArrayList<>();

                    for (Entry<Long, Map<Long, Map<String, Object>>> recordEntry : baseRecordEntry.getValue().entrySet()) {
                        List<Map<String, Object>> childFields = new ArrayList<>();
                        for (Entry<Long, Map<String, Object>> fieldEntry : recordEntry.getValue().entrySet()) {
                            // Empty field maps are skipped so no blank records are created.
                            if (MapUtils.isNotEmpty(fieldEntry.getValue())) {
                                childFields.add(fieldEntry.getValue());
                            }
                        }
                        // Base records with no new children are left out of both lists.
                        if (CollectionUtils.isNotEmpty(childFields)) {
                            baseRecordsIds.add(recordEntry.getKey());
                            childrenFields.add(childFields);
                        }
                    }
                    if (CollectionUtils.isNotEmpty(baseRecordsIds)) {
                        final List<DataRecord> baseRecords = new ArrayList<>();
                        for (Long recordId : baseRecordsIds) {
                            baseRecords.add(recordIdToBaseDataRecord.get(recordId));
                        }
                        dataTypeToParentAndNewChildrenFields.put(dataType, Pair.of(baseRecords, childrenFields));
                    }
                }
            }
            return dataTypeToParentAndNewChildrenFields;
        }

        /**
         * Creates new children type by type, each call passing parents and child field lists that
         * line up by index.
         */
        public void saveNewChildren() throws Throwable {
            final Map<String, Pair<List<DataRecord>, List<List<Map<String, Object>>>>> dataTypeToParentAndNewChildrenFields = getNewChildren();

            for (String dataType : dataTypeToParentAndNewChildrenFields.keySet()) {
                final Pair<List<DataRecord>, List<List<Map<String, Object>>>> parentAndNewChildrenFields =
                        dataTypeToParentAndNewChildrenFields.get(dataType);
                dataRecordManager.addChildren(dataType, parentAndNewChildrenFields.getKey(), parentAndNewChildrenFields.getValue(), user);
            }
        }

        /**
         * Groups new PARENT-relation records by parent type into two index-aligned lists: the
         * field maps of each new parent and a one-element list holding the base record that
         * becomes its child. Example: base 10 with two new parents and base 11 with one give
         * fields [p1, p2, p3] and children [[r10], [r10], [r11]].
         */
        public Map<String, Pair<List<List<DataRecord>>, List<Map<String, Object>>>> getNewParents() throws Throwable {
            saveExistingRecords(false); // to populate recordIdToBaseDataRecord

            Map<String, Pair<List<List<DataRecord>>, List<Map<String, Object>>>> dataTypeToChildrenAndParentFields = new HashMap<>();

            final Map<String, Map<Long, Map<Long, Map<String, Object>>>> dataTypeToBaseIdToRecordsFields =
                    relationToDataTypeToBaseRecordIdToRecordIdToFields.get(Relation.PARENT);
            if (dataTypeToBaseIdToRecordsFields != null) {

                for (Entry<String, Map<Long, Map<Long, Map<String, Object>>>> parentTypeEntry : dataTypeToBaseIdToRecordsFields.entrySet()) {
                    final String parentDataType = parentTypeEntry.getKey();
                    List<List<DataRecord>> childrenBaseRecordsIds = new ArrayList<>();
                    List<Map<String, Object>> parentsRecordFields = new ArrayList<>();

                    for (Entry<Long, Map<Long, Map<String, Object>>> baseRecordEntry : parentTypeEntry.getValue().entrySet()) {
                        int count = 0;
                        for (Entry<Long, Map<String, Object>> parentRecordEntry : baseRecordEntry.getValue().entrySet()) {
                            if (MapUtils.isNotEmpty(parentRecordEntry.getValue())) {
                                parentsRecordFields.add(parentRecordEntry.getValue());
                                count++;
                            }
                        }
                        if (count > 0) {
                            final Long childBaseRecordId = baseRecordEntry.getKey();
                            // Adds the base record once per new parent so positions match
                            // parentsRecordFields.
                            for (int i = 0; i < count; i++) {
                                ArrayList<DataRecord> children = new ArrayList<>();
                                children.add(recordIdToBaseDataRecord.get(childBaseRecordId));
                                childrenBaseRecordsIds.add(children);
                            }
                        }
                    }
                    if (CollectionUtils.isNotEmpty(childrenBaseRecordsIds) && CollectionUtils.isNotEmpty(parentsRecordFields)) {
                        dataTypeToChildrenAndParentFields.put(parentDataType, Pair.of(childrenBaseRecordsIds, parentsRecordFields));
                    }
                }
            }
            return dataTypeToChildrenAndParentFields;
        }

        /**
         * Creates the parent records type by type, appends them and their child lists in the same
         * order, then links them all in one addChildren call that pairs the i-th new parent with
         * the i-th child list.
         */
        private void saveNewParents() throws Throwable {
            final Map<String, Pair<List<List<DataRecord>>, List<Map<String, Object>>>> dataTypeToChildrenAndParentFields = getNewParents();
            if (MapUtils.isNotEmpty(dataTypeToChildrenAndParentFields)) {
                final List<DataRecord> allParents = new ArrayList<>();
                final List<List<DataRecord>> allChildrenBaseRecords = new ArrayList<>();

                for (Entry<String, Pair<List<List<DataRecord>>, List<Map<String, Object>>>> entry : dataTypeToChildrenAndParentFields
                        .entrySet()) {
                    allParents.addAll(dataRecordManager.addDataRecords(entry.getKey(), entry.getValue().getRight(), user));
                    allChildrenBaseRecords.addAll(entry.getValue().getLeft());
                }
                dataRecordManager.addChildren(allParents, allChildrenBaseRecords, user);
            }

        }
    }


    /**
     * Result of a retrieval: the generated table layout and its rows, one row per base record; the
     * list is returned as stored.
     */
    public static final class TempDataTypeComponentRetrieval {

        private final TemporaryDataType temporaryDataType;
        private final List<Map<String, Object>> fieldMapList;

        private TempDataTypeComponentRetrieval(TemporaryDataType temporaryDataType, List<Map<String, Object>> fieldMapList) {
            this.temporaryDataType = temporaryDataType;
            this.fieldMapList = fieldMapList;
        }

        public TemporaryDataType getTemporaryDataType() {
            return temporaryDataType;
        }

        public List<Map<String, Object>> getFieldMapList() {
            return fieldMapList;
        }
    }

    /**
     * Carries the inputs shared by the retrieval steps; the record and field lists must stay
     * index-aligned, which is why the NONE narrowing replaces both together.
     */
    private static final class TempDataTypeComponentRetrievalContext {
        private final boolean readOnly;
        private final boolean appendNumToDisplayName;
        private final String baseDataTypeName;
        private List<DataRecord> dataRecordsList;
        private List<Map<String, Object>> dataRecordFieldsList;
        private final Collection<Relationship> relationships;
        private final Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions;

        public TempDataTypeComponentRetrievalContext(String baseDataTypeName, List<DataRecord> dataRecordsList,
                List<Map<String, Object>> dataRecordFieldsList, Collection<Relationship> relationships,
                Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions, boolean readOnly, boolean appendNumToDisplayName) {
            this.readOnly = readOnly;
            this.appendNumToDisplayName = appendNumToDisplayName;
            this.baseDataTypeName = baseDataTypeName;
            this.dataRecordsList = dataRecordsList;
            this.dataRecordFieldsList = dataRecordFieldsList;
            this.relationships = relationships;
            this.veloxFieldDefinitions = veloxFieldDefinitions;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public boolean isAppendNumToDisplayName() {
            return appendNumToDisplayName;
        }

        public String getBaseDataTypeName() {
            return baseDataTypeName;
        }

        public List<DataRecord> getDataRecordsList() {
            return dataRecordsList;
        }

        public void setDataRecordsList(List<DataRecord> dataRecordsList) {
            this.dataRecordsList = dataRecordsList;
        }

        public List<Map<String, Object>> getDataRecordFieldsList() {
            return dataRecordFieldsList;
        }

        public void setDataRecordFieldsList(List<Map<String, Object>> dataRecordFieldsList) {
            this.dataRecordFieldsList = dataRecordFieldsList;
        }

        public Collection<Relationship> getRelationships() {
            return relationships;
        }

        public Iterable<VeloxFieldDefinition<?>> getVeloxFieldDefinitions() {
            return veloxFieldDefinitions;
        }
    }

    /**
     * Holds, per relationship target type, the relation and slot count, plus the related field
     * lists stored for each base record id.
     */
    private static final class TempDataTypeComponentHierarchy {
        // Map<DataTypeName, Relation>
        private final Map<String, Relation> dataTypeToRelation = new HashMap<>();
        // Map<DataTypeName, Number of Browseable Records>
        private final Map<String, Integer> dataTypeToNumRecords = new HashMap<>();

        // 2 Layer Map: {@code List<List<Map<String, Object>>>} can be viewed as List<Map<String, Object>> = either 1 record or N records that
        // are related to a specific record Key on the hierarchy

        // Map<RecordId, Map<DataTypeName, List<FieldMap>>>
        private final Map<Long, Map<String, List<Map<String, Object>>>> recordIdToDataTypeToFields = new HashMap<>();

        public TempDataTypeComponentHierarchy() {}

        public Relation getRelation(String dataType) {
            return dataTypeToRelation.get(dataType);
        }

        public void addRelation(String dataType, Relation relation) {
            dataTypeToRelation.put(dataType, relation);
        }

        public Integer getNumRecords(String dataType) {
            return dataTypeToNumRecords.get(dataType);
        }

        public boolean hasNumRecords(String dataType) {
            return dataTypeToNumRecords.containsKey(dataType);
        }

        public void addNumRecords(String dataType, Integer numRecords) {
            dataTypeToNumRecords.put(dataType, numRecords);
        }

        /**
         * Returns an empty immutable map for unknown ids, so callers iterate without a null check.
         */
        public Map<String, List<Map<String, Object>>> getFieldsMap(Long recordId) {
            return ObjectUtils.defaultIfNull(recordIdToDataTypeToFields.get(recordId), Collections.emptyMap());
        }

        /**
         * Appends rather than replaces, so a second call for the same id and type extends the
         * list.
         */
        public void addFields(Long recordId, String dataType, Iterable<Map<String, Object>> fieldsToAdd) {
            Map<String, List<Map<String, Object>>> dataTypeToFields = recordIdToDataTypeToFields.get(recordId);
            if (dataTypeToFields == null) {
                dataTypeToFields = new HashMap<>();
                recordIdToDataTypeToFields.put(recordId, dataTypeToFields);
            }
            List<Map<String, Object>> fields = dataTypeToFields.get(dataType);
            if (fields == null) {
                fields = new ArrayList<>();
                dataTypeToFields.put(dataType, fields);
            }
            fields.addAll(Streams.stream(fieldsToAdd).collect(Collectors.toList()));
        }
    }

    /**
     * Holds the parsed group-by settings and every column allocation made by
     * getComponentDefinition. Keys are "<type>-<field>", while group-by column names are built
     * from the type and the group value.
     */
    private static final class TempDataTypeComponentDefinition {
        /**
         * One Matcher on an empty string, reset for each tag, so the pattern is not recompiled per
         * field.
         */
        private final Matcher groupByMatcher = TempDataTypeComponentUtilTag.TEMP_UTIL_GROUP_BY.getRegex().matcher("");

        // Map<DataTypeName-DataFieldName, SortByFieldName>
        private final Map<String, String> keyToSortBy = new HashMap<>();
        // Map<DataTypeName-DataFieldName, GroupByFieldName>
        private final Map<String, String> keyToGroupBy = new HashMap<>();
        // Map<DataTypeName-DataFieldName, Descending>
        private final Map<String, Boolean> keyToSortDescending = new HashMap<>();

        // Map<DataTypeName, Set<DataFieldName>>
        private final Map<String, Set<String>> dataTypeToDataFields = new HashMap<>();

        // Map<DataTypeName-DataFieldName, Set<ColumnName>>
        private final Map<String, Set<String>> keyToGroupByColumns = new HashMap<>();

        // Map<ColumnName, Pair<GroupByFieldName, GroupByFieldVal>>
        private final Map<String, Pair<String, Object>> columnToGroupByAndValuePair = new HashMap<>();

        // Map<DataTypeName-DataFieldName, Map<GroupByFieldVal, SortByFieldVal>>
        private final Map<String, Map<String, String>> keyToGroupByValueToSortByValue = new HashMap<>();

        // Map<DataTypeName-DataFieldName, Map<GroupByFieldVal, List<ColumnName>>>
        private final Map<String, Map<String, List<String>>> keyToGroupByValueToColumns = new HashMap<>();

        // Map<BaseRecordId, Map<RelatedRecordId, ColumnName>>
        private final Map<Long, Map<Long, String>> baseRecordIdToRelatedRecordIdToColumn = new HashMap<>();

        public TempDataTypeComponentDefinition() {}

        public String getSortBy(String key) {
            return keyToSortBy.get(key);
        }

        public String getGroupBy(String key) {
            return keyToGroupBy.get(key);
        }

        public boolean hasGroupBy(String key) {
            return keyToGroupBy.containsKey(key);
        }

        public boolean isDescending(String key) {
            // Missing keys count as ascending.
            return Boolean.TRUE.equals(keyToSortDescending.get(key));
        }

        public Set<String> getDataFields(String dataType) {
            return ObjectUtils.defaultIfNull(dataTypeToDataFields.get(dataType), Collections.emptySet());
        }

        public void addDataField(VeloxFieldDefinition<?> veloxFieldDefinition) {
            final String dataType = veloxFieldDefinition.getDataTypeName();
            final String dataField = veloxFieldDefinition.getDataFieldName();
            Set<String> dataFields = dataTypeToDataFields.get(dataType);
            if (dataFields == null) {
                dataFields = new HashSet<>();
                dataTypeToDataFields.put(dataType, dataFields);
            }
            dataFields.add(dataField);

            // Null tags are treated as empty; find() lets the group-by token sit anywhere in the
            // tag and only the first match is used. Group 1 is the group-by field, group 2 the
            // sort field and group 3 the direction, where only "DESCENDING", in any case, sorts
            // descending.
            groupByMatcher.reset(StringUtils.defaultString(veloxFieldDefinition.getTag()));
            if (groupByMatcher.find()) {
                final String groupByField = groupByMatcher.group(1);
                final String sortByField = groupByMatcher.group(2);
                final String ascOrDes = groupByMatcher.group(3);

                final String key = getFieldKey(dataType, dataField);
                keyToSortBy.put(key, sortByField);
                keyToGroupBy.put(key, groupByField);
                keyToSortDescending.put(key, "DESCENDING".equalsIgnoreCase(ascOrDes));
            }
        }

        public Set<String> getKeyGroupByColumns(String key) {
            return ObjectUtils.defaultIfNull(keyToGroupByColumns.get(key), Collections.emptySet());
        }

        public void addKeyGroupByColumn(String key, String column) {
            Set<String> groupByColumns = keyToGroupByColumns.get(key);
            if (groupByColumns == null) {
                groupByColumns = new HashSet<>();
                keyToGroupByColumns.put(key, groupByColumns);
            }
            groupByColumns.add(column);
        }

        public Pair<String, Object> getColumnGroupByAndValue(String column) {
            return columnToGroupByAndValuePair.get(column);
        }

        public void addColumnGroupByAndValue(String column, String groupBy, Object value) {
            columnToGroupByAndValuePair.put(column, Pair.of(groupBy, value));
        }

        /**
         * Returns the stored map itself when present, so changes made by the caller reach the
         * definition.
         */
        public Map<String, String> getKeyGroupBySortByValueMap(String key) {
            return ObjectUtils.defaultIfNull(keyToGroupByValueToSortByValue.get(key), Collections.emptyMap());
        }

        public String getKeyGroupBySortByValue(String key, String groupBy) {
            return getKeyGroupBySortByValueMap(key).get(groupBy);
        }

        public void addKeyGroupBySortByValue(String key, String groupBy, String value) {
            Map<String, String> groupByValueToSortByValue = keyToGroupByValueToSortByValue.get(key);
            if (groupByValueToSortByValue == null) {
                groupByValueToSortByValue = new HashMap<>();
                keyToGroupByValueToSortByValue.put(key, groupByValueToSortByValue);
            }
            groupByValueToSortByValue.put(groupBy, value);
        }

        /**
         * True once any column was allocated for the key.
         */
        public boolean hasKeyGroupByValueColumns(String key) {
            return keyToGroupByValueToColumns.containsKey(key);
        }

        /**
         * Empty list for an unknown key or group value, which getGroupByColumnNameAndBuildMaps
         * reads as size 0.
         */
        public List<String> getKeyGroupByValueColumns(String key, String groupBy) {
            return ObjectUtils.defaultIfNull(
                    ObjectUtils.defaultIfNull(keyToGroupByValueToColumns.get(key), Collections.<String, List<String>>emptyMap()).get(groupBy),
                    Collections.emptyList());
        }

        /**
         * Appends, so a column's position in the list matches the n-th occurrence of the value
         * within a row.
         */
        public void addKeyGroupByValueColumn(String key, String groupBy, String column) {
            Map<String, List<String>> groupByValueToColumns = keyToGroupByValueToColumns.get(key);
            if (groupByValueToColumns == null) {
                groupByValueToColumns = new HashMap<>();
                keyToGroupByValueToColumns.put(key, groupByValueToColumns);
            }
            List<String> columns = groupByValueToColumns.get(groupBy);
            if (columns == null) {
                columns = new ArrayList<>();
                groupByValueToColumns.put(groupBy, columns);
            }
            columns.add(column);
        }

        /**
         * Null when no column was allocated for the pair.
         */
        public String getRelatedRecordColumn(Long baseRecordId, Long relatedRecordId) {
            return ObjectUtils.defaultIfNull(baseRecordIdToRelatedRecordIdToColumn.get(baseRecordId), Collections.<Long, String>emptyMap())
                    .get(relatedRecordId);
        }

        public void addRelatedRecordColumn(Long baseRecordId, Long relatedRecordId, String column) {
            Map<Long, String> relatedRecordIdToColumn = baseRecordIdToRelatedRecordIdToColumn.get(baseRecordId);
            if (relatedRecordIdToColumn == null) {
                relatedRecordIdToColumn = new HashMap<>();
                baseRecordIdToRelatedRecordIdToColumn.put(baseRecordId, relatedRecordIdToColumn);
            }
            relatedRecordIdToColumn.put(relatedRecordId, column);
        }
    }

    /**
     * The row-level record stored in the hidden column: base record, relation per related type,
     * group-by field and value per placeholder group column, and the source of each column.
     * Everything in it must pass isIdentityRowClass when read back, including group-by values,
     * which are stored as the raw field objects.
     */
    private static final class IdentityRow implements Serializable {
        /**
         * Fixed stream version; changing it makes rows serialized under the old value unreadable
         * by deserialize.
         */
        private static final long serialVersionUID = 6493098077841064345L;

        private final Long baseRecordId;
        private final String baseDataTypeName;
        private final Map<String, Relation> dataTypeToRelation = new HashMap<>();
        private final Map<String, Pair<String, Object>> columnToGroupByAndValuePair = new HashMap<>();
        private final Map<String, IdentityColumn> columnToIdentityColumn = new HashMap<>();

        public IdentityRow(String baseDataTypeName, Long baseRecordId) {
            this.baseRecordId = baseRecordId;
            this.baseDataTypeName = baseDataTypeName;
        }

        public Long getBaseRecordId() {
            return baseRecordId;
        }

        public String getBaseDataTypeName() {
            return baseDataTypeName;
        }

        public Relation getRelation(String dataType) {
            return dataTypeToRelation.get(dataType);
        }

        public void addRelation(String dataType, Relation relation) {
            dataTypeToRelation.put(dataType, relation);
        }

        public boolean hasColumnGroupByAndValue(String column) {
            return columnToGroupByAndValuePair.containsKey(column);
        }

        public Pair<String, Object> getColumnGroupByAndValue(String column) {
            return columnToGroupByAndValuePair.get(column);
        }

        public void addColumnGroupByAndValue(String column, Pair<String, Object> groupByAndValuePair) {
            columnToGroupByAndValuePair.put(column, groupByAndValuePair);
        }

        public Set<String> getColumns() {
            return columnToIdentityColumn.keySet();
        }

        public IdentityColumn getIdentityColumn(String columnName) {
            return columnToIdentityColumn.get(columnName);
        }

        public void addIdentityColumn(String columnName, String dataTypeName, String dataFieldName, Long recordId) {
            columnToIdentityColumn.put(columnName, new IdentityColumn(dataTypeName, dataFieldName, recordId));
        }
    }

    /**
     * Source of one cell: data type, field and record id, where a negative id marks a placeholder
     * for a new record.
     */
    private static final class IdentityColumn implements Serializable {
        private static final long serialVersionUID = 5421476451452732877L;

        private final Long recordId;

        private final String dataTypeName;
        private final String dataFieldName;

        public IdentityColumn(String dataTypeName, String dataFieldName, Long recordId) {
            this.recordId = recordId;
            this.dataTypeName = dataTypeName;
            this.dataFieldName = dataFieldName;
        }

        public Long getRecordId() {
            return recordId;
        }

        public String getDataTypeName() {
            return dataTypeName;
        }

        public String getDataFieldName() {
            return dataFieldName;
        }
    }
}
