/*
 * Listens for posted and removed notifications, keeps the most recent post in a static field, and
 * broadcasts a "list" command on a shared action each time. The inner CommandReceiver listens on
 * that same action and runs commands to cancel one notification or all of them, or only logs for
 * "list". onCreate registers the receiver and onDestroy unregisters it. The ENABLE_NOTI preference
 * in GLANCE_PLUS is set to true on create and false on destroy, so other code can tell whether the
 * listener is running.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class GetNotiService extends NotificationListenerService {
    /**
     * Set in onCreate so other classes can reach the running listener.
     */
    public static GetNotiService instance = null;
    public static StatusBarNotification lastNotification = null;
    public static boolean enabled = true;
    private CommandReceiver commandReceiver;

    public void onCreate() {
        getApplicationContext();
        this.commandReceiver = new CommandReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The notification callbacks send on this same action, so the service's own "list"
        // broadcasts come back to CommandReceiver.
        intentFilter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        Log.i("iaminq", "New Notification Service ");
        instance = this;
        // From API 33 the receiver is registered as not exported; before that, it accepts only
        // senders that hold this package's NOTI_COMMAND permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.commandReceiver, intentFilter, getPackageName() + ".permission.NOTI_COMMAND", null);
        }
        saveEnabledState(true);
        super.onCreate();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Overwritten on every post, so only the newest notification is kept; removals leave it
        // unchanged.
        lastNotification = sbn;
        sbn.getPackageName();
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("command", "list");
        sendBroadcast(i);
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("command", "list");
        sendBroadcast(i);
        super.onNotificationRemoved(sbn);
    }

    private void saveEnabledState(boolean enabled) {
        SharedPreferences prefs = getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ENABLE_NOTI", enabled);
        editor.apply();
    }

    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        Log.i("iaminq", "onNotification Ranked Update" + rankingMap);
    }

    public void onDestroy() {
        unregisterReceiver(this.commandReceiver);
        saveEnabledState(false);
        super.onDestroy();
    }

    final class CommandReceiver extends BroadcastReceiver {
        CommandReceiver() {
        }

        public final void onReceive(final Context context, final Intent intent) {
            try {
                // A missing command is logged and ignored; known commands are matched
                // case-insensitively.
                if (intent.getStringExtra("command") == null) {
                    Log.i("iaminq", "New Notification Service command = null ");
                    return;
                }
                if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {
                    String packNoty = intent.getStringExtra("packagerNoti");
                    String tagNoty = intent.getStringExtra("tagNoti");
                    // Before Lollipop, idNotyRemove must hold a numeric id, and a non-numeric
                    // value throws NumberFormatException, which the catch logs; from Lollipop on,
                    // it holds a notification key.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        String idNotyRemove = intent.getStringExtra("idNotyRemove");
                        GetNotiService.this.cancelNotification(packNoty, null, Integer.parseInt(idNotyRemove));
                        return;
                    }
                    String notificationKey = intent.getStringExtra("idNotyRemove");
                    GetNotiService.this.cancelNotification(notificationKey);
                    Log.i("iaminq", "New Notification Service packNoty =  " + packNoty);
                } else if (intent.getStringExtra("command").equalsIgnoreCase("list")) {
                    Log.i("iaminn", "New Notification Service packNoty = GetObjectNotiAsyn()");
                } else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                    GetNotiService.this.cancelAllNotifications();
                }
            } catch (Exception e) {
                Log.i("iaminq", "New Notification Service packNoty = ERRORRRR");
            }
        }
    }
}
