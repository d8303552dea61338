/*
 * Reports whether the secure setting lock_pattern_autolock equals 1, with any other value giving
 * false and a missing setting logged and treated as false. OverlayService uses it before Android M
 * to judge whether the keyguard is secure.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

final class LockPatternHelper {
    LockPatternHelper() {
    }

    static boolean isAutolockEnabled(Context context) {
        boolean enabled = false;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), "lock_pattern_autolock") == 1) {
                enabled = true;
            }
            return enabled;
        } catch (Settings.SettingNotFoundException e) {
            Log.i("iaminl", e.getMessage());
            return false;
        }
    }
}
