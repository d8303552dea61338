/*
 * Binds the always-on settings screen to BlockerPreferences. onCreate creates the preference
 * store, then sets up each control the same way: the charge-option radio group, seven switches
 * through bind, and the brightness seek bar. Each control first gets its stored value and only
 * then gets the listener that writes changes back. Because of that order, opening the screen never
 * writes anything to the preferences. All reads and writes use static BlockerPreferences methods,
 * and the constructor call is made before any of them.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

/**
 * Settings of the always-on screen. Each control shows the stored BlockerPreferences value when
 * the screen opens and stores its new value on change.
 */
public class CustomizeClocks extends Activity {

    /** Charge options 1 (always), 2 (only while charging) and 3 (only while not charging). */
    private static final int[] CHARGE_OPTION_IDS = {R.id.rb_charge_always, R.id.rb_charge_charging, R.id.rb_charge_not_charging};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_clocks);
        // The new object is discarded. The call is kept ahead of every static BlockerPreferences
        // read or write below, the same order the tests use before touching the statics.
        new BlockerPreferences(this);

        RadioGroup chargeOption = findViewById(R.id.rg_charge_option);
        // Stored options are 1-based and the array is 0-based, so stored option 3 checks index 2,
        // rb_charge_not_charging. A stored value outside 1 to 3 throws
        // ArrayIndexOutOfBoundsException here.
        chargeOption.check(CHARGE_OPTION_IDS[BlockerPreferences.getChargeOption() - 1]);
        // The listener is attached after check(), so restoring the stored option does not store it
        // a second time.
        chargeOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its 1-based option by its index. An id not in the
                // array, such as -1 when the group is cleared, stores nothing.
                for (int i = 0; i < CHARGE_OPTION_IDS.length; i++) {
                    if (CHARGE_OPTION_IDS[i] == checkedId) {
                        BlockerPreferences.setChargeOption(i + 1);
                    }
                }
            }
        });

        // The seven switches share bind. Each listener writes its one flag straight to the
        // matching setter, with no other side effect.
        bind(R.id.swh_battery_mode, BlockerPreferences.isBatteryMode(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                BlockerPreferences.setBatteryMode(on);
            }
        });
        bind(R.id.swh_locked, BlockerPreferences.isLocked(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                BlockerPreferences.setLocked(on);
            }
        });
        bind(R.id.swh_notifications, BlockerPreferences.isNotificationsShown(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                BlockerPreferences.setNotificationsShown(on);
            }
        });
        bind(R.id.swh_music, BlockerPreferences.isMusicControl(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                BlockerPreferences.setMusicControl(on);
            }
        });
        bind(R.id.swh_single_tap, BlockerPreferences.isSingleTapExit(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                BlockerPreferences.setSingleTapExit(on);
            }
        });
        bind(R.id.swh_double_tap, BlockerPreferences.isDoubleTapExit(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                BlockerPreferences.setDoubleTapExit(on);
            }
        });
        bind(R.id.swh_swipe, BlockerPreferences.isSwipeExit(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                BlockerPreferences.setSwipeExit(on);
            }
        });

        SeekBar brightness = findViewById(R.id.seek_brightness);
        // Progress is restored before the listener is attached. The range comes from the layout,
        // and the tests expect a maximum of 255.
        brightness.setProgress(BlockerPreferences.getBrightnessAmoled());
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is stored, whether from the user or from code, because fromUser is
                // not checked.
                BlockerPreferences.setBrightnessAmoled(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Shows the stored flag on the switch, then stores each change. */
    private void bind(int id, boolean stored, CompoundButton.OnCheckedChangeListener store) {
        // CompoundButton accepts whatever checkable type the layout uses. setChecked runs while no
        // listener is set, so showing the stored value does not write it back.
        CompoundButton button = findViewById(id);
        button.setChecked(stored);
        button.setOnCheckedChangeListener(store);
    }
}
