/*
 * Tests of NotificationWatcherService. setUp stores com.chat with status 0 and com.mail with
 * status 1, turns the master and notification switches on, and creates the service. post hands a
 * notification for a package straight to onNotificationPosted. It returns the short class name and
 * action of any service start, or null if none. A last test sends package add and remove
 * broadcasts and checks that the table keeps up.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;


import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity.ApplistActivityTest;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.database.PackageDatabase;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.model.PackageInfo;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationWatcherServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    AppPreferences prefs = new AppPreferences(app);
    PackageDatabase db = new PackageDatabase(app);
    NotificationWatcherService service;

    @Before
    public void setUp() {
        // Status 0 is the state that lights the edge, as the tests below show. Status 1 gives no
        // lighting.
        db.insertPackage(new PackageInfo(-1, "Chat", "com.chat", null, 0));
        db.insertPackage(new PackageInfo(-1, "Mail", "com.mail", null, 1));
        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeNotificationEnabled(true);
        service = Robolectric.buildService(NotificationWatcherService.class).create().get();
    }

    String post(String pkg) {
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, new Notification(), Process.myUserHandle(), null, 0));
        Intent started = shadowOf(app).getNextStartedService();
        // Each call removes the Intent it reads, so later calls see only new starts.
        return started == null ? null : started.getComponent().getShortClassName() + " " + started.getAction();
    }

    @Test
    public void selectedAppNotificationLightsEdge() {
        // The short class name keeps the leading dot because the service lies inside the
        // application's package.
        assertEquals(".EDGE_Display.Services.GalaxyLightingService ACTION_IN_COMING_NOTIFICATION", post("com.chat"));
    }

    @Test
    public void unselectedUnknownOrSwitchedOffGivesNoLighting() {
        // A stored but unselected app gives no lighting, and so does an app with no row.
        assertNull(post("com.mail"));
        assertNull(post("com.other"));
        prefs.setEdgeNotificationEnabled(false);
        // Either switch being off stops lighting for the selected app.
        assertNull(post("com.chat"));
        prefs.setEdgeNotificationEnabled(true);
        prefs.setEdgeSwitchEnabled(false);
        assertNull(post("com.chat"));
    }

    @Test
    public void packageBroadcastsKeepListInStep() {
        ApplistActivityTest.install(app, "com.game");
        // Both packages are installed so that package lookups for them succeed when the broadcasts
        // arrive.
        ApplistActivityTest.install(app, "com.chat");
        // A removal followed by an addition, both with EXTRA_REPLACING true, is an update.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.chat")).putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.chat")).putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        // After the update, the row keeps its status of 0.
        assertEquals("an update keeps the setting", 0, db.findByPackage("com.chat").status);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.chat")));
        shadowOf(Looper.getMainLooper()).idle();
        // A new package gets a row with status 1.
        assertEquals(1, db.findByPackage("com.game").status);
        // A removal without EXTRA_REPLACING deletes the row.
        assertNull(db.findByPackage("com.chat"));
    }
}
