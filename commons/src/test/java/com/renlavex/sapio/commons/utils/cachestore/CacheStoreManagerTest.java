/*
 * Checks that CacheStoreManager loads data-type field data on first use, serves it from the cache
 * after the type changes, and reloads only after a discard or full reset. The test edits the
 * Sample type through the mock data type manager between lookups, so each assertion shows whether
 * the answer came from the cache or from a fresh load. A separate store whose load always throws
 * checks how a failed load is reported.
 */
package com.renlavex.sapio.commons.utils.cachestore;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.utils.cachestore.impl.datatype.VeloxFieldDefCacheStore;
import com.renlavex.sapio.commons.utils.cachestore.systemfields.SystemFieldsCacheStore;
import java.util.Collection;
import java.util.List;
import org.junit.jupiter.api.Test;

class CacheStoreManagerTest {

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  void loadCacheDiscardAndReset() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    UserMock user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinition sample = dtm.createDataTypeDefinition(user, "Sample");
    sample.setVeloxFieldDefinition(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").build(), user);
    dtm.storeDataTypeDefinition(user, sample);
    // The manager is taken from the same context that the CacheStoreUtil calls use, so those calls
    // fill and read this manager's stores.
    CacheStoreManager stores = ctx.getInstance(CacheStoreManager.class);

    assertTrue(CacheStoreUtil.isDataFieldExist("Sample", "Volume", ctx));
    assertFalse(CacheStoreUtil.isDataFieldExist("Sample", "Mass", ctx));
    // An unknown type gives false rather than an exception.
    assertFalse(CacheStoreUtil.isDataFieldExist("NoSuchType", "Volume", ctx));
    assertTrue(CacheStoreUtil.getSystemFieldNames("Sample", ctx).contains("RecordId"));
    // System fields come from their own store class, looked up by key and class.
    assertTrue(stores.getOne("Sample", SystemFieldsCacheStore.class).contains("DateCreated"));

    DataTypeDefinition edit = dtm.getDataTypeDefinition("Sample");
    edit.setVeloxFieldDefinition(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Mass").build(), user);
    dtm.storeDataTypeDefinition(user, edit);
    // "Mass" was added after the first load, so the cached field list still lacks it.
    assertFalse(CacheStoreUtil.isDataFieldExist("Sample", "Mass", ctx), "served from the cache");

    // The raw cast satisfies getting the generic store class; discarding it drops only the
    // field-definition store.
    stores.discard((Class) VeloxFieldDefCacheStore.class);
    // After the discard the next lookup reloads the type and sees "Mass".
    assertTrue(CacheStoreUtil.isDataFieldExist("Sample", "Mass", ctx));

    DataTypeDefinition again = dtm.getDataTypeDefinition("Sample");
    again.removeVeloxFieldDefinition("Mass", user);
    dtm.storeDataTypeDefinition(user, again);
    // "Mass" is removed, but the definition loaded at the previous step is still cached.
    assertNotNull(CacheStoreUtil.getVeloxFieldDefinition("Sample", "Mass", ctx));
    stores.resetAllCacheStores();
    // Resetting every store forces a reload, and the removed field is now gone.
    assertNull(CacheStoreUtil.getVeloxFieldDefinition("Sample", "Mass", ctx));
  }

  /**
   * Its load always throws, so any lookup through the manager fails.
   */
  public static class FailingStore implements IsCacheStore<String, Collection<String>> {
    @Override
    public java.util.Map<String, Collection<String>> load(List<String> keys) throws Exception {
      throw new Exception("store down");
    }
  }

  @Test
  void aFailedLoadIsReported() {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    CacheStoreManager stores = ctx.getInstance(CacheStoreManager.class);
    // The failure comes back as a RuntimeException whose message contains the store's class name.
    RuntimeException e = assertThrows(RuntimeException.class, () -> stores.getOne("k", FailingStore.class));
    assertTrue(e.getMessage().contains(FailingStore.class.getName()));
  }
}
