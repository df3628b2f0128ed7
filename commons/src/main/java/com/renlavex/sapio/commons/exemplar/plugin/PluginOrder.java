package com.renlavex.sapio.commons.exemplar.plugin;

/**
 * Typical plugin order used within Exemplar.
 */
public enum PluginOrder {

    /**
     * MAX_VALUE sits 100 below Integer.MAX_VALUE, so adding up to 100 to it still fits in an int.
     */
    FIRST(5), EARLY(30), MIDDLE(50), LATE(80), LAST(100), MAX_VALUE(Integer.MAX_VALUE - 100);

    /**
     * The order value.
     */
    private int order;

    /**
     * @param order
     *            order
     */
    PluginOrder(final int order) {
        this.order = order;
    }

    /**
     * @return The order value.
     */
    public int getOrder() {
        return order;
    }
}
