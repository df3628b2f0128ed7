/*
 * Wraps either a record ID or a record model, leaving the other field null, so either can serve as
 * a hash key. Equality and hashing combine both fields, treating nulls explicitly, so a key built
 * from ID 5 never equals one built from a model, even if that model's own ID is 5.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

public class RecordModelFieldKey {
	Long recordId;
	RecordModel recordModel;
	public RecordModelFieldKey(RecordModel recordModel){
		this.recordModel = recordModel;
		recordId = null;
	}
	public RecordModelFieldKey(Long recordId){
		this.recordId = recordId;
		recordModel = null;
	}
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof RecordModelFieldKey)) return false;
		RecordModelFieldKey other = (RecordModelFieldKey) o;
		// Asks the other side too, so a subclass that narrows canEqual keeps equality symmetric.
		if (!other.canEqual((Object) this)) return false;
		Object this$recordId = this.getRecordId(),
			other$recordId = other.getRecordId();
		if (this$recordId == null ? other$recordId != null : !this$recordId.equals(other$recordId)) return false;
		Object this$recordModel = this.getRecordModel(),
			other$recordModel = other.getRecordModel();
		if (this$recordModel == null ? other$recordModel != null : !this$recordModel.equals(other$recordModel)) return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof RecordModelFieldKey;
	}

	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		Object $recordId = this.getRecordId();
		// Example: ID 5 with no model gives 1*59+5 = 64, then 64*59+43 = 3819; each null field
		// contributes 43.
		result = result * PRIME + ($recordId == null ? 43 : $recordId.hashCode());
		Object $recordModel = this.getRecordModel();
		result = result * PRIME + ($recordModel == null ? 43 : $recordModel.hashCode());
		return result;
	}
	public Long getRecordId() {
		return recordId;
	}
	public RecordModel getRecordModel() {
		return recordModel;
	}
	public String toString() {
		return "RecordModelFieldKey(recordId=" + this.getRecordId() + ", recordModel=" + this.getRecordModel() + ")";
	}}
