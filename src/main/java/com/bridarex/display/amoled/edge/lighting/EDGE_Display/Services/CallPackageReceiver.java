/*
 * Reacts to phone-state and package broadcasts. A call-state change forwards an in-call flag to
 * GalaxyLightingService. Package installs and removals keep the app list in PackageDatabase in
 * step with launchable apps. Every broadcast builds fresh database and preference helpers before
 * the action is dispatched, and boot and own-package replacement broadcasts do no work.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.database.PackageDatabase;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.ServiceUtils;

public final class CallPackageReceiver extends BroadcastReceiver {

    AppPreferences prefs;
    PackageDatabase database;
    /**
     * Carries the ringing decision between broadcasts on the same instance; it is set true only on
     * ringing with both edge and call lighting switched on.
     */
    boolean inCall = false;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        String action = intent.getAction();
        database = new PackageDatabase(context);
        prefs = new AppPreferences(context);

        Log.e("---vvh---", "Reciver onStartCommand hashCode: " + action.hashCode());

        switch (action) {
            case "android.intent.action.BOOT_COMPLETED":
                // do nothing

                break;
            case "android.intent.action.PHONE_STATE":
                String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                Log.i("onCallStateChanged", "onCallStateChanged: " + callState);
                // Only RINGING can turn the flag on. A ringing state with either setting off
                // leaves inCall at its previous value, while any other state, such as OFFHOOK or
                // IDLE, clears it.
                if (callState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    if (prefs.isEdgeSwitchEnabled() && prefs.isEdgeCallEnabled()) {
                        inCall = true;
                    }
                } else {
                    inCall = false;
                }
                // The service is started on every phone-state change, whether the flag is true or
                // false, so it hears both the start and the end of ringing.
                Intent serviceIntent = new Intent(context, GalaxyLightingService.class);
                serviceIntent.setAction("ACTION_IN_COMING_CALL");
                serviceIntent.putExtra("ACTION_IN_COMING_CALL", inCall);
                ServiceUtils.startServiceCompat(serviceIntent, context);
                break;
            case "android.intent.action.MY_PACKAGE_REPLACED":
                break;
            case "android.intent.action.PACKAGE_REMOVED":
                // The intent data is a package: URI, and its scheme-specific part is the bare
                // package name.
                String removedPackage = intent.getData().getEncodedSchemeSpecificPart();

                Log.i("onCallStateChanged", "onPackageRemoved: " + removedPackage);

                // The app's own package is never removed from the list, nor is an app that is only
                // being updated, so its row keeps its setting.
                if (!removedPackage.equalsIgnoreCase(context.getPackageName()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    int id = database.getIdByPackage(removedPackage);
                    // A negative id means there is no stored row, so nothing is deleted.
                    if (id >= 0) {
                        SQLiteDatabase db = database.getWritableDatabase();
                        db.delete("package_list",
                                "id = ?", new String[]{String.valueOf(id)});
                        db.close();
                    }

                }
                break;
            case "android.intent.action.PACKAGE_ADDED":
                String addedPackage = intent.getData().getEncodedSchemeSpecificPart();
                Log.i("onCallStateChanged", "onPackageAdded: " + addedPackage);
                // An app update also delivers PACKAGE_ADDED; the lookup below finds the existing
                // row and skips it, so no duplicate is inserted.
                if (!addedPackage.equalsIgnoreCase(context.getPackageName())) {
                    // A package is inserted only if it is not stored yet and has a launcher entry.
                    // New entries start unselected.
                    if (database.queryPackageName(addedPackage) == null && context.getPackageManager()
                            .getLaunchIntentForPackage(addedPackage) != null) {
                        // If the package disappears between the broadcast and this lookup,
                        // NameNotFoundException is logged and nothing is inserted.
                        try {
                            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(addedPackage, 0);
                            com.bridarex.display.amoled.edge.lighting.EDGE_Display.model.PackageInfo packageInfo = new com.bridarex.display.amoled.edge.lighting.EDGE_Display.model.PackageInfo();
                            packageInfo.packageName = appInfo.packageName;
                            packageInfo.name = appInfo.loadLabel(context.getPackageManager()).toString();
                            packageInfo.status = 1;
                            database.insertPackage(packageInfo);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
        }
    }

}
