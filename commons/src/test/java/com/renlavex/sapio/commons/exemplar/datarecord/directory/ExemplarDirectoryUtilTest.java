/*
 * Checks that getOrCreateRootLevelDirectory creates a directory under the user's root once. A
 * later lookup with different letter case returns the same record, and no second directory is
 * made.
 */
package com.renlavex.sapio.commons.exemplar.datarecord.directory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExemplarDirectoryUtilTest {

	@Test
	void rootLevelDirectoryIsCreatedOnceAndFoundByNameAfterwards() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		ctx.getInstance(ExemplarTestManager.class).getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);

		RecordModel created = ExemplarDirectoryUtil.getOrCreateRootLevelDirectory("Reports", ctx);
		ctx.storeAndCommit("dir");
		ExemplarContextMock later = new ExemplarContextMock(false);
		// The second context is built after the commit and asks for "reports" in lower case. It
		// must get back the record id created as "Reports", so the lookup ignores case.
		assertEquals(created.getRecordId(), ExemplarDirectoryUtil.getOrCreateRootLevelDirectory("reports", later).getRecordId());

		DataRecord root = ctx.getUser().getRootDirectory();
		// Reads the DirectoryName of every Directory child of the root. Exactly one entry,
		// "Reports", shows that the second call added nothing.
		List<Object> names = Arrays.stream(root.getChildrenOfType("Directory", ctx.getUser()))
				.map(child -> child.getDataField("DirectoryName", ctx.getUser())).toList();
		assertEquals(List.of("Reports"), names);
	}
}
