/*
 * Builds a path of relationship hops, each level stepping to parents or to children of given data
 * type names or record model classes. A static factory starts a path, and each level's parent or
 * child call appends exactly one next level and returns it, so a fluent chain ends holding the
 * last level. getFirst and getLast walk the previous and next links back to either end, and
 * getDataTypes turns a level's entries into data type names through the instance manager.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RelationshipPath {
    private RelationshipPath() {
        // do not instantiate, only used statically
    }

    /**
     * One hop; each constructor puts exactly one entry in either dataTypeNames or dataTypes, and
     * previous is null only on a first level.
     */
    public static final class RelationshipPathLevel {

        enum Direction {
            PARENT,
            CHILD;
        }

        private final Direction direction;

        private final List<String> dataTypeNames = new ArrayList<>();
        private final List<Class<? extends RecordModel>> dataTypes = new ArrayList<>();

        /**
         * previous is fixed at construction, while next is set once by a parent or child call.
         */
        private final RelationshipPathLevel previous;
        private RelationshipPathLevel next;

        private RelationshipPathLevel(RelationshipPathLevel parent, Direction direction, String dataTypeName) {
            this.direction = direction;
            this.previous = parent;
            dataTypeNames.add(dataTypeName);
        }

        private RelationshipPathLevel(RelationshipPathLevel parent, Direction direction, Class<? extends RecordModel> dataType) {
            this.direction = direction;
            this.previous = parent;
            dataTypes.add(dataType);
        }

        /**
         * Recursive walk back along previous; for the chain child("A").parent("B") held by its
         * second level, this returns the level for A.
         */
        RelationshipPathLevel getFirst() {
            if (previous != null) {
                return previous.getFirst();
            }
            return this;
        }

        RelationshipPathLevel getParent() {
            return previous;
        }

        RelationshipPathLevel getNext() {
            return next;
        }

        RelationshipPathLevel getLast() {
            if (next != null) {
                return next.getLast();
            }
            return this;
        }

        /**
         * Merges the literal names with the names the instance manager maps each class to; the set
         * drops a name given both ways.
         */
        Set<String> getDataTypes(RecordModelInstanceManager instanceMan) {
            Set<String> retSet = new HashSet<>();

            retSet.addAll(dataTypeNames);

            for (Class<? extends RecordModel> dataType : dataTypes) {
                retSet.addAll(instanceMan.getDataTypeNamesForType(dataType));
            }

            return retSet;
        }

        Direction getDirection() {
            return direction;
        }

        public RelationshipPathLevel parent(String dataTypeName) {
            // A level has one successor, so a second parent or child call on the same level throws
            // rather than branching.
            if (next != null) {
                throw new IllegalStateException("This path node already had the next node in the path defined");
            }
            next = new RelationshipPathLevel(this, Direction.PARENT, dataTypeName);
            return next;
        }

        public RelationshipPathLevel parent(Class<? extends RecordModel> dataType) {
            if (next != null) {
                throw new IllegalStateException("This path node already had the next node in the path defined");
            }
            next = new RelationshipPathLevel(this, Direction.PARENT, dataType);
            return next;
        }

        public RelationshipPathLevel child(String dataTypeName) {
            if (next != null) {
                throw new IllegalStateException("This path node already had the next node in the path defined");
            }
            next = new RelationshipPathLevel(this, Direction.CHILD, dataTypeName);
            return next;
        }

        public RelationshipPathLevel child(Class<? extends RecordModel> dataType) {
            if (next != null) {
                throw new IllegalStateException("This path node already had the next node in the path defined");
            }
            next = new RelationshipPathLevel(this, Direction.CHILD, dataType);
            return next;
        }
    }

    /**
     * Starts a new path whose first level has no previous level.
     */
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
