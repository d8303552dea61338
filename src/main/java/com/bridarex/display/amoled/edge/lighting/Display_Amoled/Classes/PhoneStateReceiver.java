package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns raw phone state broadcasts into ringing, answered, started and ended call hooks. The hooks
 * are empty here and do nothing unless a subclass overrides them.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * These fields are static because a receiver object may be created anew for each broadcast.
     * Only static state carries the previous call state from one event to the next.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static String phoneNumber = null;
    private static boolean incomingCall = false;
    /**
     * Public flag: true from ringing or off hook until the next idle state.
     */
    public static boolean callActive = false;
    private static Date lastChangeTime = null;


    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The outgoing broadcast only records the dialled number. The off-hook change that follows
        // reports it through onOutgoingCallStart.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //Outgoing call
            phoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);


        } else {
            //Phone state change
            String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            final String incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // An unmatched state string leaves CALL_STATE_IDLE, so it is treated as idle.
            int callState = TelephonyManager.CALL_STATE_IDLE;
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                callState = TelephonyManager.CALL_STATE_IDLE;

            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                callState = TelephonyManager.CALL_STATE_OFFHOOK;

            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                callState = TelephonyManager.CALL_STATE_RINGING;

            }

            // onIdle runs on every idle broadcast, before the repeat check below, so it can fire
            // more than once for one call.
            if (callState == TelephonyManager.CALL_STATE_IDLE) {
                onIdle(context);
            }

            onCallStateChange(context, callState, incomingNumber);
        }
    }

    public void onIdle(final Context context) {

    }

    //Triggered when an incoming call starts ringing
    public void onRinging(final Context context, final String number) {
    }

    //Triggered when the call is active (after pickup)
    public void onCallAnswered(final String number) {
    }

    //Triggered when call is started, not ringing
    public void onOutgoingCallStart(final Context context, final String number) {

    }

    //Triggered when incoming calls ends
    public void onIncomingCallEnd(final Context ctx, final String number) {
    }

    //Triggered when outgoing calls ends
    public void onOutgoingCallEnd(final Context ctx, final String number) {
    }

    //Triggered when an incoming call stops ringing without pickup
    public void onMissedCall(final Context ctx) {
    }


    private void onCallStateChange(final Context context, final int state, final String number) {
        // The same state can arrive several times, so repeats are dropped. Because lastState
        // starts at IDLE, the first idle broadcast reports nothing.
        if (lastState == state)  //No change, debounce extras
        {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                incomingCall = true;
                lastChangeTime = new Date();
                phoneNumber = number;
                callActive = true;
                onRinging(context, number);

                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off hook right after ringing means an incoming call was answered. From idle it
                // means an outgoing call started.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    // If not the transition from ringing to off hook, then this is an outgoing call.
                    incomingCall = false;
                    lastChangeTime = new Date();
                    onOutgoingCallStart(context, phoneNumber);
                } else {
                    // If the transition from ringing to off hook, then this is a call that has been answered.
                    incomingCall = true;
                    lastChangeTime = new Date();
                    onCallAnswered(phoneNumber);
                }
                callActive = true;
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                callActive = false;
                // A call that rang and went idle without pickup is reported as missed.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    // Ringing ended without pickup: a missed call
                    onMissedCall(context);
                } else {
                    if (incomingCall) {
                        onIncomingCallEnd(context, phoneNumber);
                    } else {
                        onOutgoingCallEnd(context, phoneNumber);
                    }

                }
                break;
            default:
                break;
        }
        // Updated last so every check above compares against the previous state.
        lastState = state;
    }


}
