package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.test.core.app.ApplicationProvider;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.c.PackageDatabase;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.d.PackageInfo;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.e.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationWatcherServiceTest {
    Application app = ApplicationProvider.getApplicationContext();
    AppPreferences prefs = new AppPreferences(app);
    PackageDatabase db = new PackageDatabase(app);
    NotificationWatcherService service;

    @Before
    public void setUp() {
        db.insertPackage(new PackageInfo(-1, "Chat", "com.chat", null, 0));
        db.insertPackage(new PackageInfo(-1, "Mail", "com.mail", null, 1));
        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeNotificationEnabled(true);
        service = Robolectric.buildService(NotificationWatcherService.class).create().get();
    }

    String post(String pkg) {
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, new Notification(), Process.myUserHandle(), null, 0));
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getShortClassName() + " " + started.getAction();
    }

    @Test
    public void selectedAppNotificationLightsEdge() {
        assertEquals(".EDGE_Display.Services.GalaxyLightingService ACTION_IN_COMING_NOTIFICATION", post("com.chat"));
    }

    @Test
    public void unselectedUnknownOrSwitchedOffGivesNoLighting() {
        assertNull(post("com.mail"));
        assertNull(post("com.other"));
        prefs.setEdgeNotificationEnabled(false);
        assertNull(post("com.chat"));
        prefs.setEdgeNotificationEnabled(true);
        prefs.setEdgeSwitchEnabled(false);
        assertNull(post("com.chat"));
    }

    @Test
    public void packageBroadcastsKeepListInStep() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.game";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.game", "com.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.findByPackage("com.game").enabled);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.chat")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.findByPackage("com.chat"));
    }
}
