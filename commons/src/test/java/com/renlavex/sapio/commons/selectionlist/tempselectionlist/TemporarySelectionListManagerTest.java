/*
 * Checks that temporary selection lists are kept as user preferences, one preference group per
 * list key. The helper reads that group straight from the system manager, so each test can compare
 * what the manager returns with what was stored underneath. The first test writes, reads and
 * clears a list. The second shows that a long list spans several stored chunks and that a shorter
 * list written over it reads back on its own.
 */
package com.renlavex.sapio.commons.selectionlist.tempselectionlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.system.VeloxPrefType;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class TemporarySelectionListManagerTest extends AbstractExemplarTester {

	/**
	 * Reads the raw preference map for one list key, bypassing the manager, so its size is the
	 * number of stored entries for that list.
	 */
	private Map<String, String> storedPrefs(String key) throws Exception {
		return dataMgmtServer.getSystemManager(user).getPreferences(VeloxPrefType.User, "_TemporarySelectionList_" + key, user);
	}

	@Test
	void listIsStoredAsUserPreferenceReadAndCleared() throws Exception {
		TemporarySelectionListManager lists = context.getInstance(TemporarySelectionListManager.class);

		// The names are given out of alphabetical order to show that the stored list keeps the
		// caller's order instead of sorting it.
		lists.setSelectionList("freezers", List.of("Freezer B", "Freezer A"));

		assertEquals(List.of("Freezer B", "Freezer A"), lists.getSelectionList("freezers"));
		assertTrue(!storedPrefs("freezers").isEmpty());
		// A key that was never set reads as null rather than an empty list.
		assertNull(lists.getSelectionList("racks"));

		lists.clearSelectionLists("freezers");
		assertNull(lists.getSelectionList("freezers"));
		// Clearing removes the stored preferences too, not only the cached list.
		assertTrue(storedPrefs("freezers").isEmpty());
	}

	@Test
	void aShorterListReplacesALongerOneWhole() throws Exception {
		TemporarySelectionListManager lists = context.getInstance(TemporarySelectionListManager.class);
		// random-looking names compress badly, so this list needs several preference chunks
		List<String> longList = IntStream.range(0, 2000).mapToObj(i -> Integer.toHexString(i * 7919 + 104729) + "-" + Integer.toHexString(i * 31))
				.collect(Collectors.toList());

		lists.setSelectionList("plates", longList);
		// The entry count is taken before the overwrite so that it describes the long list alone.
		int longChunks = storedPrefs("plates").size();
		assertEquals(longList, lists.getSelectionList("plates"));

		lists.setSelectionList("plates", List.of("P1"));

		// With more than one chunk before and a single-item list after, reading back exactly "P1"
		// shows that no leftover chunk from the long list is joined onto the new value.
		assertTrue(longChunks > 1);
		assertEquals(List.of("P1"), lists.getSelectionList("plates"));
	}
}
