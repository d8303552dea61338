/*
 * Checks SidebarClockActivity, which places the clock on one side of the screen. Setup stores
 * position 2, top, with the sidebar not applied. Unlike the style pickers, choosing a side stores
 * it at once. Apply sets the sidebar flag so OnLockActivity shows a ClockFragment on that side.
 * The Colour button toggles the colour panel, and Cancel or back restore the colour stored on
 * opening without applying.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style;

import static com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.ClockScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.ClockFragment;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.OnLockActivity;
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
public class SidebarClockActivityTest {

    /**
     * Side views in position order, so stored position p shows SIDES[p].
     */
    private static final int[] SIDES = {R.id.ll_left, R.id.ll_right, R.id.ll_top, R.id.ll_bottom};

    @Before
    public void stored() {
        new BlockerPreferences(RuntimeEnvironment.getApplication());
        BlockerPreferences.setSidebarPosition(2);
        BlockerPreferences.setSidebarApplied(false);
    }

    /** The one side showing: 0 left, 1 right, 2 top, 3 bottom. */
    private static int shownSide(View root) {
        int shown = -1;
        for (int i = 0; i < SIDES.length; i++) {
            if (root.findViewById(SIDES[i]).getVisibility() == View.VISIBLE) {
                // More than one visible side fails the test; with none visible the result stays
                // -1.
                assertEquals("one side only", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void arrowStoresPositionAndApplyMakesAlwaysOnShowIt() {
        SidebarClockActivity activity = Robolectric.buildActivity(SidebarClockActivity.class).setup().get();
        assertEquals(2, shownSide(activity.getWindow().getDecorView()));

        // ll_pos opens the rotation list, and amld_rgt picks right, position 1, which is shown and
        // stored even before Apply.
        activity.findViewById(R.id.ll_pos).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_rotait_list).getVisibility());
        activity.findViewById(R.id.amld_rgt).performClick();
        assertEquals(1, shownSide(activity.getWindow().getDecorView()));
        assertEquals(1, BlockerPreferences.getSidebarPosition());
        tapButton(activity, "Apply");
        assertTrue(BlockerPreferences.isSidebarApplied());
        assertTrue(activity.isFinishing());

        // After Apply, the always-on screen is expected to hold a ClockFragment in the content
        // frame with the right side showing.
        OnLockActivity onLock = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        Fragment shown = onLock.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof ClockFragment);
        assertEquals(1, shownSide(shown.getView()));
    }

    @Test
    public void colourPanelTogglesAndColourTapRestylesClocks() {
        SidebarClockActivity activity = Robolectric.buildActivity(SidebarClockActivity.class).setup().get();
        View colours = activity.findViewById(R.id.rel_color);
        // The first tap on the button labelled Colour opens the panel, and a second tap sets it to
        // GONE; both side clocks take the tapped colour.
        tapButton(activity, "Colour");
        assertEquals(View.VISIBLE, colours.getVisibility());
        tapColour(activity, 9);
        assertEquals(ColorModel.getColor(9), BlockerPreferences.getClockColor());
        assertEquals(ColorModel.getColor(9), activity.digitalClockLeft.getCurrentTextColor());
        assertEquals(ColorModel.getColor(9), activity.digitalClockRight.getCurrentTextColor());
        tapButton(activity, "Colour");
        assertEquals(View.GONE, colours.getVisibility());
    }

    /** A grid one row high shows fewer than the 14 swatches; a tap there marks only that swatch. */
    @Test
    public void colourTapWhenTheGridShowsFewerRows() {
        SidebarClockActivity activity = Robolectric.buildActivity(SidebarClockActivity.class).setup().get();
        tapButton(activity, "Colour");
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gv_color);
        // Shrinking the grid to one child's height leaves fewer rows laid out, so only some of the
        // 14 swatches exist as children. The idling in tapColour runs this new layout before it
        // touches index 3.
        grid.getLayoutParams().height = grid.getChildAt(0).getHeight();
        grid.requestLayout();
        tapColour(activity, 3);
        assertTrue(grid.getChildCount() < 14);
        assertEquals(ColorModel.getColor(3), BlockerPreferences.getClockColor());
        // Only the tapped swatch shows its img_fontsel mark; every other shown child must have it
        // set to GONE.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.img_fontsel).getVisibility());
        }
    }

    @Test
    public void cancelAndBackRestoreColourAndDoNotApply() {
        BlockerPreferences.setClockColor(ColorModel.getColor(2));
        SidebarClockActivity activity = Robolectric.buildActivity(SidebarClockActivity.class).setup().get();
        tapButton(activity, "Colour");
        tapColour(activity, 9);
        // Cancel and back both restore colour 2 from before opening; back must also finish without
        // setting the sidebar flag.
        tapButton(activity, "Cancel");
        assertEquals(ColorModel.getColor(2), BlockerPreferences.getClockColor());

        activity = Robolectric.buildActivity(SidebarClockActivity.class).setup().get();
        tapButton(activity, "Colour");
        tapColour(activity, 9);
        activity.onBackPressed();
        assertEquals(ColorModel.getColor(2), BlockerPreferences.getClockColor());
        assertFalse(BlockerPreferences.isSidebarApplied());
        assertTrue(activity.isFinishing());
    }
}
