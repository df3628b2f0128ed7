/*
 * Checks the list, set, iterable, map and multimap helpers against small literal inputs, then
 * checks that missing elements and checked exceptions from wrapped lambdas surface as the expected
 * exceptions. Each test builds its input inline and shares no state with the other.
 */
package com.renlavex.sapio.commons.collection.list;

import static org.junit.jupiter.api.Assertions.*;

import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.collection.map.MapUtil;
import com.renlavex.sapio.commons.collection.multimap.MultimapUtil;
import com.renlavex.sapio.commons.collection.set.SetUtil;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

class ListUtilTest {

  /** The collection helpers over plain input. */
  @Test
  void collectionHelpers() {
    // The two inner lists share "A2", so plain concatenation keeps the duplicate while the unique
    // and set variants reduce it to three values.
    List<List<String>> wells = List.of(List.of("A1", "A2"), List.of("A2", "B1"));
    assertEquals(List.of("A1", "A2", "A2", "B1"), ListUtil.concatCopy(wells));
    // Set.copyOf keeps the assertion independent of the order concatUniqueCopy returns.
    assertEquals(Set.of("A1", "A2", "B1"), Set.copyOf(ListUtil.concatUniqueCopy(wells)));
    assertEquals(Set.of("A1", "A2", "B1"), SetUtil.concatCopy(wells));
    // The first argument gives the shape: inner sizes 2 and 1 cut the flat list into [1, 2] and
    // [3], and the surplus 4 is dropped without error.
    assertEquals(List.of(List.of(1, 2), List.of(3)),
        ListUtil.structurePartitionCopy(List.of(List.of("a", "b"), List.of("c")), List.of(1, 2, 3, 4)));
    // The array's element type comes from the class argument, here the supertype CharSequence, not
    // from the list.
    assertArrayEquals(new CharSequence[] {"x", "y"}, ListUtil.toArray(List.of("x", "y"), CharSequence.class));

    // The first element is null, so the default "x" is returned even though "y" follows.
    assertEquals("x", IterableUtil.getFirstOrDefault(Arrays.asList(null, "y"), "x"));
    assertEquals("y", IterableUtil.getFirstOrNull(List.of("y", "z")));
    assertTrue(IterableUtil.isBlank(Arrays.asList(null, null)));
    // One non-null 0 is enough to make the iterable not blank.
    assertFalse(IterableUtil.isBlank(Arrays.asList(null, 0)));

    // A HashMap is used because Map.of rejects null values.
    Map<String, Object> fields = new HashMap<>();
    fields.put("SampleId", "");
    fields.put("Volume", null);
    fields.put("Note", "");
    // SampleId (empty) and Volume (null) are required and removed; Note is empty but not required,
    // so it stays.
    assertEquals(Map.of("Note", ""), MapUtil.removeBlankRequiredFields(fields, Set.of("SampleId", "Volume")));
    // The second map lacks SampleId, giving null at its position; Arrays.asList allows that null
    // where List.of would not.
    assertEquals(Arrays.asList("S1", null),
        MapUtil.getValueList(List.of(Map.of("SampleId", "S1"), Map.of("Volume", 2.0)), "SampleId"));

    // Inverting 1 -> {a, b} and 2 -> {a} gives a -> {1, 2} and b -> {1}.
    Multimap<String, Integer> inverse = MultimapUtil.inverseHashMultimapCopy(
        ImmutableSetMultimap.of(1, "a", 2, "a", 1, "b"));
    assertEquals(Set.of(1, 2), inverse.get("a"));
    assertEquals(Set.of(1), inverse.get("b"));
  }

  /** Missing elements and failures of wrapped lambdas are reported. */
  @Test
  void errorPaths() {
    // The first element is null, so the supplier's exception is thrown although "x" follows.
    IllegalStateException none = assertThrows(IllegalStateException.class,
        () -> IterableUtil.getFirstOrThrow(Arrays.asList(null, "x"), () -> new IllegalStateException("no plate")));
    assertEquals("no plate", none.getMessage());
    // The shape asks for two elements but only one is given, so running out raises
    // NoSuchElementException, unlike surplus input.
    assertThrows(NoSuchElementException.class,
        () -> ListUtil.structurePartitionCopy(List.of(List.of("a", "b")), List.of(1)));

    // The lambda throws the checked IOException, which a plain Function cannot declare; the
    // wrapper makes it usable as one.
    Function<String, Integer> parse = IterableUtil.throwingFunctionWrapper(s -> {
      if (s.isEmpty()) throw new IOException("empty");
      return s.length();
    });
    assertEquals(3, parse.apply("abc"));
    // On empty input the wrapper rethrows the IOException as the cause of an unchecked
    // RuntimeException.
    RuntimeException wrapped = assertThrows(RuntimeException.class, () -> parse.apply(""));
    assertTrue(wrapped.getCause() instanceof IOException);
  }
}
