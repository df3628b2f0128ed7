/*
 * Builds property getters and setters for side-link fields on RecordModel instances. Forward
 * getters first resolve the field's linked type through the model manager's
 * RecordModelDataTypeFieldCache, then ask the RelationshipModel wrapper for the known forward
 * link. Reverse getters ask that wrapper for records whose named side-link field points back at
 * the given record. The setter writes the target's record id into the field when the target
 * already exists in Exemplar; otherwise it posts a SideLinkChangedEvent on the manager's event
 * bus. Each accessor holds only its constructor arguments, so one instance can be reused across
 * records.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.events.SideLinkChangedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelDataTypeFieldCache;
import com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness.RecordModelFieldKey;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Static factories for side-link properties: forward getters read the record a field points at,
 * reverse getters find records whose side-link field points back, and ref builds a setter.
 */
public final class SideLink {

	/**
	 * Forward getter that returns the linked record as a plain RecordModel.
	 */
	private static final class FromFieldSideLinkGetter implements RecordModelPropertyGetter<RecordModel> {
		private final String fieldName;

		public FromFieldSideLinkGetter(final String fieldName) {
			this.fieldName = fieldName;
		}

		@Override
		public RecordModel get(final RecordModel rec) {
			try {
				final RecordModelDataTypeFieldCache fieldCache = rec.getModelManager().getDataTypeFieldCache();
				final String linkedDTName = fieldCache.getLinkedDataTypeName(rec.getDataTypeName(), fieldName);
				// A blank linked type name gives null without looking up the link. Any failure in
				// the lookup, including an unknown data type or a field that is not a side-link,
				// is rethrown as IllegalStateException.
				if (StringUtils.isBlank(linkedDTName)) {
					return null;
				}
				// A null result from the relationship wrapper is passed on as-is, while the
				// wrapped getter below checks for it before wrapping.
				return rec.wrap(RelationshipModel.class).getKnownForwardSideLink(fieldName, true);
			} catch (final Exception e) {
				throw new IllegalStateException("Error retrieving forward side links.", e);
			}
		}
	}

	public static RecordModelPropertyGetter<RecordModel> from(final String fieldName) {
		return new FromFieldSideLinkGetter(fieldName);
	}

	/**
	 * Runs the same lookup as FromFieldSideLinkGetter, then converts the linked record to the
	 * requested model class.
	 */
	private static final class FromFieldSideLinkWrappedGetter<T extends RecordModel>
			implements RecordModelPropertyGetter<T> {
		private final String fieldName;
		private final Class<T> sideLinkType;

		public FromFieldSideLinkWrappedGetter(final String fieldName, final Class<T> sideLinkType) {
			this.fieldName = fieldName;
			this.sideLinkType = sideLinkType;
		}

		@Override
		public T get(final RecordModel rec) {
			try {
				rec.getModelManager().getInstanceManager();

				final RecordModelDataTypeFieldCache fieldCache = rec.getModelManager().getDataTypeFieldCache();
				final String linkedDTName = fieldCache.getLinkedDataTypeName(rec.getDataTypeName(), fieldName);
				if (StringUtils.isBlank(linkedDTName)) {
					return null;
				}
				final RecordModel record = rec.wrap(RelationshipModel.class).getKnownForwardSideLink(fieldName, true);
				// With no linked record, null is returned rather than wrapped.
				if (record == null) {
					return null;
				}
				// The wrap is what turns the generic RecordModel into an instance of sideLinkType.
				return record.wrap(sideLinkType);
			} catch (final Exception e) {
				throw new IllegalStateException("Error retrieving forward side links.", e);
			}
		}
	}

	public static <T extends RecordModel> RecordModelPropertyGetter<T> from(final String fieldName,
			final Class<T> sideLinkedRecordType) {
		return new FromFieldSideLinkWrappedGetter<>(fieldName, sideLinkedRecordType);
	}

	/**
	 * Setter bound to one field and one fixed target, which may be null.
	 */
	private static final class SideLinkSetter implements RecordModelPropertySetter<RecordModel> {
		private final String fieldName;
		private final RecordModel linkTo;

		public SideLinkSetter(final String fieldName, final RecordModel linkTo) {
			this.fieldName = fieldName;
			this.linkTo = linkTo;
		}

		@Override
		public RecordModel set(final RecordModel rec) {
			// A null target clears the field.
			if (linkTo == null) {
				rec.setField(fieldName, null);
			} else if (!linkTo.existsInExemplar()) {
				rec.getModelManager().getEventBus().post(SideLinkChangedEvent.builder().sourceModel(rec)
						.targetModelKey(new RecordModelFieldKey(linkTo)).linkFieldName(fieldName).build());
			} else {
				// For a target that already exists, the field holds the target's record id.
				rec.setField(fieldName, linkTo.getRecordId());
			}
			// Returns the target, which is null when the link was cleared.
			return linkTo;
		}
	}

	public static RecordModelPropertySetter<RecordModel> ref(final String fieldName, final RecordModel linkTo) {
		return new SideLinkSetter(fieldName, linkTo);
	}

	/**
	 * Reverse getter for one data type given by name. It returns the wrapper's set without
	 * converting its elements.
	 */
	private static final class ToSideLinkGetter implements RecordModelPropertyGetter<HashSet<RecordModel>> {
		private final String reverseSideLinkDTName;
		private final String reverseSideLinkFieldName;

		public ToSideLinkGetter(final String reverseSideLinkDTName, final String reverseSideLinkFieldName) {
			this.reverseSideLinkDTName = reverseSideLinkDTName;
			this.reverseSideLinkFieldName = reverseSideLinkFieldName;
		}

		@Override
		public HashSet<RecordModel> get(final RecordModel rec) {
			return rec.wrap(RelationshipModel.class).getKnownReverseSideLinkModels(reverseSideLinkDTName,
					reverseSideLinkFieldName);
		}
	}

	public static RecordModelPropertyGetter<HashSet<RecordModel>> ofReverseLinks(final String reverseSideLinkDTName,
			final String reverseSideLinkFieldName) {
		return new ToSideLinkGetter(reverseSideLinkDTName, reverseSideLinkFieldName);
	}

	/**
	 * Reverse getter keyed by a model class rather than a type name, so one class can cover
	 * several data types.
	 */
	private static final class ToSideLinkWrappedGetter<T extends RecordModel>
			implements RecordModelPropertyGetter<HashSet<T>> {
		private final Class<T> reverseDataType;
		private final String reverseSideLinkFieldName;

		public ToSideLinkWrappedGetter(final Class<T> reverseDataType, final String reverseSideLinkFieldName) {
			this.reverseDataType = reverseDataType;
			this.reverseSideLinkFieldName = reverseSideLinkFieldName;
		}

		/**
		 * Every data type name registered for the wrapper class is queried and the results are
		 * merged. The HashSet drops duplicates, and no matching types gives an empty set.
		 */
		@Override
		public HashSet<T> get(final RecordModel rec) {
			// Several data type names can map to one wrapper class, and each one is queried
			// separately.
			final Collection<String> types = rec.getModelManager().getInstanceManager()
					.getDataTypeNamesForType(reverseDataType);
			final HashSet<T> ret = new HashSet<>();
			for (final String type : types) {
				// Each per-type result is converted to reverseDataType with wrapList before it is
				// merged into the set.
				ret.addAll(RecordModelUtil.wrapList(rec.wrap(RelationshipModel.class)
						.getKnownReverseSideLinkModels(type, reverseSideLinkFieldName), reverseDataType));
			}
			return ret;
		}
	}

	/**
	 * The Class-based counterpart of the name-based ofReverseLinks overload; it converts each
	 * returned record to reverseDataType.
	 */
	public static <T extends RecordModel> RecordModelPropertyGetter<HashSet<T>> ofReverseLinks(
			final Class<T> reverseDataType, final String reverseSideLinkFieldName) {
		return new ToSideLinkWrappedGetter<>(reverseDataType, reverseSideLinkFieldName);
	}

}
