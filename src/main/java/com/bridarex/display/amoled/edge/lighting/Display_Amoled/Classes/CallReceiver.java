/*
 * Turns the call lifecycle callbacks from PhoneStateReceiver into one call-active flag, set
 * through BlockerPreferences. Each callback logs the event and, where one is given, the number.
 * Ringing and outgoing start set the flag. Either call end and a missed call clear it. Answering
 * leaves it as ringing left it, so the flag stays true through an answered incoming call until
 * onIncomingCallEnd.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.content.Context;
import android.util.Log;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;

/**
 * Call start, either incoming or outgoing, sets setCallActive(true). Call end and missed calls set
 * it to false. The setter is static, so the controller instance it creates is never read.
 */
public class CallReceiver extends PhoneStateReceiver {

    /**
     * Overwritten with a new instance on each callback; none of these methods reads it.
     */
    BlockerPreferences controller;

    @Override
    public final void onRinging(Context ctx, String number) {

        Log.i("iaminc", " onIncomingCallStarted ");
        Log.e("---vvh---","onIncomingCallStarted string is : " + number);
        // Creating the instance before the static setter may be what gives BlockerPreferences its
        // context.
        controller=new BlockerPreferences(ctx);
        BlockerPreferences.setCallActive(true);
    }

    @Override
    public final void onOutgoingCallStart(Context ctx, String number) {
        Log.i("iaminc", " onOutgoingCallStarted ");
        Log.e("---vvh---","onOutgoingCallStarted string is : " + number);
        controller=new BlockerPreferences(ctx);
        BlockerPreferences.setCallActive(true);
    }

    @Override
    public final void onIncomingCallEnd(Context ctx, String number) {
        Log.i("iaminc", " onIncomingCallEnded ");
        Log.e("---vvh---","onIncomingCallEnded string is : " + number);
        controller=new BlockerPreferences(ctx);
        BlockerPreferences.setCallActive(false);
    }

    @Override
    public final void onOutgoingCallEnd(Context ctx, String number) {
        Log.i("iaminc", " onOutgoingCallEnded ");
        Log.e("---vvh---","onOutgoingCallEnded string is : " + number);
        controller=new BlockerPreferences(ctx);
        BlockerPreferences.setCallActive(false);
    }

    @Override
    public final void onMissedCall(Context ctx) {
        Log.i("iaminc", " onMissedCall ");
        controller=new BlockerPreferences(ctx);
        BlockerPreferences.setCallActive(false);
    }

    @Override
    public final void onCallAnswered(String number) {
        Log.i("iaminc", " onCallAnswered ");
        Log.e("---vvh---","onCallAnswered string is : " + number);


    }
}
