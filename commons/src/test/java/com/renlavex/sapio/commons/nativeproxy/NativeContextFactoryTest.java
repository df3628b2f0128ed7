/*
 * Checks that the native-execution proxies built from an in-memory context expose the same record,
 * fields, attachment, analytic preferences and licence as the context itself. The test stores an
 * attachment record with a file path and bytes, commits it, and sets one restricted preference. It
 * then builds context, user and record proxies and reads everything back only through the proxies.
 * Each read through a record proxy needs the user proxy.
 */
package com.renlavex.sapio.commons.nativeproxy;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.analytics.proxy.AppLicenseInfoProxy;
import com.renlavex.analytics.proxy.DataRecordProxy;
import com.renlavex.analytics.proxy.ExemplarContextProxy;
import com.renlavex.analytics.proxy.UserProxy;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.system.VeloxPrefType;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class NativeContextFactoryTest {

  @Test
  void proxiesReadARecordItsFieldsAttachmentAndThePreferences() throws Exception {
    // The flag is passed to the mock context as it stands; the same constructor call is used by
    // the other tests that build their own context.
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    DataRecord plate = ctx.getDataRecordManager().addDataRecord("Attachment", user);
    plate.setDataField("FilePath", "plate7.csv", user);
    byte[] csv = "well,od\nA1,0.42\n".getBytes(StandardCharsets.UTF_8);
    plate.setAttachmentData(csv, user);
    // The record is committed before any proxy is built, so the proxies read stored data rather
    // than pending edits.
    ctx.getDataRecordManager().storeAndCommit("plate", null, user);
    // Only the R path is set; the other two preferences asserted below are left unset so that
    // their defaults show through.
    ctx.getDataMgmtServer().getSystemManager(user)
        .setPreference(VeloxPrefType.RestrictedConfig, "SapioAnalyticNativeExec", "NativeRExecPath", "/opt/R/bin/R", user);

    ExemplarContextProxy proxy = NativeContextFactory.getContextProxy(ctx);
    UserProxy userProxy = NativeContextFactory.getUserProxy(ctx);
    DataRecordProxy record = NativeContextFactory.getDataRecord(plate, ctx);

    assertEquals(plate.getRecordId(), record.getRecordId());
    // One record is asked for, so the field map for it is element 0 of the returned list.
    Map<String, Object> fields = proxy.getDataRecordManagerProxy().getFieldsForRecords(List.of(record), userProxy).get(0);
    assertEquals("plate7.csv", fields.get("FilePath"));
    // The reported length must equal the 16 bytes written, not some stored or encoded size.
    assertEquals(csv.length, record.getAttachmentLength(userProxy));
    try (InputStream in = record.openAttachmentDataInputStream(userProxy)) {
      assertArrayEquals(csv, in.readAllBytes());
    }

    Map<String, String> prefs = proxy.getAnalyticPreferences();
    assertEquals("/opt/R/bin/R", prefs.get("NativeRExecPath"));
    // Neither this key nor the next was written, so these values are what the proxy reports when a
    // preference is absent.
    assertEquals("python3", prefs.get("NativePyExecPath"));
    assertEquals("/opt/sapiosciences/rtranslator/translate.sh", prefs.get("RTransExecPath"));

    // the in-memory server is the local one; its licence still refuses plug-in features
    AppLicenseInfoProxy licence = proxy.getDataMgmtServerProxy().getAppLicenseInfo(userProxy);
    assertTrue(licence.isCoreFeatureEnabled("LIMS"));
    assertFalse(licence.isPluginFeatureEnabled("SapioAnalyticNativeExec"));
  }
}
