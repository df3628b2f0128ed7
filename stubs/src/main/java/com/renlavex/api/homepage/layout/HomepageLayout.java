// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.homepage.layout;

/**
 * A homepage layout, known by its name.
 */
public class HomepageLayout {

    private String layoutName;

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }
}
