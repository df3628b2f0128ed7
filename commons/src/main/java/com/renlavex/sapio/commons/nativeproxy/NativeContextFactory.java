/*
 * Builds and looks up the context proxy that stands in for an ExemplarContext, plus user and
 * record proxies derived from it.
 */
package com.renlavex.sapio.commons.nativeproxy;

import com.renlavex.analytics.proxy.DataRecordProxy;
import com.renlavex.analytics.proxy.ExemplarContextProxy;
import com.renlavex.analytics.proxy.UserProxy;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

/**
 * Utility methods to support creation of exemplar context proxy instances from a native instance of {@link
 * ExemplarContext}
 */
public interface NativeContextFactory {
    /**
     * Context property whose create builds an ExemplarContextProxyImpl around the context passed
     * in, keyed by the ExemplarContextProxy class name.
     */
    ContextProperty<ExemplarContextProxy> EXEMPLAR_INSTANCE = new ContextProperty<ExemplarContextProxy>() {
        @Override
        public ExemplarContextProxy create(ExemplarContext exemplarContext) {
            return new ExemplarContextProxyImpl(exemplarContext);
        }

        @Override
        public Object getKey() {
            return ExemplarContextProxy.class.getName();
        }
    };

    static ExemplarContextProxy getContextProxy(ExemplarContext exemplarContext) {
        return exemplarContext.get(EXEMPLAR_INSTANCE);
    }

    static UserProxy getUserProxy(ExemplarContext exemplarContext) {
        // Returns the user proxy that the context proxy built from the context's user at
        // construction.
        return getContextProxy(exemplarContext).getUser();
    }

    static DataRecordProxy getDataRecord(DataRecord dataRecord, ExemplarContext exemplarContext) {
        // Goes through the context's DataRecordProxyManager, so a null record gives null and
        // repeated calls for one record id give the same proxy.
        return exemplarContext.getInstance(DataRecordProxyManager.class).of(dataRecord);
    }
}
