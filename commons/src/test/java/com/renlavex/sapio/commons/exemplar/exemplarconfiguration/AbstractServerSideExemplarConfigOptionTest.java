/*
 * Tests a server-side configuration option that shows one form of the ExemplarConfig record.
 * defineConfig builds the data type with two forms: Mail holds SMTPServer and Email, and Other
 * holds Port. It can also seed one record. Each test gets the option's descriptor from
 * ServerPluginManagerMock by class name, asks for the configuration page, and, where a store is
 * tested, stores an edited field map and reads the result back through a second context. Covered
 * cases: a sysadmin edits an existing record, the first store creates a record when none exists,
 * and a user without SYSADMIN is neither offered nor served the page.
 */
package com.renlavex.sapio.commons.exemplar.exemplarconfiguration;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.plugin.ConfigurationFields;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.plugin.ServerPluginDescriptor;
import com.renlavex.api.system.SystemPrivilege;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapiocspshared.license.SapioFoundationsLicense;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

public class AbstractServerSideExemplarConfigOptionTest {

  /** A configuration option page showing the "Mail" form of the ExemplarConfig record. */
  public static class MailSettingsOption extends AbstractServerSideExemplarConfigOption {
    /**
     * The option is shown as "Mail Settings". Its only form is named "Mail", matching the
     * DataFormComponent name in defineConfig, so the page carries SMTPServer and Email but not
     * Port.
     */
    public MailSettingsOption() {
      setConfigurationOptionName("Mail Settings");
      setConfigurationFormsToDisplay(List.of("Mail"));
    }

    @Override
    public Map<String, List<Map<String, Object>>> getRecordsToAttach(RecordModel configModel, RecordModel experimentModel) {
      // The option attaches no records, whatever the config and experiment models hold.
      return Map.of();
    }

    @Override
    public SapioFoundationsLicense getFeatureLicense() {
      return null;
    }

    @Override
    public boolean handleEmptyRecordsToAttach() {
      return false;
    }
  }

  /**
   * Defines ExemplarConfig and stores the type. When withRecord is false it returns before any
   * record exists, which is the starting point for the first-store test.
   */
  private static void defineConfig(ExemplarContextMock ctx, boolean withRecord) throws Exception {
    UserMock user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinition type = dtm.createDataTypeDefinition(user, "ExemplarConfig");
    type.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("SMTPServer").maxLength(200).build(), user);
    type.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Email").maxLength(200).build(), user);
    // Port is an integer field limited to 0 to 65535, the TCP port range.
    type.setVeloxFieldDefinition(VeloxFieldDefinition.integerFieldBuilder().dataFieldName("Port").minValue(0).maxValue(65535).build(), user);
    // A single default layout with one tab; its two forms split the fields so the tests can see
    // that only Mail's fields appear on the page.
    DataTypeLayout layout = new DataTypeLayout("ExemplarConfig", "Config", "Config", "");
    layout.setDefaultLayout(true);
    DataTypeTabDefinition tab = new DataTypeTabDefinition("Main", "Main");
    DataFormComponent mail = new DataFormComponent("Mail", "Mail");
    mail.setFieldDefinitionPosition(new FieldDefinitionPosition("SMTPServer"));
    mail.setFieldDefinitionPosition(new FieldDefinitionPosition("Email"));
    DataFormComponent other = new DataFormComponent("Other", "Other");
    other.setFieldDefinitionPosition(new FieldDefinitionPosition("Port"));
    tab.setDataTypeLayoutComponent(mail);
    tab.setDataTypeLayoutComponent(other);
    layout.setDataTypeTabDefinition(tab);
    type.setDataTypeLayout(layout, user);
    dtm.storeDataTypeDefinition(user, type);
    if (!withRecord) return;
    DataRecord config = ctx.getDataRecordManager().addDataRecord("ExemplarConfig", user);
    // Port 25 sits on the Other form, so it is never on the option's page; the edit test uses it
    // to show that storing the page leaves fields outside it as they were.
    config.setFields(new HashMap<>(Map.of("SMTPServer", "smtp.old.example", "Email", "lims@lab.example", "Port", 25)), user);
    // Committed so that the option's page and the reading context both find the record.
    ctx.getDataRecordManager().storeAndCommit("config", null, user);
  }

  @Test
  void sysadminEditsTheExemplarConfigRecord() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    defineConfig(ctx, true);
    ServerPluginManagerMock plugins = (ServerPluginManagerMock) ctx.getDataMgmtServer().getServerPluginManager(ctx.getUser());
    // The descriptor is looked up by the option class's fully qualified name.
    ServerPluginDescriptor option = plugins.getPluginDescriptor(MailSettingsOption.class.getName());

    // For a user with SYSADMIN the option is among the listed configuration pages.
    assertTrue(plugins.getConfigurationDetailsDescriptorList(ServerPluginContext.builder().user(ctx.getUser())).contains(option));
    ConfigurationFields page = (ConfigurationFields) plugins.getConfigurationDetails(
        plugins.buildServerPluginContext(ServerPluginContext.builder().user(ctx.getUser())), option);
    // The page contains the Mail component only, and its field map is filled from the stored
    // record.
    assertEquals(List.of("Mail"), page.getDataFormComponentList().stream().map(DataFormComponent::getComponentName).collect(Collectors.toList()));
    assertEquals("smtp.old.example", page.getFieldMap().get("SMTPServer"));

    // The page's map is copied and one value changed; the copy is set back so the store receives
    // every shown field.
    Map<String, Object> edited = new HashMap<>(page.getFieldMap());
    edited.put("SMTPServer", "smtp.new.example");
    page.setFieldMap(edited);
    assertTrue(plugins.storeConfigurationValues(
        plugins.buildServerPluginContext(ServerPluginContext.builder().user(ctx.getUser()).configurationDetails(page)), option).isPassed());

    // A second context, built with false, reads what the first one stored.
    ExemplarContextMock reader = new ExemplarContextMock(false);
    DataRecord stored = reader.getDataRecordManager().queryDataRecords("ExemplarConfig", null, reader.getUser()).get(0);
    assertEquals("smtp.new.example", stored.getDataField("SMTPServer", reader.getUser()));
    // Port keeps 25 although it was not on the stored page.
    assertEquals(25, stored.getDataField("Port", reader.getUser()));
  }

  @Test
  void theFirstStoreCreatesTheRecord() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    defineConfig(ctx, false);
    ServerPluginManagerMock plugins = (ServerPluginManagerMock) ctx.getDataMgmtServer().getServerPluginManager(ctx.getUser());
    ServerPluginDescriptor option = plugins.getPluginDescriptor(MailSettingsOption.class.getName());
    ConfigurationFields page = (ConfigurationFields) plugins.getConfigurationDetails(
        plugins.buildServerPluginContext(ServerPluginContext.builder().user(ctx.getUser())), option);
    // Only SMTPServer is given; no ExemplarConfig record exists yet.
    page.setFieldMap(new HashMap<>(Map.of("SMTPServer", "smtp.new.example")));
    assertTrue(plugins.storeConfigurationValues(
        plugins.buildServerPluginContext(ServerPluginContext.builder().user(ctx.getUser()).configurationDetails(page)), option).isPassed());

    ExemplarContextMock reader = new ExemplarContextMock(false);
    List<DataRecord> stored = reader.getDataRecordManager().queryDataRecords("ExemplarConfig", null, reader.getUser());
    // Exactly one record now exists, created by the store.
    assertEquals(1, stored.size());
    assertEquals("smtp.new.example", stored.get(0).getDataField("SMTPServer", reader.getUser()));
  }

  @Test
  void otherUsersAreRefused() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    defineConfig(ctx, true);
    // The new session is expected to start as a sysadmin, so SYSADMIN is revoked, by the context's
    // own user, to make "tech" an ordinary user.
    UserMock tech = (UserMock) ctx.getInstance(ExemplarTestManager.class).createUserSession("tech");
    tech.revokeSystemPrivilege(ctx.getUser(), SystemPrivilege.SYSADMIN);
    ServerPluginManagerMock plugins = (ServerPluginManagerMock) ctx.getDataMgmtServer().getServerPluginManager(ctx.getUser());
    ServerPluginDescriptor option = plugins.getPluginDescriptor(MailSettingsOption.class.getName());

    // The option is left out of the list for tech, and asking for its page directly throws a
    // ServerException.
    assertFalse(plugins.getConfigurationDetailsDescriptorList(ServerPluginContext.builder().user(tech)).contains(option));
    ServerException refused = assertThrows(ServerException.class,
        () -> plugins.getConfigurationDetails(plugins.buildServerPluginContext(ServerPluginContext.builder().user(tech)), option));
    // The refusal message names the user.
    assertTrue(refused.getMessage().contains("tech"));
  }
}
