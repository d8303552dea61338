/*
 * On screen off, the registered receiver saves the system brightness and checks battery level and
 * blocking flags. It then launches OnLockActivity either at once or after the system lock-after
 * timeout, depending on the keyguard state. Screen on sets launchCancelled, and every queued
 * launch checks this before it starts the activity. onStartCommand registers the receiver through
 * an AsyncTask, and onDestroy unregisters it. launchLockActivityIfNeeded filters by charge option
 * and charging status, and launchLockActivity waits a further 500 ms before it sets the
 * lock-screen-shown flag and starts the activity.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.OnLockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;

public class OverlayService extends Service {
    Context context;
    boolean launchCancelled = false;
    BlockerPreferences settings;
    /**
     * Read at each screen off; if the setting is missing, the previous value (0 at first) is
     * stored instead.
     */
    private int screenBrightness;
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public final void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            OverlayService.this.context = context;
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                try {
                    OverlayService.this.screenBrightness = Settings.System.getInt(OverlayService.this.getContentResolver(), "screen_brightness");
                } catch (Settings.SettingNotFoundException e) {
                    Log.e("Error", "Cannot access system brightness");
                    e.printStackTrace();
                }
                Log.e("onReceive", " " + OverlayService.this.screenBrightness);
                BlockerPreferences.setBrightness(OverlayService.this.screenBrightness);
            } else {
                Log.e("onReceive", "Screen on");
            }
            // Broadcasts registered without a scheduler arrive on the main thread, so this Handler
            // posts delayed launches to the main looper.
            final Handler handler = new Handler();
            float batteryPct;
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // With a null receiver this only returns the last sticky battery intent. For
                // example, level 45 and scale 100 give 45 percent and allow a launch, while level
                // 3 and scale 10 give 30 percent and block it.
                Intent batteryStatus = OverlayService.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryStatus.getIntExtra("level", -1);
                int scale = batteryStatus.getIntExtra("scale", -1);

                // Without battery mode or a valid reading, assume a level above the threshold
                if (level == -1 || scale == -1 || !BlockerPreferences.isBatteryMode()) {
                    batteryPct = 50.0f;
                } else {
                    batteryPct = ((float) level * 100.0f) / (float) scale;
                }

                // At or below 30 percent, or when the call-active or sensor lock flag is set, nothing is
                // launched.
                if (!(batteryPct > 30.0f) || BlockerPreferences.isCallActive() || BlockerPreferences.isSensorLocked()) {
                    if (action.equals(Intent.ACTION_SCREEN_ON)) {
                        OverlayService.this.launchCancelled = true;
                        return;
                    }
                    return;
                }
                // A later SCREEN_ON sets launchCancelled again, which stops any delayed launch
                // still queued.
                OverlayService.this.launchCancelled = false;


                // From M on this comes from isDeviceSecure; before M it is false only when
                // autolock is off and the keyguard is not secure.
                boolean keyGuardSecure = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    keyGuardSecure = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
                } else if (!LockPatternHelper.isAutolockEnabled(context) && !((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
                    keyGuardSecure = false;
                }


                // If there is no secure lock or the isLocked preference is off, the launch happens
                // at once.
                if (!keyGuardSecure || !BlockerPreferences.isLocked()) {
                    if (!OverlayService.this.launchCancelled) {
                        OverlayService.this.launchLockActivityIfNeeded(context);
                    }
                } else if (((KeyguardManager) OverlayService.this.getSystemService("keyguard")).inKeyguardRestrictedInputMode()) {
                    if (!OverlayService.this.launchCancelled) {
                        OverlayService.this.launchLockActivityIfNeeded(context);
                    }
                } else {
                    // Otherwise the secure lock is not engaged yet, so the launch waits for
                    // lock_screen_lock_after_timeout in milliseconds. It is 0 if the setting is
                    // absent, and 500 only if the read throws; a setting of 5000 delays 5 s, plus
                    // the 500 ms in launchLockActivity.
                    long lockAfterTimeout = 500L;
                    try {
                        lockAfterTimeout = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // launchCancelled is checked again when this runs, so turning the screen on
                    // before the timeout skips the launch.
                    handler.postDelayed(new Runnable() {
                        public final void run() {
                            if (!OverlayService.this.launchCancelled) {
                                OverlayService.this.launchLockActivityIfNeeded(context);
                            }
                        }
                    }, lockAfterTimeout);
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                OverlayService.this.launchCancelled = true;
            }
        }
    };

    public int onStartCommand(Intent intent, int flags, int startId) {
        this.settings = new BlockerPreferences(this);
        // Registration runs through an AsyncTask on each start command.
        new ReceiverRegistrationTask().execute(new Void[0]);
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        try {
            // unregisterReceiver throws if the registration task never ran, and the empty catch
            // ignores that.
            if (this.screenReceiver != null) {
                unregisterReceiver(this.screenReceiver);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only when started.
        return null;
    }

    final class ReceiverRegistrationTask extends AsyncTask<Void, Void, Void> {
        ReceiverRegistrationTask() {
        }

        public final Void doInBackground(Void... params) {
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            // The debug action reaches onReceive but only logs, because it matches neither screen
            // branch.
            screenFilter.addAction("daichan4649.lockoverlay.action.DEBUG");
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            OverlayService.this.registerReceiver(OverlayService.this.screenReceiver, screenFilter);
            return null;
        }
    }

    private void launchLockActivity(final Context context) {
        // The lock-screen-shown flag is set before the activity starts; ChargingReceiver requires it before
        // it closes the activity. A screen turned on meanwhile cancels the launch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (OverlayService.this.launchCancelled) {
                    return;
                }
                BlockerPreferences.setLockScreenShown(true);
                Intent intent = new Intent(context, OnLockActivity.class);
                // NEW_TASK is needed because this starts an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        }, 500);
    }

    /**
     * Option 1 always launches, option 2 launches only while charging, and any other option
     * launches only while unplugged; for example, option 3 with the charger in launches nothing.
     * ChargingReceiver closes the screen on the opposite power change.
     */
    public void launchLockActivityIfNeeded(Context context) {
        if (BlockerPreferences.getChargeOption() == 1) {
            launchLockActivity(context);
            return;
        }
        if (BlockerPreferences.getChargeOption() == 2) {
            if (BlockerPreferences.isChargingStatus()) {
                launchLockActivity(context);
                return;
            }
        } else if (!BlockerPreferences.isChargingStatus()) {
            launchLockActivity(context);
        }
    }
}
