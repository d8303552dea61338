/*
 * Checks CustomizeClocks against BlockerPreferences in both directions. The first test checks that
 * a fresh screen shows the defaults and that every control writes its change. The second checks
 * that values stored before opening appear in the controls. SWITCHES, DEFAULTS, STORED and STORE
 * are parallel lists: index i gives one switch, its default, its getter and its setter.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class CustomizeClocksTest {

    private static final int[] SWITCHES = {R.id.swh_battery_mode, R.id.swh_locked, R.id.swh_notifications,
            R.id.swh_music, R.id.swh_single_tap, R.id.swh_double_tap, R.id.swh_swipe};
    /**
     * Default flags in SWITCHES order: the locked switch and double-tap exit start on, the rest
     * start off.
     */
    private static final boolean[] DEFAULTS = {false, true, false, false, false, true, false};
    private static final List<Supplier<Boolean>> STORED = Arrays.asList(BlockerPreferences::isBatteryMode,
            BlockerPreferences::isLocked, BlockerPreferences::isNotificationsShown, BlockerPreferences::isMusicControl,
            BlockerPreferences::isSingleTapExit, BlockerPreferences::isDoubleTapExit, BlockerPreferences::isSwipeExit);
    private static final List<Consumer<Boolean>> STORE = Arrays.asList(BlockerPreferences::setBatteryMode,
            BlockerPreferences::setLocked, BlockerPreferences::setNotificationsShown, BlockerPreferences::setMusicControl,
            BlockerPreferences::setSingleTapExit, BlockerPreferences::setDoubleTapExit, BlockerPreferences::setSwipeExit);

    private CustomizeClocks open() {
        // setup() takes the activity through create, start and resume, so onCreate has bound every
        // control before the checks.
        return Robolectric.buildActivity(CustomizeClocks.class).setup().get();
    }

    @Test
    public void controlsShowTheDefaultsAndStoreEachChange() {
        CustomizeClocks screen = open();
        RadioGroup option = screen.findViewById(R.id.rg_charge_option);
        SeekBar brightness = screen.findViewById(R.id.seek_brightness);
        assertEquals(R.id.rb_charge_always, option.getCheckedRadioButtonId());
        // The default brightness is 10, out of a maximum of 255.
        assertEquals(10, brightness.getProgress());
        assertEquals(255, brightness.getMax());
        for (int i = 0; i < SWITCHES.length; i++) {
            CompoundButton control = screen.findViewById(SWITCHES[i]);
            assertEquals(DEFAULTS[i], control.isChecked());
            // A click flips the switch, and its listener flips the stored flag, so each getter
            // must now return the opposite of its default.
            control.performClick();
            assertEquals(!DEFAULTS[i], STORED.get(i).get());
        }
        // Checks not-charging and then charging, so two different index-to-option mappings are
        // covered: index 2 stored as 3 and index 1 stored as 2.
        option.check(R.id.rb_charge_not_charging);
        assertEquals(3, BlockerPreferences.getChargeOption());
        option.check(R.id.rb_charge_charging);
        assertEquals(2, BlockerPreferences.getChargeOption());
        // Progress set from code is still stored, because the listener ignores fromUser.
        brightness.setProgress(200);
        assertEquals(200, BlockerPreferences.getBrightnessAmoled());
    }

    @Test
    public void controlsShowTheStoredValuesOnOpen() {
        // The store is created before the static setters are used, as the activity does in
        // onCreate.
        new BlockerPreferences(RuntimeEnvironment.getApplication());
        for (int i = 0; i < SWITCHES.length; i++) {
            // Stores the opposite of each default, so the checks after opening cannot pass merely
            // by showing defaults.
            STORE.get(i).accept(!DEFAULTS[i]);
        }
        BlockerPreferences.setChargeOption(3);
        BlockerPreferences.setBrightnessAmoled(123);
        CustomizeClocks screen = open();
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(!DEFAULTS[i], ((CompoundButton) screen.findViewById(SWITCHES[i])).isChecked());
        }
        assertEquals(R.id.rb_charge_not_charging, ((RadioGroup) screen.findViewById(R.id.rg_charge_option)).getCheckedRadioButtonId());
        assertEquals(123, ((SeekBar) screen.findViewById(R.id.seek_brightness)).getProgress());
    }
}
