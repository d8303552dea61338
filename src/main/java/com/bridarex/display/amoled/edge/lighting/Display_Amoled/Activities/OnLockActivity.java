/*
 * Shows a full-screen display over the lock screen. While it runs, the screen is dimmed to a
 * stored AMOLED level, and the user's normal brightness is put back when it leaves. onCreate sets
 * that brightness, takes a proximity wake lock, listens to the proximity sensor and hosts either a
 * clock or an overlay fragment. With edge lighting on, it tells GalaxyLightingService to change
 * edge type; otherwise it registers a ScreenReceiver. Home, volume-down and a leave hint just
 * after an interaction all lead to restoreBrightnessAndExit, while the back key may show the
 * shared interstitial ad before finishing.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services.GalaxyLightingService;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.ServiceUtils;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class OnLockActivity extends androidx.appcompat.app.AppCompatActivity implements SensorEventListener {
    BlockerPreferences settings;
    AppPreferences edgeSettings;
    /**
     * Created in every onCreate and released by restoreBrightnessAndExit or onDestroy, whichever
     * runs first.
     */
    PowerManager.WakeLock wakeLock;
    PowerManager powerManager;
    Sensor proximitySensor;

    /**
     * Set to the newest activity in onCreate and not cleared in onDestroy, so getInstance returns
     * null only before the first onCreate.
     */
    public static OnLockActivity instance;
    private ContentResolver contentResolver;
    /**
     * Last brightness written back to the system setting, on the 0–255 scale of SCREEN_BRIGHTNESS.
     */
    private int brightness;
    SensorManager sensorManager;
    /**
     * Registered only when edge lighting is off and null otherwise; onDestroy checks for null
     * before unregistering.
     */
    ScreenReceiver mReceiver;

    public static OnLockActivity getInstance() {
        return instance;
    }

    /**
     * Its single label is the fragment tag used both to look up and to replace the hosted
     * fragment, so a recreated activity finds the fragment it already added.
     */
    enum OverlayTag {
        OVERLAY("overlay");

        String label;

        OverlayTag(String label) {
            this.label = label;
        }
    }
    /**
     * Wall-clock milliseconds of the last onUserInteraction; it stays 0 until the first
     * interaction, so an early leave hint counts as long after it.
     */
    long lastInteractionTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentResolver = getContentResolver();
        settings = new BlockerPreferences(this);
        // The AMOLED level goes both to the system setting and to this window, because the
        // window's screenBrightness overrides the system value while the window is shown. Dividing
        // by 255f maps 0–255 onto the window's 0–1 range, e.g. 128 becomes about 0.5.
        Settings.System.putInt(
                contentResolver,
                Settings.System.SCREEN_BRIGHTNESS,
                BlockerPreferences.getBrightnessAmoled());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = BlockerPreferences.getBrightnessAmoled() / 255f;
        getWindow().setAttributes(layoutParams);
        powerManager = (PowerManager) getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // On a device without a proximity sensor no listener is registered, so the sensor-locked
        // flag is never updated from here.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // This level turns the screen off while the proximity sensor is covered. It is acquired
        // only on API 21+ when supported; restoreBrightnessAndExit and onDestroy check isHeld
        // before releasing, so a lock that was never acquired is left alone.
        wakeLock =
                powerManager.newWakeLock(
                        PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag2:abcd");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (powerManager.isWakeLockLevelSupported(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                wakeLock.acquire();
            }
        }
        settings = new BlockerPreferences(this);

        instance = OnLockActivity.this;


        // These flags let the window appear over the keyguard, wake the screen and keep it on
        // while the window is shown.
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // After recreation the fragment already added under the tag is reused. Otherwise the clock
        // is chosen when the sidebar-applied flag is set, and the overlay when it is not.
        Fragment fragment =
                getFragmentManager().findFragmentByTag(OnLockActivity.OverlayTag.OVERLAY.label);
        if (fragment == null) {
            if (BlockerPreferences.isSidebarApplied()) {
                fragment = ClockFragment.newInstance();
            } else {
                fragment = OverlayFragment.newInstance();
            }
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replacing into the root content view under the fixed tag keeps at most one such fragment
        // attached there.
        transaction.replace(android.R.id.content, fragment, OnLockActivity.OverlayTag.OVERLAY.label);
        transaction.commit();
        // Hides the status and navigation bars; with the sticky immersive flag, a swipe reveals
        // them only briefly before they hide again.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        edgeSettings = new AppPreferences(this);
        // With edge lighting on, the service is asked to change the edge type. On API 26 and up
        // startForegroundService is used, because background service starts are restricted there.
        if (edgeSettings.isEdgeScreenEnabled()) {
            final Intent intent = new Intent(this, GalaxyLightingService.class);
            intent.setAction("ACTION_CHANGE_EDGE_TYPE");

            edgeSettings.getEdgeLightingType();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                startForegroundService(intent);

            } else {

                ServiceUtils.startServiceCompat(intent,OnLockActivity.this);
            }
        } else {
            // Without edge lighting, screen-off and user-present broadcasts go to ScreenReceiver
            // instead, until onDestroy unregisters it.
            mReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(mReceiver, filter);
        }


    }
    @Override
    public void onUserInteraction() {
        // Stores the time that onUserLeaveHint compares against.
        lastInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
        Log.e("Test", "Interaction");
    }

    // A leave hint right after an interaction is taken as a home key press
    @Override
    public void onUserLeaveHint() {
        // Example: an interaction at t and a leave hint at t+60 ms give 60 < 100, so the screen
        // exits; at t+500 ms the activity stays and only logs.
        long timeSinceLastInteraction = System.currentTimeMillis()
                - lastInteractionTime;
        super.onUserLeaveHint();
        if (timeSinceLastInteraction < 100) {
            Log.e("Test", "Home Key Pressed");
            restoreBrightnessAndExit();
        } else {
            Log.e("Test",
                    "We are leaving, but will probably be back shortly!");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Returning true marks every key but back as handled, so the framework's default handling of
     * the key is skipped; back goes on to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("---vvh---","ket code : "+keyCode);
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.e("---vvh---","BOTAO HOME");
            restoreBrightnessAndExit();
            return true;
        }

        // Every key other than home first restores the normal brightness. Any exception from
        // writing it, such as a SecurityException when write-settings access is missing, is
        // swallowed, so the key is still handled.
        try {
            brightness = BlockerPreferences.getBrightness();
            Settings.System.putInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = brightness / 255f;
            getWindow().setAttributes(layoutParams);
            Log.e("Brightness", " " + brightness);
        } catch (Exception ex) {

        }
        // Volume-down exits after 400 ms; restoreBrightnessAndExit then waits a further 400 ms
        // before its own finish and service message.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                    restoreBrightnessAndExit();
                }
            }, 400L);
        }
        return keyCode == KeyEvent.KEYCODE_BACK ? super.onKeyDown(keyCode, event) : true;
    }
    /**
     * Restores the saved brightness, clears the lock-screen-shown flag and releases the wake lock if held.
     * After 400 ms it finishes and, with edge lighting on, sends LOCK_SCREEN_OPEN to the service.
     */
    public final void restoreBrightnessAndExit() {
        // getBrightness is the stored normal level, unlike the getBrightnessAmoled value used on
        // entry. It is written to the system setting and to the window so the restore takes effect
        // at once.
        brightness = BlockerPreferences.getBrightness();
        Settings.System.putInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = brightness / 255f;
        getWindow().setAttributes(layoutParams);
        Log.e("Brightness", " " + brightness);

        BlockerPreferences.setLockScreenShown(false);

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        // finish and the LOCK_SCREEN_OPEN message run 400 ms later on this thread's looper. The
        // service is told only if edge lighting is on at that moment, as read then from
        // edgeSettings.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                if (edgeSettings.isEdgeScreenEnabled()) {
                    final Intent intent = new Intent(OnLockActivity.this, GalaxyLightingService.class);
                    intent.setAction("LOCK_SCREEN_OPEN");
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        ServiceUtils.startServiceCompat(intent, OnLockActivity.this);
                    }
                }
            }
        }, 400L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the wake lock, sensor listener and receiver even when the activity ends without
        // restoreBrightnessAndExit, e.g. after a back press.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        sensorManager.unregisterListener(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The proximity reading in values[0] is rounded before the test. Readings of 0.0 and 2.4
        // round to 0 and 2, so the sensor counts as locked; 2.5 rounds to 3 and 5.0 to 5, so both
        // count as unlocked.
        if (Math.round(sensorEvent.values[0]) < 3) {
            BlockerPreferences.setSensorLocked(true);
        } else {
            BlockerPreferences.setSensorLocked(false);
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, the activity stays open until the ad is dismissed
        // or fails, and those callbacks finish it; otherwise it finishes at once. A back key
        // reaches here only after onKeyDown has restored the normal brightness.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                // On dismissal, if the shown ad is no longer loaded, the shared instance is
                // dropped and a fresh one is loaded and given an OnLockAdReloader listener. The
                // activity finishes in either case.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                        MyApplication.getInstance().interstitialAd.setAdListener(null);
                        MyApplication.getInstance().interstitialAd = null;
                        MyApplication.getInstance().loadInterstitialAd();
                        MyApplication.getInstance().interstitialAd.setAdListener(new OnLockAdReloader(OnLockActivity.this));

                    }
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else {
            finish();
        }



    }


    @Override
    public void onResume() {
        super.onResume();
        // Keeps an interstitial loading in the shared application so a later back press can show
        // one.
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }
}
