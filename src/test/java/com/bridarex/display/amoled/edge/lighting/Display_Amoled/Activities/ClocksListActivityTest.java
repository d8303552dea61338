/*
 * Opens the clock list under Robolectric and drives rows through their confirmation dialog. It
 * checks that the stored clock style changes only when the positive button is pressed, and that
 * the screen finishes only then.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClocksListActivityTest {

    private void choose(ListView list, int position, int button) {
        // Clicks the row through its adapter view, presses one button on the latest alert dialog,
        // then drains the main looper so any posted work runs.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmingARowStoresItsPositionAndClosesTheList() {
        ClocksListActivity screen = Robolectric.buildActivity(ClocksListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_clocks);
        assertEquals(23, list.getAdapter().getCount());
        choose(list, 7, DialogInterface.BUTTON_NEGATIVE);
        // Declining row 7 stores nothing, so the style still reads 0, the value returned when none
        // is stored.
        assertEquals(0, BlockerPreferences.getClockStyle());
        assertFalse(screen.isFinishing());
        choose(list, 12, DialogInterface.BUTTON_POSITIVE);
        // Confirming row 12 stores the row position itself as the style.
        assertEquals(12, BlockerPreferences.getClockStyle());
        assertTrue(screen.isFinishing());
    }
}
