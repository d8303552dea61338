/*
 * Reacts to any broadcast delivered to it and ignores the intent's contents. BlockerPreferences
 * decides whether OverlayService, which owns the screen-off receiver, is started again.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;

/**
 * Starts OverlayService when isServiceEnabled is set. A start refused with IllegalStateException is
 * only logged.
 */
public class RebootReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        // Built before the static isServiceEnabled read, then discarded.
        new BlockerPreferences(context);
        if (BlockerPreferences.isServiceEnabled()) {
            try {
                context.startService(new Intent(context, OverlayService.class));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
