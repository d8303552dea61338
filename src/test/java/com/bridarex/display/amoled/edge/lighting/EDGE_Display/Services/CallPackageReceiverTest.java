package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.e.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallPackageReceiverTest {
    Application app = ApplicationProvider.getApplicationContext();
    AppPreferences prefs = new AppPreferences(app);

    boolean phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GalaxyLightingService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_IN_COMING_CALL", started.getAction());
        return started.getBooleanExtra("ACTION_IN_COMING_CALL", false);
    }

    @Test
    public void ringingLightsEdgeAndOtherStatesClearIt() {
        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeCallEnabled(true);
        assertTrue(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertFalse(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
    }

    @Test
    public void ringingNeedsMasterAndCallSwitches() {
        prefs.setEdgeSwitchEnabled(true);
        assertFalse(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        prefs.setEdgeSwitchEnabled(false);
        prefs.setEdgeCallEnabled(true);
        assertFalse(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
    }
}
