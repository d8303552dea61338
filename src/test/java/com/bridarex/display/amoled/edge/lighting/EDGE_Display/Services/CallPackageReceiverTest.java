/*
 * Tests of the receiver for phone-state broadcasts. phoneState sends one broadcast with the given
 * state and idles the looper so the receiver runs. It then checks that GalaxyLightingService was
 * started with ACTION_IN_COMING_CALL and returns the boolean extra stored under the same key.
 * Ringing gives true only when both the master and call switches are on. Every other state gives
 * false.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.telephony.TelephonyManager.*;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CallPackageReceiverTest {
    Application app = RuntimeEnvironment.getApplication();
    AppPreferences prefs = new AppPreferences(app);

    boolean phoneState(String state) {
        app.sendBroadcast(new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
        // Every broadcast starts the service, even when lighting is off or the call has ended. If
        // no service was started, started is null and the next line fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GalaxyLightingService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_IN_COMING_CALL", started.getAction());
        return started.getBooleanExtra("ACTION_IN_COMING_CALL", false);
    }

    @Test
    public void ringingLightsEdgeAndOtherStatesClearIt() {
        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeCallEnabled(true);
        assertTrue(phoneState(EXTRA_STATE_RINGING));
        assertFalse(phoneState(EXTRA_STATE_OFFHOOK));
        assertFalse(phoneState(EXTRA_STATE_IDLE));
    }

    @Test
    public void ringingNeedsMasterAndCallSwitches() {
        prefs.setEdgeSwitchEnabled(true);
        // The master switch alone is not enough.
        assertFalse(phoneState(EXTRA_STATE_RINGING));
        prefs.setEdgeSwitchEnabled(false);
        prefs.setEdgeCallEnabled(true);
        // The call switch alone is not enough either.
        assertFalse(phoneState(EXTRA_STATE_RINGING));
    }
}
