/*
 * Plain data holder passed between PackageDatabase and PackageListAdapter. Its fields are public
 * and mutable, and the adapter changes status in place after a toggle.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.model;

import android.graphics.drawable.Drawable;

/**
 * One package_list row plus its icon. status mirrors the STATUS column.
 */
public final class PackageInfo {
    public int id;
    public String name;
    public String packageName;
    public Drawable icon;
    /**
     * Defaults to 1, the unselected state, when the no-argument constructor is used.
     */
    public int status = 1;

    public PackageInfo() {
    }

    public PackageInfo(int id, String name, String packageName, Drawable icon, int status) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.status = status;
    }
}
