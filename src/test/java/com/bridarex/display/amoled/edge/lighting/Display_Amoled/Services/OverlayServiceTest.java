/*
 * Checks OverlayService and its receivers, using LockScreenTestBase. Setup stores brightness 120
 * and a sticky 80% battery, then starts the service. screenOffOpensWithin sends SCREEN_OFF, idles,
 * and checks whether the next started activity is OnLockActivity. The tests cover the half-second
 * delay; the battery, call, sensor and charging rules that skip opening; the wait for the lock
 * timeout on a secure device; start at boot; closing on charger changes; and the notification
 * listener's list and clear commands.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services;

import static com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.LockScreenTestBase;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.OnLockActivity;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.util.List;

/** OverlayService (screen off), RebootReceiver, ChargingReceiver and the GetNotiService listener. */
public class OverlayServiceTest extends LockScreenTestBase {
    /**
     * Shadow of the service's KeyguardManager, so tests can mark the device secure or its input
     * restricted.
     */
    private ShadowKeyguardManager keyguard;

    @Before
    public void startService() {
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 120);
        battery(80);
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        keyguard = shadowOf(service.getSystemService(KeyguardManager.class));
    }

    private void battery(int level) {
        // Sent sticky, so the last level stays available to later reads of the battery state;
        // scale 100 makes level a percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
    }

    private boolean lockScreenStarted() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is seen
        // only once.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && OnLockActivity.class.getName().equals(started.getComponent().getClassName());
    }

    private boolean screenOffOpensWithin(long ms) {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(ms);
        return lockScreenStarted();
    }

    @Test
    public void screenOffOpensTheScreenHalfASecondLater() {
        // Nothing opens by 400 ms and brightness is unchanged; after 200 ms more, 600 in all, the
        // screen has opened and the shown flag is set.
        assertFalse(screenOffOpensWithin(400));
        assertEquals(120, getBrightness());
        idle(200);
        assertTrue(lockScreenStarted());
        assertTrue(isLockScreenShown());
    }

    @Test
    public void skipsOnLowBatteryInACallOrSensorCovered() {
        setBatteryMode(true);
        // With battery mode on, 30% is too low and 31% is enough, so levels of 30 and below skip
        // opening.
        battery(30);
        assertFalse(screenOffOpensWithin(600));
        battery(31);
        assertTrue(screenOffOpensWithin(600));
        setCallActive(true);
        assertFalse(screenOffOpensWithin(600));
        setCallActive(false);
        setSensorLocked(true);
        assertFalse(screenOffOpensWithin(600));
    }

    @Test
    public void chargeOptions() {
        // Each row is option, charging and whether the screen opens: option 1 opens either way,
        // option 2 only while charging, option 3 only while not charging.
        int[][] optionChargingOpens = {{1, 0, 1}, {1, 1, 1}, {2, 0, 0}, {2, 1, 1}, {3, 1, 0}, {3, 0, 1}};
        for (int[] c : optionChargingOpens) {
            setChargeOption(c[0]);
            setChargingStatus(c[1] == 1);
            assertEquals(c[2] == 1, screenOffOpensWithin(600));
        }
    }

    @Test
    public void secureDeviceWaitsForLockTimeoutUnlessScreenOn() {
        // With a secure device and a 5000 ms lock timeout, nothing opens within 5000 ms, but the
        // screen has opened by 5600. A later SCREEN_OFF followed by SCREEN_ON leaves nothing
        // started even after 6000 ms. Restricted input mode opens it within 600 ms, and it opens
        // within 600 ms again after the locked flag and restricted mode are cleared.
        keyguard.setIsDeviceSecure(true);
        Settings.Secure.putInt(app.getContentResolver(), "lock_screen_lock_after_timeout", 5000);
        assertFalse(screenOffOpensWithin(5000));
        idle(600);
        assertTrue(lockScreenStarted());
        assertFalse(screenOffOpensWithin(1000));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(6000);
        assertFalse(lockScreenStarted());
        keyguard.setInRestrictedInputMode(true);
        assertTrue(screenOffOpensWithin(600));
        setLocked(false);
        keyguard.setInRestrictedInputMode(false);
        assertTrue(screenOffOpensWithin(600));
    }

    @Test
    public void bootStartsServiceWhenSwitchedOn() {
        for (boolean on : new boolean[]{false, true}) {
            setServiceEnabled(on);
            send(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // Boot must start OverlayService only while the service switch is on.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(on, started != null && OverlayService.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    private boolean closesOn(String powerAction, boolean screenOpen) {
        OnLockActivity a = open();
        setLockScreenShown(screenOpen);
        send(new Intent(powerAction));
        // Every charger broadcast must also update the stored charging status.
        assertEquals(Intent.ACTION_POWER_CONNECTED.equals(powerAction), isChargingStatus());
        return a.isFinishing();
    }

    @Test
    public void chargerClosesOpenScreenWhenOptionNoLongerFits() {
        for (int option = 1; option <= 3; option++) {
            setChargeOption(option);
            // Connecting closes the open screen only under option 3, and disconnecting only under
            // option 2; when the screen is not marked shown, nothing closes.
            assertEquals(option == 3, closesOn(Intent.ACTION_POWER_CONNECTED, true));
            assertEquals(option == 2, closesOn(Intent.ACTION_POWER_DISCONNECTED, true));
        }
        setChargeOption(3);
        assertFalse(closesOn(Intent.ACTION_POWER_CONNECTED, false));
    }

    private void assertListCommandSent() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast must carry the command list; clearing the record means the next
        // check sees only later broadcasts.
        assertEquals("list", sent.get(sent.size() - 1).getStringExtra("command"));
        shadowOf(app).clearBroadcastIntents();
    }

    @Test
    public void notificationListenerListsAndClears() {
        GetNotiService listener = Robolectric.buildService(GetNotiService.class).create().get();
        assertSame(listener, GetNotiService.instance);
        Notification n = new Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_play).build();
        shadowOf(listener).addActiveNotification("a.b", 1, n);
        shadowOf(listener).addActiveNotification("a.b", 2, n);
        StatusBarNotification first = listener.getActiveNotifications()[0];
        listener.onNotificationPosted(first);
        assertSame(first, GetNotiService.lastNotification);
        assertListCommandSent();
        listener.onNotificationRemoved(first);
        assertListCommandSent();
        // A clearnoti command with a key removes that one notification, and clearallnoti removes
        // the rest.
        String action = "com.noti.NOTIFICATION_LISTENER_SERVICE";
        send(new Intent(action).putExtra("command", "clearnoti").putExtra("idNotyRemove", first.getKey()));
        assertEquals(1, listener.getActiveNotifications().length);
        send(new Intent(action).putExtra("command", "clearallnoti"));
        assertEquals(0, listener.getActiveNotifications().length);
    }
}
