/*
 * Robolectric tests of LightingActivity, the screen that sets edge-lighting options. Each test
 * seeds AppPreferences, opens the activity and works its switches, bars, radio buttons, colour
 * picker and spinner. It then checks the stored preferences and the action of the next
 * service-start Intent, which is how the activity notifies the service. For permission flows,
 * pressOk confirms the latest dialog and returns the settings Intent that was started for a
 * result. The test then fakes the permission and hands a result back through receiveResult.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;


import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services.NotificationWatcherService;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.R;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LightingActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same preferences the activity writes, so values can be set before open and checked
     * after a click.
     */
    AppPreferences prefs = new AppPreferences(app);

    LightingActivity open() {
        return Robolectric.buildActivity(LightingActivity.class).setup().get();
    }

    String serviceAction() {
        // Each call removes the Intent it returns, and null means no service was started since the
        // last call.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getAction();
    }

    ShadowActivity.IntentForResult pressOk(LightingActivity activity, boolean alert) {
        // The overlay prompt is an AlertDialog with a positive button. The listener prompt is a
        // custom Dialog with its own btn_ok.
        if (alert) ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        else ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Click handlers can post their work, so the looper is idled before reading the started
        // Intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Touches the bar's thumb, moves it to {@code progress} and lets go. */
    void drag(LightingActivity activity, int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        // All three events share one down time, with event times 0, 10 and 20 ms after it. A y of
        // 5 lies inside the bar.
        long t = SystemClock.uptimeMillis();
        // The press starts at the thumb's current position, so the bar treats it as a thumb drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(bar, bar.getProgress()), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x(bar, progress), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x(bar, progress), 5, 0));
    }

    static float x(SeekBar bar, int progress) {
        // Maps a progress value to a pixel x across the track between the paddings. For example,
        // width 1000, paddings 20 and 20, max 100 and progress 30 give 20 + 960 * 30 / 100 = 308.
        // The multiply is done in int before the float division.
        return bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
    }

    @Test
    public void masterSwitchAsksForOverlayPermissionThenTellsService() {
        LightingActivity activity = open();
        // With overlay permission missing, the switch shows a prompt instead of turning on.
        activity.enableSwitch.performClick();
        ShadowActivity.IntentForResult request = pressOk(activity, true);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // Granted before the result comes back, because the activity checks the permission on
        // return.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(prefs.isEdgeSwitchEnabled());
        assertEquals("ACTION_CHANGE_EDGE_TOOLS", serviceAction());
    }

    @Test
    public void notificationLightingAsksListenerAccessThenOpensAppList() {
        // The master switch is on, so the notification switch reacts instead of staying off.
        prefs.setEdgeSwitchEnabled(true);
        LightingActivity activity = open();
        activity.notificationSwitch.performClick();
        ShadowActivity.IntentForResult request = pressOk(activity, false);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, request.intent.getAction());
        // Listing the flattened component in enabled_notification_listeners makes listener access
        // look granted to the activity's check.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationWatcherService.class).flattenToString());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // With access now granted, the call switch turns on directly with no further prompt.
        activity.callSwitch.performClick();
        assertTrue(prefs.isEdgeNotificationEnabled() && prefs.isEdgeCallEnabled());
        activity.notificationLayout.performClick();
        Intent appList = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplistActivity.class.getName(), appList.getComponent().getClassName());
        // The list's result carries the selected count in "Count", and the activity shows it in
        // the label text.
        shadowOf(activity).receiveResult(appList, Activity.RESULT_OK, new Intent().putExtra("Count", 3));
        assertEquals("(3 apps selected)", activity.selectedAppsText.getText().toString());
    }

    @Test
    public void fixErrorMenuWithoutAccessTurnsCallAndNotificationOff() {
        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeCallEnabled(true);
        prefs.setEdgeNotificationEnabled(true);
        LightingActivity activity = open();
        // With call and notification on but no listener access granted, the fix_error item prompts
        // for access.
        shadowOf(activity).clickMenuItem(R.id.fix_error);
        ShadowActivity.IntentForResult request = pressOk(activity, false);
        // Returning from settings with access still missing turns both features off and unchecks
        // the call switch.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(prefs.isEdgeCallEnabled() || prefs.isEdgeNotificationEnabled() || activity.callSwitch.isChecked());
    }

    @Test
    public void featuresAndBarsNeedMasterSwitchAndTurningItOffClearsThem() {
        LightingActivity activity = open();
        // The master switch is off, so each of these clicks is undone and nothing is stored.
        activity.callSwitch.performClick();
        activity.notificationSwitch.performClick();
        activity.screenSwitch.performClick();
        // The speed bar is ignored too: the stored speed stays at 500 and no service is started.
        drag(activity, R.id.seekBarSpeed, 100);
        assertFalse(activity.callSwitch.isChecked() || activity.notificationSwitch.isChecked() || activity.screenSwitch.isChecked());
        assertFalse(prefs.isEdgeCallEnabled() || prefs.isEdgeNotificationEnabled() || prefs.isEdgeScreenEnabled());
        assertEquals(500, AppPreferences.getEdgeSpeed(app));
        assertNull(serviceAction());

        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeScreenEnabled(true);
        activity = open();
        // Turning the master switch off also clears the screen feature and tells the service.
        activity.enableSwitch.performClick();
        assertFalse(activity.screenSwitch.isChecked() || prefs.isEdgeScreenEnabled() || prefs.isEdgeSwitchEnabled());
        assertEquals("ACTION_CHANGE_EDGE_TOOLS", serviceAction());
    }

    @Test
    public void controlsStoreValuesAndTellService() {
        prefs.setEdgeSwitchEnabled(true);
        LightingActivity activity = open();
        // The flashing choice is stored as type 2 and sent as ACTION_CHANGE_EDGE_TYPE.
        activity.findViewById(R.id.rb_flashing).performClick();
        assertEquals(2, prefs.getEdgeLightingType());
        assertEquals("ACTION_CHANGE_EDGE_TYPE", serviceAction());
        activity.mixEnableSwitch.performClick();
        // Turning mix on hides the second-colour row. Choosing galaxy shows it again and sets the
        // mix fallback flag.
        assertEquals(View.GONE, activity.color2Layout.getVisibility());
        activity.findViewById(R.id.rb_galaxy).performClick();
        assertEquals(View.VISIBLE, activity.color2Layout.getVisibility());
        assertTrue(prefs.isEdgeMixColorFallback());

        activity.findViewById(R.id.img_singleColorLighting).performClick();
        // The picker is a dialog fragment, and its transaction runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ColorPickerDialog);
        // Called directly, as the picker's listener would be, so no picker clicks are needed.
        activity.onColorSelected(0, Color.RED);
        assertEquals(Color.RED, prefs.getEdgeColor());
        drag(activity, R.id.seekBarThickness, 30);
        assertEquals(30, prefs.getEdgeThickness());
        MaterialSpinner spinner = activity.findViewById(R.id.spinner);
        // Picking position 2 stores 120000 under SNOW_DENSITY in a separate preferences file, not
        // in AppPreferences.
        spinner.getListView().performItemClick(null, 2, 2);
        assertEquals(120000, activity.getSharedPreferences("YOUR_PREF_NAME", 0).getInt("SNOW_DENSITY", 0));
        assertEquals(Color.WHITE, spinner.getCurrentTextColor()); // reads on the dark box
    }

    @Test
    public void opacityRoundTripKeepsStoredAlpha() {
        prefs.setEdgeSwitchEnabled(true);
        prefs.setEdgeAlphaColor(120);
        LightingActivity activity = open();
        SeekBar bar = activity.findViewById(R.id.seekBarLightingOpecity);
        // A stored alpha of 120 is shown as progress 100, so bar progress and stored alpha are not
        // the same number.
        assertEquals(100, bar.getProgress());
        drag(activity, R.id.seekBarSpeed, 200);
        drag(activity, R.id.seekBarLightingOpecity, bar.getProgress()); // a touch that does not move
        // Neither the speed change nor the still touch on the opacity bar replaces the stored 120
        // with a value taken from the bar.
        assertEquals(120, prefs.getEdgeAlphaColor());
    }
}
