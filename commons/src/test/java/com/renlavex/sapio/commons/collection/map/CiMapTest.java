package com.renlavex.sapio.commons.collection.map;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.sapio.commons.collection.multimap.CiHashMultiMap;
import com.renlavex.sapio.commons.collection.set.CiHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class CiMapTest {

  /** Keys that differ only in case (or, for AlphanumericCiMap, in punctuation) meet in maps, sets and multimaps. */
  @Test
  void caseInsensitiveMapsSetsAndMultimaps() {
    CiMap<Integer> map = CiMap.createLinkedHashMap(Map.of("Volume", 1));
    map.put("VOLUME", 2);
    map.put("Mass", 3);
    assertEquals(2, map.size());
    assertEquals(2, map.get("volume"));
    assertTrue(map.keySet().contains("mAsS"));
    assertTrue(map.entrySet().contains(Map.entry("volume", 2)));
    assertEquals(List.of("VOLUME", "MASS"), List.copyOf(map.keySet()));
    assertEquals(3, map.remove("mass"));

    AlphanumericCiMap<String> alnum = AlphanumericCiMap.createHashMap();
    alnum.put("Sample-ID 1", "S1");
    assertEquals("S1", alnum.get("sample id1"));

    CiHashSet set = new CiHashSet(List.of(" Plate ", "Tube"));
    assertTrue(set.contains("PLATE"));
    assertEquals(" Plate ", set.getOriginalCase("plate"));
    assertTrue(set.remove("tube"));
    assertEquals(Set.of("plate"), Set.copyOf(set));

    CiHashMultiMap<Integer> multi = CiHashMultiMap.create();
    multi.put("Well", 1);
    multi.put("WELL", 2);
    multi.put("well", 2);
    assertEquals(Set.of(1, 2), Set.copyOf(multi.get("wElL")));
    assertTrue(multi.containsEntry("Well", 2));
    assertEquals(Set.of(1, 2), Set.copyOf(multi.removeAll("WELL")));
    assertTrue(multi.isEmpty());
  }

  /** A weak map keeps an entry while the key it was put with is held, though the stored key is its formatted copy. */
  @Test
  void weakMapsKeepEntriesWhoseKeysAreHeld() {
    String key = new String("Sample-id");
    CiMap<Integer> ci = CiMap.createWeakHashMap();
    AlphanumericCiMap<Integer> alnum = AlphanumericCiMap.createWeakHashMap();
    ci.put(key, 1);
    alnum.put(key, 2);
    for (int i = 0; i < 3; i++) {
      System.gc();
    }
    assertEquals(1, ci.get("SAMPLE-ID"));
    assertEquals(2, alnum.get("sampleid"));
    assertNotNull(key);
  }

  /** Bulk operations on the key and entry views match the caller's keys ignoring case too. */
  @Test
  void bulkViewOperationsFormatTheirArguments() {
    CiMap<Integer> map = CiMap.createHashMap();
    map.put("Volume", 1);
    map.put("Mass", 2);
    map.put("Lot", 3);

    assertTrue(map.keySet().containsAll(List.of("volume", "MASS")));
    map.keySet().retainAll(List.of("volume", "mass"));
    assertEquals(Set.of("VOLUME", "MASS"), Set.copyOf(map.keySet()));
    map.entrySet().removeAll(List.of(Map.entry("volume", 1)));
    assertEquals(Map.of("MASS", 2), Map.copyOf(map));

    UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class, () -> map.keySet().add("Lot"));
    assertEquals("Can't add key via view", e.getMessage());
  }
}
