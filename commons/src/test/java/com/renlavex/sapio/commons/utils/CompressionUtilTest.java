/*
 * Checks that CompressionUtil stores a long text value compressed across numbered chunk keys that
 * share a name prefix and joins the chunks back in chunk-number order. Writing a shorter value
 * removes the surplus chunks, and keys that only share the prefix text are left alone. The second
 * test covers absent values, clearing, and a stored value that is not compressed data.
 */
package com.renlavex.sapio.commons.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.junit.jupiter.api.Test;

class CompressionUtilTest {

  /**
   * The fixed seed gives the same letters on every run, and random letters compress poorly, so the
   * value still needs several chunks after compression.
   */
  private static String randomText(int length) {
    Random random = new Random(7);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < length; i++) {
      sb.append((char) ('a' + random.nextInt(26)));
    }
    return sb.toString();
  }

  /** A long value is stored compressed in numbered chunks under the limit and joined back in number order. */
  @Test
  void splitIntoChunksAndJoinedBack() throws IOException {
    // The non-ASCII characters at the end check that the round trip keeps characters outside
    // ASCII.
    String protocol = randomText(12_000) + " Zürich µL";
    Map<String, String> options = new HashMap<>();
    // "PlanB_1" starts with "Plan" but is not one of its chunks, and it must still be there after
    // every write.
    options.put("PlanB_1", "other");
    CompressionUtil.setWorkflowOptionValue("Plan", protocol, options);

    // More than three entries means "PlanB_1" plus at least three chunks.
    assertTrue(options.size() > 3);
    assertTrue(options.entrySet().stream().filter(e -> e.getKey().startsWith("Plan_"))
        .allMatch(e -> e.getValue().length() <= CompressionUtil.OPTION_VALUE_LIMIT));
    assertEquals(protocol, CompressionUtil.getOptionValue("Plan", options));

    // A limit of 100 forces ten or more chunks, so reading back shows the chunks are ordered by
    // number; as text, "Plan_10" would sort before "Plan_2".
    CompressionUtil.setOptionValue("Plan", protocol, options, 100);
    assertTrue(options.containsKey("Plan_12"), "more than nine chunks");
    assertEquals(protocol, CompressionUtil.getOptionValue("Plan", options));

    CompressionUtil.setTaskOptionValue("Plan", "short", options);
    // The short value needs one chunk, and every earlier chunk beyond it has been removed.
    assertEquals(Set.of("Plan_1", "PlanB_1"), options.keySet());
    assertEquals("short", CompressionUtil.getOptionValue("Plan", options));
    assertEquals("other", options.get("PlanB_1"));
  }

  /** Absent values read as empty text; cleared keys are reported; a value that is not compressed is refused. */
  @Test
  void missingClearedAndCorruptValues() throws IOException {
    // "Plan_x" has no numeric suffix and is expected to be left out as a chunk; the other two
    // values are not valid compressed data.
    Map<String, String> options = new HashMap<>(Map.of("Plan_1", "eHl6", "Plan_2", " ", "Plan_x", "z"));
    assertEquals("", CompressionUtil.getOptionValue("Other", options));
    assertNull(CompressionUtil.uncompressFromOptionValue(null));
    // Reading fails with an IOException instead of returning the stored text as it is.
    assertThrows(IOException.class, () -> CompressionUtil.getOptionValue("Plan", options));
    // Clearing returns only the numbered keys it removed and leaves the non-numbered key in the
    // map.
    assertEquals(Set.of("Plan_1", "Plan_2"), CompressionUtil.clearOptionValue("Plan", options));
    assertEquals(Map.of("Plan_x", "z"), options);
  }
}
