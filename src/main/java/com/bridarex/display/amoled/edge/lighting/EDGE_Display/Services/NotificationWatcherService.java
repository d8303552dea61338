/*
 * Watches posted notifications and lights the edge when the posting app is checked in the stored
 * app list and edge and notification lighting are both on; it does this by starting
 * GalaxyLightingService with a notification action. While the listener lives, it also holds a
 * CallPackageReceiver registered for package changes, so installs and removals update the app
 * list. onCreate registers that receiver and onDestroy unregisters it, and onNotificationPosted
 * relies on the prefs set up in onCreate.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.database.PackageDatabase;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.model.PackageInfo;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.ServiceUtils;

public final class NotificationWatcherService extends NotificationListenerService {

    CallPackageReceiver packageReceiver;


    AppPreferences prefs;
    Context appContext;
    PackageDatabase database;
    String lastPostedPackage;


    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = this;
        Log.e("---vvh---", "GalaxyNotificationService onCreate: ");
        prefs = new AppPreferences(appContext);
        // Modify intent filter to get package action
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, and a filter with actions but no data
        // scheme would not match them.
        packageFilter.addDataScheme("package");

        packageReceiver = new CallPackageReceiver();
        registerReceiver(packageReceiver, packageFilter);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as this
        // service.
        unregisterReceiver(packageReceiver);
    }

    /**
     * Opens the system screen where the user grants notification access, which this listener needs
     * before any notification reaches it.
     */
    public static Intent createListenerSettingsIntent() {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification statusBarNotification) {
        super.onNotificationPosted(statusBarNotification);
        appContext = getApplicationContext();
        lastPostedPackage = statusBarNotification.getPackageName();
        // A new database helper is made for each notification and the row is fetched by package
        // name; a missing row means the app is not listed, so nothing lights.
        database = new PackageDatabase(getApplicationContext());
        PackageInfo packageInfo = database.findByPackage(lastPostedPackage);
        // Only apps checked in the app list (STATUS 0) light the edge.
        if (packageInfo != null && packageInfo.status == 0 && prefs.isEdgeSwitchEnabled() && prefs.isEdgeNotificationEnabled()) {
            Intent intent = new Intent(appContext, GalaxyLightingService.class);
            intent.setAction("ACTION_IN_COMING_NOTIFICATION");
            ServiceUtils.startServiceCompat(intent, appContext);
        }
        Log.i("onNotificationPosted", "onNotificationPosted:aa " + lastPostedPackage);
    }
}
