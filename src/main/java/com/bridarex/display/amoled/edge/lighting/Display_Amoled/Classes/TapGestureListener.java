/*
 * Handles gestures that an Android GestureDetector reports on the lock screen. For a single tap, a
 * double tap or a fling, it asks the running OnLockActivity to restore brightness and exit, but
 * only when the matching static BlockerPreferences flag allows it. Each exit path first checks
 * OnLockActivity.getInstance() for null, so a gesture that arrives with no activity instance does
 * nothing. Every boolean callback returns true, which marks the event as consumed.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.OnLockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;

/**
 * Closes the lock screen activity on a single tap, double tap or fling, depending on the settings.
 */
public final class TapGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    private BlockerPreferences settings;

    public TapGestureListener(final Context context) {
        settings = new BlockerPreferences(context);
    }


    /**
     * The detector calls this only after the double-tap timeout passes with no second tap, so a
     * double tap never also fires the single-tap exit.
     */
    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent event) {
        // With no activity instance this only logs; it does not exit.
        if (OnLockActivity.getInstance() == null) {
            Log.i("iaming", "  onSingleTapConfirmed nullllllll");

        } else {
            // A single tap exits only while BlockerPreferences.isSingleTapExit() is true.
            if (BlockerPreferences.isSingleTapExit()) {
                OnLockActivity.getInstance().restoreBrightnessAndExit();

            }
        }

        return true;
    }

    /**
     * Called on the second tap; this path reads its own flag and does not depend on the single-tap
     * setting.
     */
    @Override
    public final boolean onDoubleTap(final MotionEvent event) {
        Log.i("iaming", "  onDoubleTap");
        if (OnLockActivity.getInstance() != null) {
            // A double tap exits only while BlockerPreferences.isDoubleTapExit() is true.
            if (BlockerPreferences.isDoubleTapExit()) {
                OnLockActivity.getInstance().restoreBrightnessAndExit();

            }

        }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(final MotionEvent event) {
        Log.i("iaming", "  onDoubleTapEvent");
        return true;
    }

    /**
     * Returning true marks the first down event as handled, which lets a view that passes on the
     * detector's result keep getting the rest of the gesture.
     */
    @Override
    public final boolean onDown(final MotionEvent event) {
        Log.i("iaming", "  onDown");
        return true;
    }

    /**
     * Long presses are ignored and never exit.
     */
    @Override
    public final void onLongPress(final MotionEvent event) {

    }

    @Override
    public final void onShowPress(MotionEvent event) {
        Log.i("iaming", "  onShowPress");

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        Log.i("iaming", "  onSingleTapUp");
        return true;
    }

    /**
     * Scrolls are logged and consumed, but they never exit; only a completed fling can.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i("iaming", "  onScroll");
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (OnLockActivity.getInstance() != null) {
            // Any fling exits while isSwipeExit() is true, whatever its direction or speed.
            if (BlockerPreferences.isSwipeExit()) {
                OnLockActivity.getInstance().restoreBrightnessAndExit();

            }

        }

        // The log line runs after the exit request, so it still runs while the activity is
        // finishing.
        Log.i("iaming", "  onFilling");
        return true;
    }


}
