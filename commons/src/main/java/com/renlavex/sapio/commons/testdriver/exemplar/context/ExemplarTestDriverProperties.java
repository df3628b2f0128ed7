/*
 * Holds test-driver settings: two context properties with fixed string keys, and two public static
 * mutable fields. Any code can reassign those fields, and the new values are shared by every
 * context loaded from the same class loader.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context;

import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataMgmtServerMock;

public class ExemplarTestDriverProperties {

  private static final String UNIT_TEST_ON_KEY = "ExemplarTestDriverProperties_UnitTestOn";
  private static final String DATA_TYPE_STRICT_MODE = "ExemplarTestDriverProperties_DataTypeStrictMode";

  public static boolean SERVER_PLUGIN_AUTO_STORE_COMMIT = false;
  public static String PLUGIN_MANAGER_SEARCH_PREFIX = "com.renlavex";

  /**
   * Reports true only when the context's server is a DataMgmtServerMock, so a context running
   * against any other server implementation reports false.
   */
  public static ContextProperty<Boolean> IS_UNIT_TEST_ON = new ContextProperty<Boolean>() {

    @Override
    public Boolean create(ExemplarContext exemplarContext) {
      if (exemplarContext.getDataMgmtServer() instanceof DataMgmtServerMock) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public Object getKey() {
      return UNIT_TEST_ON_KEY;
    }

  };

  /**
   * Whether data types are handled in strict mode; off by default.
   */
  public static ContextProperty<Boolean> IS_DATA_TYPE_STRICT_MODE =
      new ContextProperty<Boolean>() {

        // Always defaults to false, so enabling strict mode needs an explicit set of this property
        // on the context.
        @Override
        public Boolean create(ExemplarContext exemplarContext) {
          return false;
        }

        @Override
        public Object getKey() {
          return DATA_TYPE_STRICT_MODE;
        }

      };
}
