/*
 * Records charger plug and unplug events in BlockerPreferences' charging status. It also closes
 * OnLockActivity when the new power state no longer fits the selected charge option, but only if
 * the lock-screen-shown flag is set and an activity instance exists.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.OnLockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;

public class ChargingReceiver extends BroadcastReceiver {
    BlockerPreferences settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Rebuilt on every broadcast before the static BlockerPreferences calls below; nothing
        // else in this class reads the field.
        this.settings = new BlockerPreferences(context);
        try {
            // A null action throws here, and the empty catch below swallows it, so such a
            // broadcast does nothing.
            if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
                BlockerPreferences.setChargingStatus(true);
                Log.i("iamnc", "cahrger connectes");
                // Option 3 shows the screen only while unplugged, so plugging in closes it, but
                // only when the lock-screen-shown flag is set and an instance exists.
                if (BlockerPreferences.getChargeOption() == 3 && BlockerPreferences.isLockScreenShown() && OnLockActivity.getInstance() != null) {
                    OnLockActivity.getInstance().restoreBrightnessAndExit();
                }
            } else if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
                BlockerPreferences.setChargingStatus(false);
                // OverlayService launches the screen under option 2 only while charging, so
                // unplugging closes an open one.
                if (BlockerPreferences.getChargeOption() == 2 && BlockerPreferences.isLockScreenShown() && OnLockActivity.getInstance() != null) {
                    OnLockActivity.getInstance().restoreBrightnessAndExit();
                }
                Log.i("iamnc", "cahrger Diss connectes");
            }
        } catch (Exception e) {
        }
    }
}
