/*
 * Checks that the always-on screen from LockScreenTestBase closes on a tap, double tap or swipe
 * only while the matching preference is on, and that phone-state broadcasts drive the stored
 * in-call flag. Touches go as raw MotionEvents to the screen view, and the looper is idled before
 * the test asks whether the activity is finishing.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.LockScreenTestBase;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.OnLockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;

import org.junit.Test;

import java.util.function.Consumer;

/** TapGestureListener (touches on the always-on screen) and CallReceiver (phone state broadcasts). */
public class LockScreenInputTest extends LockScreenTestBase {
    private static final int TAP = 1, DOUBLE_TAP = 2, SWIPE = 3;

    /**
     * Every event is at x = 200 with no meta state; down is the start time shared by all events of
     * one gesture.
     */
    private static void touch(View v, long down, long at, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 200, y, 0));
    }

    /**
     * Each setting is tried off, then on, each time on a fresh screen, and finishing must match
     * the setting exactly. A tap is a down and up 50 ms apart at one spot, a swipe drags y from
     * 100 to 600 in 20 ms, and a double tap adds a second tap 150 ms after the first.
     */
    private void closesOnlyWhenOn(int gesture, Consumer<Boolean> setting) {
        for (boolean on : new boolean[]{false, true}) {
            setting.accept(on);
            OnLockActivity a = open();
            View v = screen(a);
            long t = SystemClock.uptimeMillis();
            touch(v, t, t, MotionEvent.ACTION_DOWN, 100);
            if (gesture == SWIPE) {
                touch(v, t, t + 10, MotionEvent.ACTION_MOVE, 300);
                touch(v, t, t + 20, MotionEvent.ACTION_UP, 600);
            } else {
                touch(v, t, t + 50, MotionEvent.ACTION_UP, 100);
            }
            if (gesture == DOUBLE_TAP) {
                touch(v, t + 150, t + 150, MotionEvent.ACTION_DOWN, 100);
                touch(v, t + 150, t + 200, MotionEvent.ACTION_UP, 100);
            }
            // A full second of idling lets any delayed gesture handling run before the check.
            idle(1000);
            assertEquals("setting " + on, on, a.isFinishing());
        }
    }

    @Test
    public void singleTapClosesWhenOn() {
        closesOnlyWhenOn(TAP, BlockerPreferences::setSingleTapExit);
    }

    @Test
    public void doubleTapClosesWhenOn() {
        closesOnlyWhenOn(DOUBLE_TAP, BlockerPreferences::setDoubleTapExit);
    }

    @Test
    public void swipeClosesWhenOn() {
        closesOnlyWhenOn(SWIPE, BlockerPreferences::setSwipeExit);
    }

    private void expectInCall(boolean inCall, String state) {
        call(state, "5550123");
        assertEquals(state, inCall, BlockerPreferences.isCallActive());
    }

    @Test
    public void inCallFlagFollowsRingingMissedAnsweredAndOutgoingCalls() {
        expectInCall(true, TelephonyManager.EXTRA_STATE_RINGING);
        // A ring that ends idle without OFFHOOK clears the flag, while ringing followed by OFFHOOK
        // keeps it set.
        expectInCall(false, TelephonyManager.EXTRA_STATE_IDLE); // rang out without pickup
        expectInCall(true, TelephonyManager.EXTRA_STATE_RINGING);
        expectInCall(true, TelephonyManager.EXTRA_STATE_OFFHOOK);
        expectInCall(false, TelephonyManager.EXTRA_STATE_IDLE);
        // The outgoing-call broadcast comes before OFFHOOK, so the flag must also be set for calls
        // that never rang.
        send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550124"));
        expectInCall(true, TelephonyManager.EXTRA_STATE_OFFHOOK);
        expectInCall(false, TelephonyManager.EXTRA_STATE_IDLE);
    }
}
