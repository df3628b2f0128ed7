package com.renlavex.sapio.commons.exemplar.tempdatatypecomponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Simple relationship class for specifying the parent/child/none relationship
 * between Parent Records. Firstly the relationship type being used is declared
 * in the first string, the relationship target type is then specified. Finally
 * if desired the lookup field name can be used to simplify the look up of the
 * data type the relationship is pointing at.
 *
 */
public class Relationship {

  /** Number of records that the relationship should have. */
  private final int numRecords;
  /** String data type target desired. */
  private String dataType;
  /** String data type target for the first data type. */
  private String dataType1;
  /** String data type target for the second data type. */
  private String dataType2;
  /**
   * String data field that is supposed to be used to relate two different
   * data types to one another.
   */
  private String dataFieldToRelateBothRecords;
  /** The relation between the adjacent Relationships. */
  private final Relation relation;

  /**
   * Getter for the default constructor. Useful to avoid having to craft the
   * builder object individually for a Relationship object.
   *
   * @return new instance of the Relationship builder.
   */
  public static RelationshipBuilder builder() {
    // Each call returns a fresh builder with its own empty list, so separate chains never share
    // relationships.
    return RelationshipBuilder.newInstance();
  }

  /**
   * Full constructor.
   *
   * @param numRecords
   *          - Number of records that the relationship should have.
   * @param dataType
   *          - DataType relationship to create against.
   * @param relation
   *          - Type of relationship.
   */
  private Relationship(final int numRecords, final String dataType,
                       final Relation relation) {
    // Used for ancestor, parent, child and descendant entries. dataType1, dataType2 and
    // dataFieldToRelateBothRecords stay null here.
    super();
    this.numRecords = numRecords;
    this.dataType = dataType;
    this.relation = relation;
  }

  /**
   * Constructor used for specifically specifying the two different data
   * types that need to be queried up for certain none relationship types.
   *
   * @param numRecords
   *          - Number of records that the relationship should have.
   * @param dataType1
   *          - DataType to query and compare against for the data field's
   *          value.
   * @param dataType2
   *          - DataType to query and compare against for data field's
   *          value.
   * @param dataFieldToRelateBothRecords
   *          - Data field name to compare against.
   * @param relation
   *          - Type of relationship.
   */
  private Relationship(final int numRecords, final String dataType1,
                       final String dataType2,
                       final String dataFieldToRelateBothRecords,
                       final Relation relation) {
    // Used only for NONE entries. dataType stays null, so getDataType() and toString() see null
    // for these.
    super();
    this.numRecords = numRecords;
    this.dataType1 = dataType1;
    this.dataType2 = dataType2;
    this.dataFieldToRelateBothRecords = dataFieldToRelateBothRecords;
    this.relation = relation;
  }

  /**
   * Getter for the number of records to use in the resulting search.
   *
   * @return the numRecords
   */
  protected int getNumRecords() {
    // No range check is made anywhere, so zero or negative counts are stored as given.
    return numRecords;
  }

  /**
   * Getter for the data type being pointed at in the relationship.
   *
   * @return the dataType
   */
  protected String getDataType() {
    return dataType;
  }

  /**
   * Getter for the first data type used during the NONE type of
   * relationship.
   *
   * @return the dataType1
   */
  protected String getDataType1() {
    return dataType1;
  }

  /**
   * Getter for the second data type used on the none relationship filter
   * creation.
   *
   * @return the dataType2
   */
  protected String getDataType2() {
    return dataType2;
  }

  /**
   * Getter for the data field name to relate the None type of data types
   * together.
   *
   * @return the dataFieldToRelateBothRecords
   */
  protected String getDataFieldToRelateBothRecords() {
    return dataFieldToRelateBothRecords;
  }

  /**
   * Getter for the Relation type associated to the relationship.
   *
   * @return the relation
   */
  protected Relation getRelation() {
    return relation;
  }

  @Override
  public String toString() {
    // Example: a parent entry on "Sample" with 2 records prints "PARENT:Sample(2)". A NONE entry
    // prints "NONE:null(1)" because it only sets the two-type fields.
    return relation + ":" + dataType + "(" + numRecords + ")";
  }

  /**
   * Builder class for constructing a group of Relaitonship classes into a
   * Collection. The returned collection would represent a full relationship
   * between parent records.
   *
   */
  public static class RelationshipBuilder {

    /** Number of default records to use in the relationship. */
    private static final int DEFAULT_NUM_RECORDS = 1;
    /** Collection of relationships to build up. */
    private Collection<Relationship> relationships =
                                                   new ArrayList<Relationship>();

    /**
     * Getter for a new default instance of the builder object.
     *
     * @return new builder object.
     */
    public static RelationshipBuilder newInstance() {
      return new RelationshipBuilder();
    }

    /**
     * Default constructor. Made private such that the newInstance method
     * should be used instead.
     */
    private RelationshipBuilder() {
    }

    /**
     * Builder method capable of adding an ancestor enum to the
     * relationship and returning the builder as a result.
     *
     * @param dataType
     *          - Data type in question.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder ancestor(final String dataType) {
      // Every one-argument builder method uses DEFAULT_NUM_RECORDS, so ancestor("Sample") equals
      // ancestor("Sample", 1).
      return ancestor(dataType, DEFAULT_NUM_RECORDS);
    }

    /**
     * Builder method capable of adding an ancestor enum to the
     * relationship and returning the builder as a result.
     *
     * @param dataType
     *          - Data type in question.
     * @param numRecords
     *          - Number of records to cap the relationship off at.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder ancestor(final String dataType,
                                        final int numRecords) {
      // Entries are appended in call order, and the list keeps that order. Duplicates are kept,
      // and a null dataType is stored without complaint.
      relationships.add(new Relationship(numRecords, dataType, Relation.ANCESTOR));

      return this;
    }

    /**
     * Builder method capable of adding a parent enum to the relationship
     * and returning the builder as a result.
     *
     * @param dataType
     *          - Data type in question.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder parent(final String dataType) {
      return parent(dataType, DEFAULT_NUM_RECORDS);
    }

    /**
     * Builder method capable of adding a parent enum to the relationship
     * and returning the builder as a result.
     *
     * @param dataType
     *          - Data type in question.
     * @param numRecords
     *          - Number of records to cap the relationship off at.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder parent(final String dataType,
                                      final int numRecords) {
      relationships.add(new Relationship(numRecords, dataType, Relation.PARENT));

      return this;
    }

    /**
     * Builder method capable of adding a child enum to the relationship and
     * returning the builder as a result.
     *
     * @param dataType
     *          - Data type in question.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder child(final String dataType) {
      return child(dataType, DEFAULT_NUM_RECORDS);
    }

    /**
     * Builder method capable of adding a child enum to the relationship and
     * returning the builder as a result.
     *
     * @param dataType
     *          - Data type in question.
     * @param numRecords
     *          - Number of records to cap the relationship off at.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder child(final String dataType,
                                     final int numRecords) {
      relationships.add(new Relationship(numRecords, dataType, Relation.CHILD));

      return this;
    }

    /**
     * Builder method capable of adding a descendant enum to the
     * relationship and returning the builder as a result.
     *
     * @param dataType
     *          - Data type in question.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder descendant(final String dataType) {
      return descendant(dataType, DEFAULT_NUM_RECORDS);
    }

    /**
     * Builder method capable of adding a descendant enum to the
     * relationship and returning the builder as a result.
     *
     * @param dataType
     *          - Data type in question.
     * @param numRecords
     *          - Number of records to cap the relationship off at.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder descendant(final String dataType,
                                          final int numRecords) {
      relationships.add(new Relationship(numRecords, dataType, Relation.DESCENDANT));

      return this;
    }

    /**
     * Special builder method for initializing the None relation type of
     * relationships.
     *
     * @param dataType1
     *          - First data type that should be used in the none
     *          relationship filter.
     * @param dataType2
     *          - Second data type that should be used in the none
     *          relationship filter.
     * @param dataFieldToRelateBothRecords
     *          - Data field name to relate to between both records.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder none(final String dataType1,
                                    final String dataType2,
                                    final String dataFieldToRelateBothRecords) {
      return none(dataType1, dataType2, dataFieldToRelateBothRecords,
                  DEFAULT_NUM_RECORDS);
    }

    /**
     * Special builder method for initializing the None relation type of
     * relationships.
     *
     * @param dataType1
     *          - First data type that should be used in the none
     *          relationship filter.
     * @param dataType2
     *          - Second data type that should be used in the none
     *          relationship filter.
     * @param dataFieldToRelateBothRecords
     *          - Data field name to relate to between both records.
     * @param numRecords
     *          - Number of records to cap the relationship off at.
     * @return this builder object with the desired Relationship added.
     */
    public RelationshipBuilder none(final String dataType1,
                                    final String dataType2,
                                    final String dataFieldToRelateBothRecords,
                                    final int numRecords) {
      // This is the only builder path that fills dataType1, dataType2 and the relating field, so
      // NONE entries must be read through those getters.
      relationships.add(new Relationship(numRecords, dataType1, dataType2,
                                         dataFieldToRelateBothRecords, Relation.NONE));

      return this;
    }

    /**
     * Tells the builder object to stop adding fields to the builder and now
     * return the collection of relationships back to the user.
     *
     * @return collection of all of the built relationship objects.
     */
    protected Collection<Relationship> build() {
      // Returns the builder's own list, not a copy. Builder calls made after build() change a
      // collection already handed out, and repeated build() calls return the same instance.
      return relationships;
    }

    @Override
    public String toString() {
      // Example: parent("Sample").child("Plate", 3) prints "[PARENT:Sample(1), CHILD:Plate(3)]".
      return relationships.toString();
    }

  }

  /**
   * All of the known ways that a tree structure can be modified.
   *
   */
  protected static enum Relation implements Serializable {
    /** Ancestor relationship. */
    ANCESTOR,
    /** Parent relationship. */
    PARENT,
    /** Child relationship. */
    CHILD,
    /** Descendant relationship. */
    DESCENDANT,
    /** None relationship. */
    NONE;
  }

}
