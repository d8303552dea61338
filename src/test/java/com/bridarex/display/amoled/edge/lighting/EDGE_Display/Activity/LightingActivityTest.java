package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services.NotificationWatcherService;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.e.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.R;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class LightingActivityTest {
    Application app = ApplicationProvider.getApplicationContext();
    AppPreferences prefs = new AppPreferences(app);

    LightingActivity open() {
        return Robolectric.buildActivity(LightingActivity.class).setup().get();
    }

    String nextServiceAction() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getAction();
    }

    ShadowActivity.IntentForResult pressDialogOk(LightingActivity activity) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    void drag(LightingActivity activity, int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void masterSwitchAsksForOverlayPermissionThenTellsService() {
        LightingActivity activity = open();
        activity.enableSwitch.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(prefs.isEdgeSwitchEnabled());
        assertEquals("ACTION_CHANGE_EDGE_TOOLS", nextServiceAction());
    }

    @Test
    public void notificationLightingAsksListenerAccessThenOpensAppList() {
        prefs.setEdgeSwitchEnabled(true);
        LightingActivity activity = open();
        activity.notificationSwitch.performClick();
        ShadowActivity.IntentForResult request = pressDialogOk(activity);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, request.intent.getAction());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationWatcherService.class).flattenToString());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(prefs.isEdgeNotificationEnabled());
        activity.callSwitch.performClick();
        assertTrue(prefs.isEdgeCallEnabled());
        View row = activity.findViewById(R.id.layout_notification);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent appList = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplistActivity.class.getName(), appList.getComponent().getClassName());
        shadowOf(activity).receiveResult(appList, Activity.RESULT_OK, new Intent().putExtra("Count", 3));
        assertEquals("(3 apps selected)", ((TextView) activity.findViewById(R.id.selectedAppsCount)).getText().toString());
    }

    @Test
    public void fixErrorMenuWithoutAccessTurnsCallAndNotificationOff() {
        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeCallEnabled(true);
        prefs.setEdgeNotificationEnabled(true);
        LightingActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.fix_error);
        ShadowActivity.IntentForResult request = pressDialogOk(activity);
        assertEquals(505, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(prefs.isEdgeCallEnabled() || prefs.isEdgeNotificationEnabled() || activity.callSwitch.isChecked());
    }

    @Test
    public void featuresAndBarsNeedMasterSwitchAndTurningItOffClearsThem() {
        LightingActivity activity = open();
        activity.callSwitch.performClick();
        activity.notificationSwitch.performClick();
        activity.screenSwitch.performClick();
        drag(activity, R.id.seekBarSpeed, 100);
        assertFalse(activity.callSwitch.isChecked() || activity.notificationSwitch.isChecked() || activity.screenSwitch.isChecked());
        assertFalse(prefs.isEdgeCallEnabled() || prefs.isEdgeNotificationEnabled() || prefs.isEdgeScreenEnabled());
        assertEquals(500, AppPreferences.getEdgeSpeed(app));
        assertNull(nextServiceAction());

        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeScreenEnabled(true);
        activity = open();
        activity.enableSwitch.performClick();
        assertFalse(activity.screenSwitch.isChecked() || prefs.isEdgeScreenEnabled() || prefs.isEdgeSwitchEnabled());
        assertEquals("ACTION_CHANGE_EDGE_TOOLS", nextServiceAction());
    }

    @Test
    public void controlsStoreValuesAndTellService() {
        prefs.setEdgeSwitchEnabled(true);
        LightingActivity activity = open();
        activity.findViewById(R.id.rb_flashing).performClick();
        assertEquals(2, prefs.getEdgeLightingType());
        assertEquals("ACTION_CHANGE_EDGE_TYPE", nextServiceAction());
        activity.mixEnableSwitch.performClick();
        assertEquals(View.GONE, activity.color2Layout.getVisibility());
        activity.findViewById(R.id.rb_galaxy).performClick();
        assertEquals(View.VISIBLE, activity.color2Layout.getVisibility());
        assertTrue(prefs.isEdgeMixColorFallback());

        activity.findViewById(R.id.img_singleColorLighting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ColorPickerDialog);
        activity.onColorSelected(0, Color.RED);
        assertEquals(Color.RED, prefs.getEdgeColor());

        drag(activity, R.id.seekBarThickness, 30);
        assertEquals(30, prefs.getEdgeThickness());
        MaterialSpinner spinner = activity.findViewById(R.id.spinner);
        spinner.getListView().performItemClick(null, 2, 2);
        assertEquals(120000, activity.getSharedPreferences("YOUR_PREF_NAME", 0).getInt("SNOW_DENSITY", 0));
    }

    @Test
    public void opacityRoundTripKeepsStoredAlpha() {
        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeAlphaColor(120);
        LightingActivity activity = open();
        SeekBar bar = activity.findViewById(R.id.seekBarLightingOpecity);
        assertEquals(100, bar.getProgress());
        drag(activity, R.id.seekBarLightingOpecity, bar.getProgress());
        assertEquals(120, prefs.getEdgeAlphaColor());
    }
}
