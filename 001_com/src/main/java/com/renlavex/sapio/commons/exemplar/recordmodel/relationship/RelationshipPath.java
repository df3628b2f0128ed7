/*
 * Builds a chain of relationship steps, each moving to parents or to children of a data type given
 * either by name or by model class. A static factory starts the chain, and each parent or child
 * call appends one level and returns it, so calls read in walking order. For example,
 * child("A").parent(B.class) yields a CHILD level for A followed by a PARENT level for B's type
 * names. Any level can reach the start and end of the chain through its links. getDataTypes
 * resolves a level's classes to names when the path is used.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RelationshipPath {
	
	public static final class RelationshipPathLevel {
		
		enum Direction {
			PARENT,CHILD;
		}
		
		private final Direction direction;
		/**
		 * Each constructor fills only one of these two lists, so every level holds exactly one
		 * name or one class.
		 */
		private final List<String> dataTypeNames = new ArrayList<>();
		private final List<Class<? extends RecordModel>> dataTypes = new ArrayList<>();
		
		private final RelationshipPathLevel previous;
		private RelationshipPathLevel next;
		
		private RelationshipPathLevel(RelationshipPathLevel parent, Direction direction, String dataTypeName) {
			this.direction = direction;
			previous = parent;
			dataTypeNames.add(dataTypeName);
		}
		
		private RelationshipPathLevel(RelationshipPathLevel parent, Direction direction, Class<? extends RecordModel> dataType) {
			this.direction = direction;
			previous = parent;
			dataTypes.add(dataType);
		}
		
		/**
		 * Walks the previous links recursively, so the cost grows with the depth of the level.
		 */
		RelationshipPathLevel getFirst() {
			if(previous != null) {
				return previous.getFirst();
			}
			else {
				return this;
			}
		}
		
		RelationshipPathLevel getParent() {
			return previous;
		}
		
		RelationshipPathLevel getNext() {
			return next;
		}
		
		RelationshipPathLevel getLast() {
			if(next != null) {
				return next.getLast();
			}
			else {
				return this;
			}
		}
		
		/**
		 * Merges the literal names with every name the instance manager gives for each class.
		 * Using a set removes duplicates when a class maps to a name that is also listed.
		 */
		Set<String> getDataTypes(RecordModelInstanceManager instanceMan) {
			Set<String> retSet = new HashSet<>();
			retSet.addAll(dataTypeNames);
			for(Class<? extends RecordModel> dataType : dataTypes) {
				retSet.addAll(instanceMan.getDataTypeNamesForType(dataType));
			}
			return retSet;
		}
		
		Direction getDirection() {
			return direction;
		}
		
		/**
		 * Each level allows only one successor, which keeps the path linear; a second parent or
		 * child call on the same level throws instead of replacing the existing one.
		 */
		public RelationshipPathLevel parent(String dataTypeName) {
			if(next != null) {
				throw new IllegalStateException("This path node already had the next node in the path defined");
			}
			next = new RelationshipPathLevel(this, Direction.PARENT, dataTypeName);
			return next;
		}
		
		public RelationshipPathLevel parent(Class<? extends RecordModel> dataType) {
			if(next != null) {
				throw new IllegalStateException("This path node already had the next node in the path defined");
			}
			next = new RelationshipPathLevel(this, Direction.PARENT, dataType);
			return next;
		}
		
		public RelationshipPathLevel child(String dataTypeName) {
			if(next != null) {
				throw new IllegalStateException("This path node already had the next node in the path defined");
			}
			next = new RelationshipPathLevel(this, Direction.CHILD, dataTypeName);
			return next;
		}
		
		public RelationshipPathLevel child(Class<? extends RecordModel> dataType) {
			if(next != null) {
				throw new IllegalStateException("This path node already had the next node in the path defined");
			}
			next = new RelationshipPathLevel(this, Direction.CHILD, dataType);
			return next;
		}
	}
	
	/**
	 * Only the static factories below create paths, and each one starts a chain with no previous
	 * level.
	 */
	private RelationshipPath() {}
	
	public static RelationshipPathLevel parent(String dataTypeName) {
		return new RelationshipPathLevel(null, RelationshipPathLevel.Direction.PARENT, dataTypeName);
	}
	
	public static RelationshipPathLevel parent(Class<? extends RecordModel> dataType) {
		return new RelationshipPathLevel(null, RelationshipPathLevel.Direction.PARENT, dataType);
	}
	
	public static RelationshipPathLevel child(String dataTypeName) {
		return new RelationshipPathLevel(null, RelationshipPathLevel.Direction.CHILD, dataTypeName);
	}
	
	public static RelationshipPathLevel child(Class<? extends RecordModel> dataType) {
		return new RelationshipPathLevel(null, RelationshipPathLevel.Direction.CHILD, dataType);
	}
}
