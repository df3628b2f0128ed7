/*
 * Tests side links, where a Sample field holds the record id of a Plate, through the record model
 * layer against a mock host. setUp rebuilds the context and both data types before each test. Each
 * test seeds host records or creates models, links them with SideLink references, then calls
 * storeChanges followed by storeAndCommit. Only after both calls does it read the field back, once
 * from the model and once from the host record through hostLink.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxSideLinkFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SideLinkTest {
  /**
   * Replaced by setUp before every test, so no records or type definitions carry over between
   * tests.
   */
  private ExemplarContextMock ctx;
  private User user;
  /**
   * The same manager the tests use to seed host records directly and that hostLink reads from.
   */
  private DataRecordManagerMock drm;

  @BeforeEach
  void setUp() throws Exception {
    ctx = new ExemplarContextMock(true);
    user = ctx.getUser();
    drm = ctx.getDataRecordManager();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinitionMock plate = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Plate");
    plate.setVeloxFieldDefinition(VeloxStringFieldDefinition.builder().dataFieldName("PlateId").maxLength(40).build(), user);
    DataTypeDefinitionMock sample = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Sample");
    // RecordModel side-link references and hostLink both find the link by the field name
    // "RelatedPlate", and the linked type name must match the "Plate" type created above.
    VeloxSideLinkFieldDefinition link = new VeloxSideLinkFieldDefinition();
    link.setDataFieldName("RelatedPlate");
    link.setLinkedDataTypeName("Plate");
    sample.setVeloxFieldDefinition(link, user);
    // Definitions are stored before any record is added, so records of both types can be created
    // against them.
    dtm.storeDataTypeDefinitions(user);
  }

  /**
   * Reads the raw field from the host record by id, not from the model, so it shows what
   * storeChanges actually wrote; callers compare it with a Long record id.
   */
  private Object hostLink(RecordModel sample) {
    return drm.querySystemForRecordId(sample.getRecordId(), user).getDataField("RelatedPlate", user);
  }

  /** Forward links and reverse links load from the host; links set on models, also to new records, are stored. */
  @Test
  void forwardAndReverseSideLinks() throws Exception {
    // Seeding s1 -> p1 on the host and committing before any model exists means the forward link
    // can only reach the model through loadForwardSideLinks.
    DataRecord p1 = drm.addDataRecord("Plate", user);
    DataRecord s1 = drm.addDataRecord("Sample", user);
    s1.setDataField("RelatedPlate", p1.getRecordId(), user);
    drm.storeAndCommit("seed", user);

    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModelInstanceManager inst = man.getInstanceManager();
    RecordModelRelationshipManager rel = man.getRelationshipManager();
    RecordModel s1Model = inst.addExistingRecord(s1);
    rel.loadForwardSideLinks(List.of(s1Model), "RelatedPlate");
    RecordModel p1Model = s1Model.get(SideLink.from("RelatedPlate"));
    assertEquals(p1.getRecordId(), p1Model.getRecordId());
    // The reverse load takes the linking type and field, and the result is the set of Sample
    // models whose RelatedPlate points at p1.
    rel.loadReverseSideLinks(List.of(p1Model), "Sample", "RelatedPlate");
    assertEquals(Set.of(s1Model), p1Model.get(SideLink.ofReverseLinks("Sample", "RelatedPlate")));

    // Links set on models show up at once without storing: s1 moves to the new p2 and new s2
    // points at p1, so p1's reverse set becomes {s2}.
    RecordModel p2Model = inst.addNewRecord("Plate");
    s1Model.set(SideLink.ref("RelatedPlate", p2Model));
    RecordModel s2Model = inst.addNewRecord("Sample");
    s2Model.set(SideLink.ref("RelatedPlate", p1Model));
    assertEquals(p2Model, s1Model.get(SideLink.from("RelatedPlate")));
    assertEquals(Set.of(s2Model), p1Model.get(SideLink.ofReverseLinks("Sample", "RelatedPlate")));

    // storeChanges writes model changes to the host first, then the context commit persists them;
    // the three asserts check the model field and both host fields.
    man.storeChanges();
    ctx.storeAndCommit("side link test");
    assertEquals(p2Model.getRecordId(), (Long) s1Model.getField("RelatedPlate"));
    assertEquals(p2Model.getRecordId(), hostLink(s1Model));
    assertEquals(p1.getRecordId(), hostLink(s2Model));

    // Pointing back at an existing record later must not bring back the link stored before.
    s1Model.set(SideLink.ref("RelatedPlate", p1Model));
    man.storeChanges();
    ctx.storeAndCommit("side link test 2");
    assertEquals(p1.getRecordId(), (Long) s1Model.getField("RelatedPlate"));
    assertEquals(p1.getRecordId(), hostLink(s1Model));
    // With s1 moved back, p1's reverse set holds both s1 and s2.
    assertEquals(Set.of(s1Model, s2Model), p1Model.get(SideLink.ofReverseLinks("Sample", "RelatedPlate")));
  }

  /** A link to a record created by an earlier storeChanges is written like a link to any stored record. */
  @Test
  void sideLinkToRecordStoredEarlier() throws Exception {
    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModelInstanceManager inst = man.getInstanceManager();
    RecordModel plate = inst.addNewRecord("Plate");
    RecordModel sample = inst.addNewRecord("Sample");
    // Both records are stored here without a link, so the link set next refers to an
    // already-stored plate.
    man.storeChanges();

    sample.set(SideLink.ref("RelatedPlate", plate));
    man.storeChanges();
    ctx.storeAndCommit("late link");
    assertEquals(plate.getRecordId(), hostLink(sample));
    assertEquals(plate.getRecordId(), (Long) sample.getField("RelatedPlate"));
  }

  /** A link first set to a new record, then to a stored one before storing, keeps the stored one. */
  @Test
  void laterLinkToStoredRecordReplacesPendingLinkToNewRecord() throws Exception {
    DataRecord p1 = drm.addDataRecord("Plate", user);
    drm.storeAndCommit("seed", user);
    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModelInstanceManager inst = man.getInstanceManager();
    RecordModel sample = inst.addNewRecord("Sample");
    // The first link targets a new Plate model; the second call, to the seeded p1, must be the
    // only one that reaches the host.
    sample.set(SideLink.ref("RelatedPlate", inst.addNewRecord("Plate")));
    sample.set(SideLink.ref("RelatedPlate", inst.addExistingRecord(p1)));

    man.storeChanges();
    ctx.storeAndCommit("relink");
    assertEquals(p1.getRecordId(), hostLink(sample));
  }
}
