/*
 * Drives MemoActivity's controls and checks what each one stores through BlockerPreferences: the
 * on/off button and switch, the memo text panel, and the text size slider. Each panel opens when
 * its row is tapped and should close after either of its buttons. The two helpers therefore assert
 * that the panel is visible before the press and gone after it. The panel for text is the field
 * named chargingOptLayout, and the panel for size is brightnessLayout, as the activity names them.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoActivityTest {

    /**
     * JUnit creates a new test instance for every test method, so each test gets a freshly set-up
     * activity.
     */
    private final MemoActivity memo = Robolectric.buildActivity(MemoActivity.class).setup().get();

    private void writeAndPress(String text, int button) {
        memo.textLayout.performClick();
        assertEquals(View.VISIBLE, memo.chargingOptLayout.getVisibility());
        ((EditText) memo.findViewById(R.id.edt_memo)).setText(text);
        memo.findViewById(button).performClick();
        assertEquals(View.GONE, memo.chargingOptLayout.getVisibility());
    }

    private void slideAndPress(int progress, int button) {
        memo.sizeLayout.performClick();
        assertEquals(View.VISIBLE, memo.brightnessLayout.getVisibility());
        // The label follows the bar with a space before the sign: progress 55 reads "55 %".
        memo.brightnessSeekBar.setProgress(progress);
        assertEquals(progress + " %", memo.percentageText.getText().toString());
        memo.findViewById(button).performClick();
        assertEquals(View.GONE, memo.brightnessLayout.getVisibility());
    }

    @Test
    public void buttonAndSwitchTurnTheMemoOffAndOn() {
        // The switch starts checked, and the button alone turns the stored flag off.
        assertTrue(memo.memoSwitch.isChecked());
        memo.memoButton.performClick();
        assertFalse(BlockerPreferences.isMemo());
        // From here, each switch click flips the stored flag and the switch's checked state
        // together.
        memo.memoSwitch.performClick();
        assertTrue(BlockerPreferences.isMemo());
        assertTrue(memo.memoSwitch.isChecked());
        memo.memoSwitch.performClick();
        assertFalse(BlockerPreferences.isMemo());
        assertFalse(memo.memoSwitch.isChecked());
    }

    @Test
    public void applyStoresTheTextOrEmptyAndCancelStoresNothing() {
        writeAndPress("Meeting at 9", R.id.btn_memo_apply);
        assertEquals("Meeting at 9", BlockerPreferences.getMemoText());
        assertEquals("Meeting at 9", memo.memosText.getText().toString());
        // An empty text is stored as empty rather than ignored.
        writeAndPress("", R.id.btn_memo_apply);
        assertEquals("", BlockerPreferences.getMemoText());
        // Cancel keeps the empty value stored just before it.
        writeAndPress("Not kept", R.id.btn_memo_cancel);
        assertEquals("", BlockerPreferences.getMemoText());
    }

    @Test
    public void sizeOkStoresAndCancelDoesNot() {
        slideAndPress(55, R.id.btn_upd_dok);
        assertEquals(55, BlockerPreferences.getMemoTextSize());
        // 90 is set on the bar but cancelled, so the stored size stays 55.
        slideAndPress(90, R.id.btn_upd_dcancel);
        assertEquals(55, BlockerPreferences.getMemoTextSize());
    }
}
