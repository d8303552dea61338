/*
 * Ends the lock screen when the device is unlocked. On ACTION_USER_PRESENT with a secure keyguard,
 * it tells the OnLockActivity instance to restore brightness and exit. Screen-off is only logged.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ScreenReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        KeyguardManager keyManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

            // Without a secure lock, unlocking does nothing here.
            if (keyManager.isKeyguardSecure()) {
                Log.e("Test", "Device unlocked");
                OnLockActivity.getInstance().restoreBrightnessAndExit();
            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Log.e("Test", "Device screen off");
        }

    }
}
