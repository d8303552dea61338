package com.bridarex.display.amoled.edge.lighting.EDGE_Display.model;

import android.graphics.drawable.Drawable;

/**
 * One package_list row plus its icon. enabled mirrors the STATUS column.
 */
public final class PackageInfo {
    public int id;
    public String name;
    public String packageName;
    public Drawable icon;
    /**
     * Defaults to 1, which the list shows as unchecked.
     */
    public int enabled = 1;

    public PackageInfo() {
    }

    public PackageInfo(int id, String name, String packageName, Drawable icon, int enabled) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.enabled = enabled;
    }
}
