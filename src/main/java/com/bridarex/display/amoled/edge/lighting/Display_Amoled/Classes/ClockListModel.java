/*
 * showStyle clears the container and fills it with one newly built clock view chosen by the style
 * number. Before building, it reads the colour, the font index and, for style 0, the battery level
 * from BlockerPreferences. Digital styles take the colour as their text colour. Analog faces take
 * it as a MULTIPLY filter on the face drawable, which tints the artwork rather than replacing it.
 * The two public fields keep the latest style 0 and style 1 views; showing another style does not
 * clear them.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the clock for a saved style (BlockerPreferences.getClockStyle()) into a container:
 * 0 NewStyleClock, 1 S8Clock, 2 and 3 CustomDigitalClock, 4 to 17 an Analog_Clock face, any
 * other value the style 17 face. Colour and font come from the preferences.
 */
public class ClockListModel {

    /**
     * The clocks of styles 0 and 1 from the last showStyle call; they have no timer, so callers
     * call updateTime() on them.
     */
    public NewStyleClock s7Clock;
    /**
     * Assigned only by style 1. It stays null until then and keeps its old view after other styles
     * are shown.
     */
    public S8Clock s8Clock;

    /**
     * Faces and hands per analog style 4 to 17, the sets AnalogClockActivity gives clock..clock17.
     */
    private static final int[][] HANDS = {
            {R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_hour, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec},
            {R.drawable.flat_face_red, R.drawable.flat_red_hour_hand, R.drawable.flat_red_minute_hand, R.drawable.flat_red_scnd},
            {R.drawable.custom_clock, R.drawable.custom_hour, R.drawable.custom_minute, R.drawable.luko_custom_sec},
            {R.drawable.flat_face, R.drawable.flat_hour_hand, R.drawable.flat_minute_hand, R.drawable.sec_needle},
            {R.drawable.fire_watch, R.drawable.fire_hour, R.drawable.fire_minit, R.drawable.fire_second},
            {R.drawable.bl_watch, R.drawable.bl_hour, R.drawable.bl_minit, R.drawable.bl_second},
            {R.drawable.nt_watch, R.drawable.nt_hour, R.drawable.nt_minit, R.drawable.nt_second},
            {R.drawable.org_watch, R.drawable.org_hour, R.drawable.org_min, R.drawable.org_sec},
            {R.drawable.flo_watch, R.drawable.flo_hour, R.drawable.flo_min, R.drawable.flo_sec},
            {R.drawable.vect_watch, R.drawable.vect_hour, R.drawable.vect_minit, R.drawable.vect_sec},
            {R.drawable.vect_whit_watch, R.drawable.vect_whit_hour, R.drawable.vect_whit_min, R.drawable.vect_whit_sec},
            {R.drawable.wt_watch, R.drawable.wt_hour, R.drawable.wt_minit, R.drawable.wt_second},
            {R.drawable.metal_watch, R.drawable.metal_hour, R.drawable.metal_min, R.drawable.metal_sec},
            {R.drawable.rd_watch, R.drawable.rd_hour, R.drawable.rd_minit, R.drawable.rd_sec}
    };

    public void showStyle(int style, LinearLayout container, Context context) {
        // Must run before the static reads below, as in CustomizeClocks.
        new BlockerPreferences(context);
        int color = BlockerPreferences.getClockColor();
        // Colour and font are read once here and shared by whichever branch builds the clock.
        Typeface font = FontLoader.loadTypeface(context, BlockerPreferences.getFontIndex());
        // Joins the weekday and the day-month with a comma and no space, for example "Mon,05
        // March" in an English locale. Both formatters use the default locale.
        String date = new SimpleDateFormat("EE").format(new Date()) + ","
                + new SimpleDateFormat("dd MMMM").format(new Date());
        // Clearing first means repeated calls replace the clock instead of stacking clocks.
        container.removeAllViews();
        container.setGravity(Gravity.CENTER);

        if (style == 0) {
            s7Clock = new NewStyleClock(context, null);
            s7Clock.setStyle(font, BlockerPreferences.getBatteryLevel(), color);
            s7Clock.setDate(date);
            // updateTime is called once, after setStyle and setDate, so the view shows the current
            // time as soon as it is added.
            s7Clock.updateTime();
            container.addView(s7Clock, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else if (style == 1) {
            s8Clock = new S8Clock(context, null);
            s8Clock.setStyle(font, color);
            s8Clock.setDate(date);
            s8Clock.updateTime();
            container.addView(s8Clock, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else if (style == 2 || style == 3) {
            CustomDigitalClock digital = new CustomDigitalClock(context, null);
            digital.setTextColor(color);
            digital.setTypeface(font);
            // Styles 2 and 3 build the same view and differ only in text size: 64sp for style 2
            // and 56sp for style 3.
            digital.setTextSize(TypedValue.COMPLEX_UNIT_SP, style == 2 ? 64 : 56);
            container.addView(digital, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // Unknown styles show the style 17 face, as the analog picker does.
            int[] hands = HANDS[(style >= 4 && style <= 17 ? style : 17) - 4];
            Analog_Clock analog = new Analog_Clock(context, null);
            // Each HANDS row holds the face, hour, minute and second drawables in that order, and
            // the row index is style minus 4. For example, style 9 uses row 5, and style 99 falls
            // back to 17 and uses row 13.
            analog.setHands(hands[0], hands[1], hands[2], hands[3]);
            // faceDrawable is read from the clock after setHands. Under MULTIPLY a white colour
            // leaves the face unchanged, so the default white keeps the face's own colours.
            analog.faceDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            container.addView(analog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
