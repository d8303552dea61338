/*
 * Covers the launch flow. SplashActivity routes to PermissionActivity or MainActivity using a
 * first-launch flag and the phone-state permission. PermissionActivity advances one step per Allow
 * tap: the phone-state request, then listener access through a dialog and settings, then write
 * settings. GuideActivity and Luko_PermissionActivity open listener settings and move on to
 * MainActivity once access is in place. The private helpers fake the system side:
 * markNotiServiceRunning makes GetNotiService appear as a running service, setWriteSettings sets
 * the write-settings app op, and nextClass pops the next started activity.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.GetNotiService;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.MainActivity;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The phone-state permission that every screen here requests or checks.
     */
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    /**
     * The settings action that opens the notification listener access screen.
     */
    private static final String LISTENERS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchAlwaysAsksPermissionsLaterOnesOpenMainWhenPhoneStateIsGranted() {
        shadowOf(app).grantPermissions(PHONE);
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Even with the permission already granted, the first launch goes to PermissionActivity
        // and finishes the splash.
        assertEquals(PermissionActivity.class.getName(), nextClass());
        assertTrue(first.isFinishing());
        // A second launch within the same test, with the permission granted, goes to MainActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextClass());
    }

    @Test
    public void laterLaunchWithoutPhoneStateAsksAgain() {
        // Writing the flag directly makes this a later launch. Since phone state is not granted,
        // the splash routes to permissions again.
        app.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE).edit().putBoolean("firstTimeInside", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(PermissionActivity.class.getName(), nextClass());
    }

    @Test
    public void eachAllowTapAdvancesOneStepThenOpensMain() {
        // The write-settings op is denied, so the flow cannot yet finish at its last step.
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        screen.findViewById(R.id.iv_allow).performClick();
        // The first tap requests only phone state.
        assertArrayEquals(new String[]{PHONE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(PHONE);
        // Robolectric does not deliver permission results on its own, so the result is fed by
        // hand. Request code 1 is used, and 0 is PackageManager.PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(1, new String[]{PHONE}, new int[]{0});

        // A granted result brings up the listener dialog. Its positive button starts listener
        // settings for result with code 10.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LISTENERS, settings.intent.getAction());
        assertEquals(10, settings.requestCode);

        // Once the service counts as running, the next tap moves on to write settings: the action
        // carries this package's URI and request code 200.
        markNotiServiceRunning();
        screen.findViewById(R.id.iv_allow).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertEquals(200, settings.requestCode);

        // With every step granted, the tap opens MainActivity and finishes the screen.
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        screen.findViewById(R.id.iv_allow).performClick();
        assertEquals(MainActivity.class.getName(), nextClass());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachDenialStaysOnThePermissionScreen() {
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED, and a denial must not open the listener dialog.
        screen.onRequestPermissionsResult(1, new String[]{PHONE}, new int[]{-1});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app).grantPermissions(PHONE);
        screen.findViewById(R.id.iv_allow).performClick();
        // The negative button closes the dialog. Returning cancelled from request 10 then only
        // shows a toast.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        screen.onActivityResult(10, Activity.RESULT_CANCELED, null);
        assertEquals("please allow Notification permission", ShadowToast.getTextOfLatestToast());

        markNotiServiceRunning();
        // A cancelled return from request 200 must start nothing, even after 200 ms of queued work
        // has run.
        screen.onActivityResult(200, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(nextClass());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void guideShowsSevenPagesOnceThenOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.container);
        // The guide has seven pages, and showing it once clears the guide-pending flag.
        assertEquals(7, pager.getAdapter().getCount());
        assertFalse(BlockerPreferences.isGuidePending());
        guide.findViewById(R.id.btn_Notifi).performClick();
        // Here the settings screen is started with getNextStartedActivity, not for a result.
        assertEquals(LISTENERS, shadowOf(app).getNextStartedActivity().getAction());

        // Because the pending flag is already cleared, a second guide goes straight to
        // MainActivity.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextClass());
        assertTrue(again.isFinishing());
    }

    @Test
    public void guideLabelsGrantedAccessAndItsLastPageAsksPhoneStateThenOpensMain() {
        markNotiServiceRunning();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // With the service already running, the button shows the granted label instead.
        assertEquals("Noti Permission Granted", ((Button) guide.findViewById(R.id.btn_Notifi)).getText().toString());
        ((ViewPager) guide.findViewById(R.id.container)).setCurrentItem(6, false);
        shadowOf(getMainLooper()).idle();
        guide.findViewById(R.id.btn_allow).performClick();
        // Without the permission, Allow only requests it and the guide stays open.
        assertArrayEquals(new String[]{PHONE}, shadowOf(guide).getLastRequestedPermission().requestedPermissions);
        assertFalse(guide.isFinishing());

        shadowOf(app).grantPermissions(PHONE);
        // Once the permission is granted, the same button opens MainActivity.
        guide.findViewById(R.id.btn_allow).performClick();
        assertEquals(MainActivity.class.getName(), nextClass());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void lukoOpensListenerSettingsThenMainOnceTheServiceRuns() {
        ActivityController<Luko_PermissionActivity> controller = Robolectric.buildActivity(Luko_PermissionActivity.class).setup();
        Luko_PermissionActivity luko = controller.get();
        luko.findViewById(R.id.btn_Notifi).performClick();
        assertEquals(LISTENERS, shadowOf(app).getNextStartedActivity().getAction());

        markNotiServiceRunning();
        // pause().resume() replays the return from the settings screen, so the activity checks the
        // service again, updates its label and moves on.
        controller.pause().resume();
        assertEquals("Noti Permission Granted", ((Button) luko.findViewById(R.id.btn_Notifi)).getText().toString());
        assertEquals(MainActivity.class.getName(), nextClass());
        assertTrue(luko.isFinishing());
    }

    /**
     * Reports GetNotiService as the only running service, so any check of running services by
     * component sees listener access as granted.
     */
    private void markNotiServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, GetNotiService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /**
     * Sets the write-settings op for this app and uid, and the op is read back when it is checked.
     * MODE_ALLOWED counts as granted; MODE_ERRORED does not.
     */
    private void setWriteSettings(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Clicks a button on the most recent dialog, then idles so the work the click posts runs.
     * Throws NullPointerException when no dialog has been shown.
     */
    private static void clickLatestDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private String nextClass() {
        // Removes the oldest activity start not yet read. null means nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
