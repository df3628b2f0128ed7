// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.context;

import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;

/** Mix-in for plug-in contexts that carry this value. */
public interface HasDataTypeLayoutComponent {

    DataTypeLayoutComponent getDataTypeLayoutComponent();
}
