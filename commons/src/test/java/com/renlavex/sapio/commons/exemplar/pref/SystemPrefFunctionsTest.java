/*
 * Checks the default preference methods of SystemPrefFunctions through a one-constant enum. The
 * enum keys its preferences by constant name under the System pref id "_SAPIO". The plain value
 * and a named sub-value ("history") are kept apart: reading and then removing the sub-value leaves
 * the plain value in place. removePreference returns the removed value, or null when nothing is
 * left.
 */
package com.renlavex.sapio.commons.exemplar.pref;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.system.VeloxPrefType;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SystemPrefFunctionsTest {

  enum LabPref implements SystemPrefFunctions {
    /**
     * Its name, "LAST_PLATE", is the key under which the system manager holds the value.
     */
    LAST_PLATE;

    @Override
    public String getKey() {
      return name();
    }

    @Override
    public VeloxPrefType getPrefType() {
      return VeloxPrefType.System;
    }

    @Override
    public String getPrefId(ExemplarContext exemplarContext) {
      return "_SAPIO";
    }
  }

  @Test
  void setGetAndRemove() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    ArrayList<String> plates = new ArrayList<>(List.of("P-1", "P-2"));

    LabPref.LAST_PLATE.setPreference("PLT-0042", ctx);
    LabPref.LAST_PLATE.setPreference("history", plates, ctx);

    // Reading directly from the system manager under id "_SAPIO" and key "LAST_PLATE" shows where
    // setPreference put the plain value.
    assertEquals("PLT-0042", ctx.getDataMgmtServer().getSystemManager(ctx.getUser()).getSystemPref("_SAPIO", "LAST_PLATE"));
    assertEquals("PLT-0042", LabPref.LAST_PLATE.getPreference(ctx));
    assertEquals(plates, LabPref.LAST_PLATE.getPreference("history", ArrayList.class, ctx));

    // Removal returns the stored list, after which a read of "history" gives null.
    assertEquals(plates, LabPref.LAST_PLATE.removePreference("history", ArrayList.class, ctx));
    assertNull(LabPref.LAST_PLATE.getPreference("history", ArrayList.class, ctx));
    // A second remove finds nothing and returns null.
    assertNull(LabPref.LAST_PLATE.removePreference("history", ctx));
    assertEquals("PLT-0042", LabPref.LAST_PLATE.getPreference(ctx));
  }
}
