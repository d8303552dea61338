/*
 * Plain holder for one app's title, label, package name and icon bitmap.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

import android.graphics.Bitmap;

public final class AppInfo {
    public String title;
    public Bitmap icon;
    public String label;
    public String packageName;
}
