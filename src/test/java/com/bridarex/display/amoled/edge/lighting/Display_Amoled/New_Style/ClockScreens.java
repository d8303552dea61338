package com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;

import com.bridarex.display.amoled.edge.lighting.R;

/** What the picker tests do as a user: tap a labelled button or text, a colour swatch, look at a tile. */
final class ClockScreens {

    static void tapButton(Activity activity, String label) {
        find(activity.getWindow().getDecorView(), label).performClick();
    }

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

    /** Taps swatch {@code position} of the colour grid (the grid must be showing). */
    static void tapColour(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gv_color);
        grid.getChildAt(position).findViewById(R.id.iv_fontstyle).performClick();
    }

    static boolean selected(Activity activity, int tileId) {
        return shadowOf(activity.findViewById(tileId).getBackground()).getCreatedFromResId() == R.drawable.shadow_new_sel;
    }
}
