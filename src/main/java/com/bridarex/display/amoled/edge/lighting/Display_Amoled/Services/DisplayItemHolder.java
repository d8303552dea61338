/*
 * Holds a mutable list of AppInfo items, which stays null until a caller assigns it.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.AppInfo;

import java.util.ArrayList;

public final class DisplayItemHolder {
    public ArrayList<AppInfo> items = null;
}
