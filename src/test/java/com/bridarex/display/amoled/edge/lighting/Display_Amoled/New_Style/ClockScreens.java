/*
 * Helpers the picker tests share to act as a user would: find a view by its exact text and click
 * it, touch a colour swatch at its centre, and check whether a tile has the selected background.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;

import com.bridarex.display.amoled.edge.lighting.R;

import java.time.Duration;

/** What the picker tests do as a user: tap a labelled button or text, a colour swatch, look at a tile. */
final class ClockScreens {

    static void tapButton(Activity activity, String label) {
        find(activity.getWindow().getDecorView(), label).performClick();
    }

    /**
     * Searches depth-first from the given view and returns the first TextView whose text equals
     * label, in child order. It returns null if there is none, and tapButton then throws when it
     * clicks.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Touches swatch {@code position} of the colour grid at its centre (the grid must be showing). */
    static void tapColour(Activity activity, int position) {
        // Idles 100 ms first, so the grid opened by the preceding tap is laid out before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView grid = activity.findViewById(R.id.gv_color);
        // getChildAt counts only the grid's laid-out children, so position must be a swatch that
        // is showing.
        View swatch = grid.getChildAt(position).findViewById(R.id.iv_fontstyle);
        int[] at = new int[2];
        swatch.getLocationInWindow(at);
        float x = at[0] + swatch.getWidth() / 2f, y = at[1] + swatch.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // A real down and up through the decor view lets the window's own hit testing pick the
        // swatch.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean selected(Activity activity, int tileId) {
        // A tile counts as selected when its background was inflated from shadow_new_sel.
        return shadowOf(activity.findViewById(tileId).getBackground()).getCreatedFromResId() == R.drawable.shadow_new_sel;
    }
}
