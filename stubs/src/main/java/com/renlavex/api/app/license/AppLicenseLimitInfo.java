// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.app.license;

/** Limits reported with the app licence; holds the values it was built with. */
public class AppLicenseLimitInfo {
    private final int listParameterLimit;
    private final int pageRowLimit;

    private AppLicenseLimitInfo(AppLicenseLimitInfoBuilder builder) {
        this.listParameterLimit = builder.listParameterLimit;
        this.pageRowLimit = builder.pageRowLimit;
    }

    public static AppLicenseLimitInfoBuilder builder() {
        return new AppLicenseLimitInfoBuilder();
    }

    public int getListParameterLimit() {
        return listParameterLimit;
    }

    public int getPageRowLimit() {
        return pageRowLimit;
    }

    public static class AppLicenseLimitInfoBuilder {
        private int listParameterLimit;
        private int pageRowLimit;

        public AppLicenseLimitInfoBuilder listParameterLimit(int listParameterLimit) {
            this.listParameterLimit = listParameterLimit;
            return this;
        }

        public AppLicenseLimitInfoBuilder pageRowLimit(int pageRowLimit) {
            this.pageRowLimit = pageRowLimit;
            return this;
        }

        public AppLicenseLimitInfo build() {
            return new AppLicenseLimitInfo(this);
        }
    }
}
