/*
 * Tests of GalaxyLightingService, driven by calling onStartCommand directly. Each Intent's action
 * names the command, and its boolean extra under the same key carries the flag. setUp turns the
 * master switch on before the service is created. windowViews lists the views the shadowed window
 * manager holds, so tests can see what the service added or removed. Tests also read service
 * fields such as edgeView, edgeViewAdded, animator and cornerOverlayView directly.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.*;
import android.os.Looper;
import android.view.View;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity.RoundedCornerOverlayView;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.views.EdgeLightingView;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalaxyLightingServiceTest {
    Context context = RuntimeEnvironment.getApplication();
    AppPreferences prefs = new AppPreferences(context);
    GalaxyLightingService service;

    @Before
    public void setUp() {
        prefs.setEdgeSwitchEnabled(true);
        service = Robolectric.buildService(GalaxyLightingService.class).create().get();
    }

    void send(String action, boolean extra) {
        // Flags 0 and start id 1. The service gets the command as the system would deliver it.
        service.onStartCommand(new Intent(action).putExtra(action, extra), 0, 1);
    }

    List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void runsInForegroundWithItsNotification() {
        // Creating the service puts it in the foreground under id 999 with notification_icon.
        assertEquals(999, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.drawable.notification_icon, shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());
    }

    @Test
    public void notificationShowsBorderUntilItsTimeEnds() {
        send("ACTION_IN_COMING_NOTIFICATION", false);
        assertTrue(windowViews().contains(service.edgeView));
        // Thirty seconds of looper time is enough for the notification border to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(service.edgeViewAdded);
        // The view is removed from the window and the reference is also cleared.
        assertNull(service.edgeView);
    }

    @Test
    public void ringingCallRepeatsBorderUntilRingingStops() {
        send("ACTION_IN_COMING_CALL", true);
        EdgeLightingView view = service.edgeView;
        // Robolectric caps infinite repeats and keeps the asked-for count in its shadow.
        assertEquals(ValueAnimator.INFINITE, ((ShadowValueAnimator) Shadow.extract(service.animator)).getActualRepeatCount());
        // A false flag for the same call action stops the repeating border and takes the view out
        // of the window.
        send("ACTION_IN_COMING_CALL", false);
        assertFalse(service.edgeViewAdded);
        assertFalse(windowViews().contains(view));
    }

    @Test
    public void toolsTypeAndLockActionsAddOrReplaceViewAndSwitchOffRemovesIt() {
        send("ACTION_CHANGE_EDGE_TYPE", false);
        EdgeLightingView first = service.edgeView;
        assertTrue(windowViews().contains(first));
        send("ACTION_CHANGE_EDGE_TOOLS", false);
        // With the master switch still on, the tools action keeps the existing view instead of
        // making a new one.
        assertSame(first, service.edgeView);
        send("LOCK_SCREEN_OPEN", false);
        // LOCK_SCREEN_OPEN builds a new view and removes the old one from the window.
        assertNotSame(first, service.edgeView);
        assertFalse(windowViews().contains(first));
        prefs.setEdgeSwitchEnabled(false);
        send("ACTION_CHANGE_EDGE_TOOLS", false);
        assertFalse(service.edgeViewAdded);
        // With the master switch off, the tools action removes the view and the service stops
        // itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void roundedViewFollowsItsSwitch() {
        // The switch is written straight into the preferences that AppPreferences wraps, under the
        // key the service reads.
        prefs.preferences.edit().putBoolean("round_corner_switch_enable", true).apply();
        send("ACTION_SET_ROUNDED_VIEW", false);
        // Sending the show request twice checks that a repeated request leaves one overlay in the
        // window.
        send("ACTION_SET_ROUNDED_VIEW", false);
        send("ACTION_SET_ROUNDED_RADIOUS", false);
        assertTrue(windowViews().contains(service.cornerOverlayView));
        prefs.preferences.edit().putBoolean("round_corner_switch_enable", false).apply();
        send("ACTION_SET_ROUNDED_VIEW", false);
        assertNull(service.cornerOverlayView);
        // No RoundedCornerOverlayView is left behind, so the repeated request did not add a second
        // copy.
        assertFalse(windowViews().stream().anyMatch(v -> v instanceof RoundedCornerOverlayView));
    }
}
