/*
 * Checks that a path to the root is built from stored records. A writing context puts a Lab
 * directory under the user's root directory, a Freezer under Lab and an Office under root, then
 * commits them. A fresh reading context loads Freezer and Office. The test expects the path to
 * list root, Lab and Freezer in that order, and no path between Office and Freezer, which sit on
 * separate branches.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.util.List;

import org.junit.jupiter.api.Test;

class RecordModelPathUtilTest {

	@Test
	void pathRunsFromTheRootDirectoryDownToTheRecord() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		ctx.getInstance(ExemplarTestManager.class).getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		RecordModel root = recMan.getInstanceManager().addExistingRecord(ctx.getUser().getRootDirectory());
		RecordModel lab = root.add(Child.create("Directory"));
		lab.setField("DirectoryName", "Lab");
		RecordModel freezer = lab.add(Child.create("Directory"));
		freezer.setField("DirectoryName", "Freezer");
		// Office gets no name, since it is only needed as a record off Freezer's branch.
		RecordModel office = root.add(Child.create("Directory"));
		// Changes are stored to the records and then committed, so the second context can read
		// them.
		recMan.storeChanges();
		ctx.storeAndCommit("dirs");

		// A separate context loads Freezer from what was committed, so the path has to come from
		// stored parent links and not from the models built above.
		ExemplarContextMock reader = new ExemplarContextMock(false);
		RecordModelManager readerMan = reader.getInstance(RecordModelManager.class);
		RecordModel storedFreezer = readerMan.getInstanceManager().addExistingRecord(
				reader.getDataRecordManager().querySystemForRecordId(freezer.getRecordId(), reader.getUser()));
		RecordModelPath path = RecordModelPathUtil.getPathToRoot(storedFreezer, reader);

		// The root directory is expected to have record id 1, and the path runs from it down to
		// the record itself.
		assertEquals(List.of(1L, lab.getRecordId(), freezer.getRecordId()), path.stream().map(RecordModel::getRecordId).toList());
		assertEquals("Lab", path.get(1).getField("DirectoryName"));
		RecordModel storedOffice = readerMan.getInstanceManager().addExistingRecord(
				reader.getDataRecordManager().querySystemForRecordId(office.getRecordId(), reader.getUser()));
		assertNull(RecordModelPathUtil.getPath(storedOffice, storedFreezer, reader));
	}
}
