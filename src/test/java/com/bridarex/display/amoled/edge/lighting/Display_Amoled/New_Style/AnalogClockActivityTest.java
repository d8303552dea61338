/*
 * Checks AnalogClockActivity, the picker for analog styles 4 to 17. Each test stores style 9
 * first, builds the activity, then taps tiles, the colour popup and the Apply or Cancel buttons
 * through ClockScreens. Results are read from which face view is visible, which tile has the
 * selected background and what BlockerPreferences holds. A tile tap only previews; only Apply
 * stores the style, and Cancel or back put back the colour stored on opening.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style;

import static com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.ClockScreens.*;
import static org.junit.Assert.*;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.Analog_Clock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ColorModel;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalogClockActivityTest {

    /**
     * Face views in style order: index i is style i + 4, so clock9 at index 5 is style 9.
     */
    private static final int[] CLOCKS = {R.id.clock, R.id.clock5, R.id.clock6, R.id.clock7, R.id.clock8,
            R.id.clock9, R.id.clock10, R.id.clock11, R.id.clock12, R.id.clock13, R.id.clock14, R.id.clock15,
            R.id.clock16, R.id.clock17};

    @Before
    public void storedStyle() {
        new BlockerPreferences(RuntimeEnvironment.getApplication());
        BlockerPreferences.setClockStyle(9);
        // tinted is static on Analog_Clock and is cleared so that a tint left by an earlier test
        // does not carry over.
        Analog_Clock.tinted = false;
    }

    /** The one face showing, as a style number 4..17. */
    private static int shownStyle(AnalogClockActivity activity) {
        int shown = -1;
        for (int i = 0; i < CLOCKS.length; i++) {
            if (activity.findViewById(CLOCKS[i]).getVisibility() == View.VISIBLE) {
                // A second visible face fails the test; with no face visible the result stays -1.
                assertEquals("one face only", -1, shown);
                shown = i + 4;
            }
        }
        return shown;
    }

    @Test
    public void showsStoredFaceAndPreviewsTappedTile() {
        AnalogClockActivity activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        assertEquals(9, shownStyle(activity));
        assertTrue(selected(activity, R.id.rel_digi_bl));

        // Tapping the fire tile previews style 8 and moves the selection, but the stored style
        // stays 9.
        activity.findViewById(R.id.rel_digi_fire).performClick();
        assertEquals(8, shownStyle(activity));
        assertTrue(selected(activity, R.id.rel_digi_fire));
        assertFalse(selected(activity, R.id.rel_digi_bl));
        assertEquals(9, BlockerPreferences.getClockStyle());

        // Style 2 is a digital style, which this picker is expected to show as its last face, 17,
        // with the rd tile selected.
        BlockerPreferences.setClockStyle(2);
        activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        assertEquals("unknown style", 17, shownStyle(activity));
        assertTrue(selected(activity, R.id.rel_digi_rd));
    }

    @Test
    public void colourTapStoresColourAndTintsFaces() {
        AnalogClockActivity activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        activity.findViewById(R.id.ll_show_popup).performClick();
        // A colour tap is stored at once, and both faces checked get a multiply filter in that
        // colour.
        tapColour(activity, 4);

        assertEquals(ColorModel.getColor(4), BlockerPreferences.getClockColor());
        PorterDuffColorFilter tint = new PorterDuffColorFilter(ColorModel.getColor(4), PorterDuff.Mode.MULTIPLY);
        assertEquals(tint, activity.clock9.faceDrawable.getColorFilter());
        assertEquals(tint, activity.clock17.faceDrawable.getColorFilter());
    }

    @Test
    public void applyStoresStyleCancelAndBackRestoreColour() {
        BlockerPreferences.setClockColor(ColorModel.getColor(1));
        AnalogClockActivity activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        // Metal is style 16: Cancel and back each leave style 9 and the colour stored before the
        // picker opened, while Apply stores 16 and finishes.
        activity.findViewById(R.id.rel_digi_metal).performClick();
        activity.findViewById(R.id.ll_show_popup).performClick();
        tapColour(activity, 7);
        tapButton(activity, "Cancel");
        assertEquals(9, BlockerPreferences.getClockStyle());
        assertEquals(ColorModel.getColor(1), BlockerPreferences.getClockColor());

        activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        activity.findViewById(R.id.rel_digi_metal).performClick();
        activity.findViewById(R.id.ll_show_popup).performClick();
        tapColour(activity, 7);
        activity.onBackPressed();
        assertEquals(9, BlockerPreferences.getClockStyle());
        assertEquals(ColorModel.getColor(1), BlockerPreferences.getClockColor());

        activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        activity.findViewById(R.id.rel_digi_metal).performClick();
        tapButton(activity, "Apply");
        assertEquals(16, BlockerPreferences.getClockStyle());
        assertTrue(activity.isFinishing());
    }
}
