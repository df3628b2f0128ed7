// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A plug-in icon named by its image path. The stand-in only holds the path; it loads no image, so
 * it paints nothing and has no size.
 */
public class PluginIcon implements Icon {

    private final String imagePath;

    public PluginIcon(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
        return 0;
    }

    @Override
    public int getIconHeight() {
        return 0;
    }
}
