package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.test.core.app.ApplicationProvider;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.a.EdgeLightingView;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.e.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalaxyLightingServiceTest {
    Context context = ApplicationProvider.getApplicationContext();
    AppPreferences prefs = new AppPreferences(context);
    GalaxyLightingService service;

    @Before
    public void setUp() {
        prefs.setEdgeSwitchEnabled(true);
        service = Robolectric.buildService(GalaxyLightingService.class).create().get();
    }

    void send(String action, boolean extra) {
        service.onStartCommand(new Intent(action).putExtra(action, extra), 0, 1);
    }

    List<View> windowViews() {
        return shadowOf((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getViews();
    }

    @Test
    public void runsInForegroundWithItsNotification() {
        assertEquals(999, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.drawable.notification_icon, shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());
    }

    @Test
    public void notificationShowsBorderUntilItsTimeEnds() {
        send("ACTION_IN_COMING_NOTIFICATION", false);
        assertTrue(service.edgeViewAdded);
        assertTrue(windowViews().contains(service.edgeView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(service.edgeViewAdded);
        assertNull(service.edgeView);
    }

    @Test
    public void ringingCallRepeatsBorderUntilRingingStops() {
        send("ACTION_IN_COMING_CALL", true);
        EdgeLightingView view = service.edgeView;
        assertEquals(ValueAnimator.INFINITE, service.animator.getRepeatCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(service.edgeViewAdded);
        send("ACTION_IN_COMING_CALL", false);
        assertFalse(service.edgeViewAdded);
        assertFalse(windowViews().contains(view));
    }

    @Test
    public void toolsTypeAndLockActionsAddOrReplaceViewAndSwitchOffRemovesIt() {
        send("ACTION_CHANGE_EDGE_TYPE", false);
        EdgeLightingView first = service.edgeView;
        assertNotNull(first);
        send("ACTION_CHANGE_EDGE_TOOLS", false);
        assertTrue(service.edgeView == first);
        send("LOCK_SCREEN_OPEN", false);
        assertNotSame(first, service.edgeView);
        assertFalse(windowViews().contains(first));
        prefs.setEdgeSwitchEnabled(false);
        send("ACTION_CHANGE_EDGE_TOOLS", false);
        assertFalse(service.edgeViewAdded);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void roundedViewFollowsItsSwitch() {
        prefs.preferences.edit().putBoolean("round_corner_switch_enable", true).apply();
        send("ACTION_SET_ROUNDED_VIEW", false);
        send("ACTION_SET_ROUNDED_RADIOUS", false);
        assertTrue(windowViews().contains(service.cornerOverlayView));
        prefs.preferences.edit().putBoolean("round_corner_switch_enable", false).apply();
        send("ACTION_SET_ROUNDED_VIEW", false);
        assertNull(service.cornerOverlayView);
    }
}
