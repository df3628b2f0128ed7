package com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness;

import com.google.common.collect.Lists;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UniquenessQueryConditions {
		/**
		 * Find records that are not unique to existing records that have at least all of the same parents.
		 * This check is skipped when this is empty.
		 */
		private Set<RecordModel> parentRecords = new HashSet<>();
		/**
		 * Find records that are not unique to existing records that have at least all of the same children.
		 * This check is skipped when this is empty.
		 */
		private Set<RecordModel> childRecords = new HashSet<>();
		/**
		 * Any values here will be used to filter the database query to only return records with matching values.
		 * Null or blank values are ignored.
		 */
		private Map<String, Object> fieldValues = new HashMap<>();
		
		/**
		 * add methods accumulate records into the existing sets, while set methods replace them.
		 * Duplicates collapse according to RecordModel equality.
		 */
		public UniquenessQueryConditions addParentRecords(Iterable<RecordModel> mustHaveParents){
			this.parentRecords.addAll(Lists.newArrayList(mustHaveParents));
			return this;
		}
		
		public UniquenessQueryConditions setParentRecords(Iterable<RecordModel> mustHaveParents){
			// Only getRecordId of these records is used by the uniqueness check.
			this.parentRecords = new HashSet<>(Lists.newArrayList(mustHaveParents));
			return this;
		}
		
		public UniquenessQueryConditions addChildRecords(Iterable<RecordModel> mustHaveChildren){
			this.childRecords.addAll(Lists.newArrayList(mustHaveChildren));
			return this;
		}
		
		public UniquenessQueryConditions setChildRecords(Iterable<RecordModel> mustHaveChildren){
			this.childRecords = new HashSet<>(Lists.newArrayList(mustHaveChildren));
			return this;
		}
		
		/**
		 * The map is stored as given, not copied. It must not be null, because the check calls
		 * isEmpty on it.
		 */
		public UniquenessQueryConditions setFields(Map<String, Object> mustHaveValues){
			this.fieldValues = mustHaveValues;
			return this;
		}
		
		public Collection<RecordModel> getMustHaveParents(){
			return this.parentRecords;
		}
		
		public Collection<RecordModel> getMustHaveChildren(){
			return this.childRecords;
		}
		
		public Map<String, Object> getMustHaveFields(){
			return this.fieldValues;
		}
	}
