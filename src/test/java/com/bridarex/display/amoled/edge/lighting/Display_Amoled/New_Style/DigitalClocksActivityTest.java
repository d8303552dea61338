/*
 * Checks DigitalClocksActivity, the picker for digital styles 0 to 3; each test starts with style
 * 1 stored. The preview is the only child of linear_clock. A tile tap swaps the preview without
 * storing anything, while a colour tap stores the colour at once and recolours both the preview
 * and clockUpper. Apply stores the style and clears the sidebar flag, and Cancel or back restore
 * the colour stored on opening.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style;

import static com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.ClockScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ColorModel;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.CustomDigitalClock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.NewStyleClock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.S8Clock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigitalClocksActivityTest {

    @Before
    public void storedStyle() {
        new BlockerPreferences(RuntimeEnvironment.getApplication());
        BlockerPreferences.setClockStyle(1);
    }

    private static View preview(DigitalClocksActivity activity) {
        LinearLayout clock = activity.findViewById(R.id.linear_clock);
        // Each preview replaces the last, so linear_clock must hold exactly one child.
        assertEquals(1, clock.getChildCount());
        return clock.getChildAt(0);
    }

    @Test
    public void showsStoredStyleAndPreviewsTappedTile() {
        DigitalClocksActivity activity = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        // Stored style 1 opens on the S8Clock with the s8 tile selected; rel_s7 previews a
        // NewStyleClock, style 0, and rel_digi_blue a CustomDigitalClock, neither changing the
        // stored style.
        assertTrue(preview(activity) instanceof S8Clock);
        assertTrue(selected(activity, R.id.rel_s8));

        activity.findViewById(R.id.rel_s7).performClick();
        assertTrue(preview(activity) instanceof NewStyleClock);
        assertTrue(selected(activity, R.id.rel_s7));
        assertFalse(selected(activity, R.id.rel_s8));
        activity.findViewById(R.id.rel_digi_blue).performClick();
        assertTrue(preview(activity) instanceof CustomDigitalClock);
        assertEquals(1, BlockerPreferences.getClockStyle());
    }

    @Test
    public void colourTapStoresColourAndRestylesPreview() {
        DigitalClocksActivity activity = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        activity.findViewById(R.id.ll_show_popup).performClick();
        tapColour(activity, 3);

        assertEquals(ColorModel.getColor(3), BlockerPreferences.getClockColor());
        // The S8 preview's hour text must take the new colour, and so must clockUpper.
        TextView hour = preview(activity).findViewById(R.id.digital_hour);
        assertEquals(ColorModel.getColor(3), hour.getCurrentTextColor());
        assertEquals(ColorModel.getColor(3), activity.clockUpper.getCurrentTextColor());
    }

    @Test
    public void applyStoresStyleAndClearsSidebarFlag() {
        BlockerPreferences.setSidebarApplied(true);
        DigitalClocksActivity activity = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        // rel_digi is style 2; the colour tapped at position 5 before Apply is kept, and the
        // applied sidebar flag set at the start must be cleared.
        activity.findViewById(R.id.rel_digi).performClick();
        activity.findViewById(R.id.ll_show_popup).performClick();
        tapColour(activity, 5);
        tapButton(activity, "Apply");

        assertEquals(2, BlockerPreferences.getClockStyle());
        assertFalse(BlockerPreferences.isSidebarApplied());
        assertEquals(ColorModel.getColor(5), BlockerPreferences.getClockColor());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndBackRestoreColourAndKeepStyle() {
        BlockerPreferences.setClockColor(ColorModel.getColor(2));
        DigitalClocksActivity activity = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        activity.findViewById(R.id.rel_s7).performClick();
        activity.findViewById(R.id.ll_show_popup).performClick();
        tapColour(activity, 6);
        // Cancel restores colour 2 and leaves the stored style at 1, even though s7 was previewed.
        tapButton(activity, "Cancel");
        assertEquals(ColorModel.getColor(2), BlockerPreferences.getClockColor());
        assertEquals(1, BlockerPreferences.getClockStyle());

        activity = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        activity.findViewById(R.id.ll_show_popup).performClick();
        tapColour(activity, 6);
        // Back also restores the colour and is expected to finish the activity.
        activity.onBackPressed();
        assertEquals(ColorModel.getColor(2), BlockerPreferences.getClockColor());
        assertTrue(activity.isFinishing());
    }
}
