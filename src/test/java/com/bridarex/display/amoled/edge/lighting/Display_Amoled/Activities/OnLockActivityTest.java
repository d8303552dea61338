/*
 * Tests OnLockActivity across its life: the brightness it applies, proximity locking, which
 * fragment it picks, its exits by volume down, Home and a secure unlock, what it releases on
 * destroy, and the start intents it sends to GalaxyLightingService. Static preference setters are
 * imported directly, and the base class supplies the reset, the screen helpers and the teardown.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services.GalaxyLightingService;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

public class OnLockActivityTest extends LockScreenTestBase {

    private int systemBrightness() {
        // A result of -1 means the setting was never written.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Test
    public void brightnessProximityAndFragmentChoice() {
        // 51 is written to the system setting as is, and the window gets 51 / 255 = 0.2.
        setBrightnessAmoled(51);
        ActivityController<OnLockActivity> c = build();
        // The proximity sensor is added before setup so that it already exists when the activity
        // is created; that is why build() is used instead of open().
        SensorManager sensors = c.get().getSystemService(SensorManager.class);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        OnLockActivity a = c.setup().get();
        assertEquals(51, systemBrightness());
        assertEquals(0.2f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(a.getFragmentManager().findFragmentByTag("overlay") instanceof OverlayFragment);
        // A distance of 0 counts as near and sets the sensor-locked flag. A distance of 5 clears
        // it again.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertTrue(isSensorLocked());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        assertFalse(isSensorLocked());
        // Only screens opened after this flag is set use ClockFragment under the same "overlay"
        // tag.
        setSidebarApplied(true);
        assertTrue(open().getFragmentManager().findFragmentByTag("overlay") instanceof ClockFragment);
    }

    @Test
    public void volumeDownHomeAndSecureUnlockExit() {
        // The value 140 stored here is what the system brightness should be after the screen
        // exits.
        setBrightness(140);
        setLockScreenShown(true);
        OnLockActivity a = open();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The exit path only takes effect after the looper runs, so finishing is checked after 500
        // ms.
        idle(500);
        assertTrue(a.isFinishing());
        assertFalse(isLockScreenShown());
        assertEquals(140, systemBrightness());

        ActivityController<OnLockActivity> home = build().setup();
        // userLeaving stands in for pressing Home.
        home.userLeaving();
        idle(500);
        assertTrue(home.get().isFinishing());

        OnLockActivity b = open();
        // With a keyguard that is not secure, an unlock broadcast leaves the screen open. Only
        // once the keyguard is secure does the same broadcast close it.
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertFalse(b.isFinishing());
        shadowOf(b.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(b.isFinishing());
    }

    /** Back closes the screen; once it is gone it holds no wake lock, sensor listener or unlock receiver. */
    @Test
    public void backClosesAndDestroyReleasesWhatCreateTook() {
        // Built directly rather than through build(), because this test destroys the controller
        // itself and the base class must not tear it down a second time.
        ActivityController<OnLockActivity> c = Robolectric.buildActivity(OnLockActivity.class);
        SensorManager sensors = c.get().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        // The proximity wake lock level is declared supported before creation, so the activity can
        // take the wake lock checked below.
        shadowOf(app.getSystemService(PowerManager.class)).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true);
        OnLockActivity a = c.setup().get();
        // This is the most recently created wake lock, which here is the one the activity took
        // during setup.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Both the down and the up event are sent, and finishing is checked only after the pair.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertFalse(lock.isHeld());
        assertFalse(shadowOf(sensors).hasListener(a));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).isEmpty());
    }

    @Test
    public void edgeLightingStartsAndHearsTheExit() {
        // The edge-screen flag must be on before the screen is created.
        new AppPreferences(app).setEdgeScreenEnabled(true);
        OnLockActivity a = open();
        // getNextStartedService removes intents in the order they were started, so the first one
        // is the start from creation.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GalaxyLightingService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_CHANGE_EDGE_TYPE", started.getAction());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // After 1000 ms the exit has run and sent a second start intent with a different action.
        idle(1000);
        assertEquals("LOCK_SCREEN_OPEN", shadowOf(app).getNextStartedService().getAction());
    }
}
