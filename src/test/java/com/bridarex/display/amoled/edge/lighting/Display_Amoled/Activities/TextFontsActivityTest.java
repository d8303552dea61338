/*
 * Checks TextFontsActivity's pickers. Tapping a header opens a grid, a card in the grid stores its
 * position through BlockerPreferences, and a second header tap closes the grid. The colour row
 * opens a ColorPickerDialog whose swatch stores a colour and closes the dialog.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ColorModel;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ColorPickerDialog;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.DigitalClocksActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextFontsActivityTest {

    /**
     * Each test method gets its own instance, so every test starts from a freshly set-up screen.
     */
    private final TextFontsActivity screen = Robolectric.buildActivity(TextFontsActivity.class).setup().get();

    /** Opens a grid with its header, taps one card, closes the grid again. */
    private void pick(int header, View grid, int list, int count, int position) {
        screen.findViewById(header).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The RecyclerView lays out its holders on the looper. Without this idle,
        // findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = screen.findViewById(list);
        assertEquals(count, recycler.getAdapter().getItemCount());
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.crd_font).performClick();
        screen.findViewById(header).performClick();
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void fontAndSizeGridsStoreThePickedPosition() {
        // There are 27 fonts. Position 5 is stored both in preferences and in the static
        // DigitalClocksActivity.styleCode.
        pick(R.id.ll_fonts, screen.fontListLayout, R.id.lv_fonts, 27, 5);
        assertEquals(5, BlockerPreferences.getFontIndex());
        assertEquals(5, DigitalClocksActivity.styleCode);
        // There are 14 sizes, and what is stored is the tapped position, 8, not a text size.
        pick(R.id.ll_size, screen.fontSizeLayout, R.id.lv_size, 14, 8);
        assertEquals(8, BlockerPreferences.getFontSize());
    }

    @Test
    public void colourPickedInTheDialogIsStoredAndClosesIt() {
        screen.findViewById(R.id.ll_color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ColorPickerDialog.class, dialog.getClass());
        GridLayout swatches = dialog.findViewById(R.id.grid_colors);
        // The dialog shows 14 swatches. Tapping the one at index 3 stores ColorModel.getColor(3)
        // and dismisses the dialog.
        assertEquals(14, swatches.getChildCount());
        swatches.getChildAt(3).performClick();
        assertEquals(ColorModel.getColor(3), BlockerPreferences.getClockColor());
        assertFalse(dialog.isShowing());
    }
}
