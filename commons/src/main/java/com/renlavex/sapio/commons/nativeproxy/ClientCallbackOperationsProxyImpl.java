package com.renlavex.sapio.commons.nativeproxy;

import com.renlavex.analytics.proxy.ClientCallbackOperationsProxy;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

/**
 * Passes messages to the client. Any exception from the callback is swallowed, so callers never
 * see a failure to display.
 */
public class ClientCallbackOperationsProxyImpl implements ClientCallbackOperationsProxy {
    private final ClientCallbackOperations clientCallbackOperations;

    public ClientCallbackOperationsProxyImpl(ClientCallbackOperations clientCallbackOperations) {
        this.clientCallbackOperations = clientCallbackOperations;
    }

    public ClientCallbackOperationsProxyImpl(ExemplarContext exemplarContext) {
        clientCallbackOperations = exemplarContext.getClientCallback();
    }

    @Override
    public void displayInfo(String msg) {
        // A context without a client callback makes info messages a silent no-op.
        if (clientCallbackOperations == null) {
            return;
        }
        try {
            clientCallbackOperations.displayInfo(msg);
        } catch (Exception e) {
            // display errors are a soft site. if it fails, don't block the flow. callers shouldn't need to handle this.
        }
    }

    @Override
    public void displayError(String msg) {
        try {
            clientCallbackOperations.displayError(msg);
        } catch (Exception e) {
            // display errors are a soft site. if it fails, don't block the flow. callers shouldn't need to handle this.
        }
    }
}
