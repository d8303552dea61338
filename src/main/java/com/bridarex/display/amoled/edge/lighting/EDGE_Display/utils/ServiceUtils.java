/*
 * Helpers for checking notification-listener access and for starting a service across Android
 * versions.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public final class ServiceUtils {
    public static boolean isNotificationServiceEnabled(Context context) {
        // True only when this app's package is in the system's list of enabled notification
        // listeners.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void startServiceCompat(Intent intent, Context context) {
        // From API 28 it tries a foreground start and falls back to startService if that throws.
        // Below 28 it starts the service directly and lets any exception propagate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                context.startForegroundService(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    context.startService(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            context.startService(intent);
        }
    }
}
