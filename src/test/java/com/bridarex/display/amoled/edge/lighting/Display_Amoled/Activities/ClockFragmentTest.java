/*
 * Tests the lock-screen clock fragment through LockScreenTestBase helpers, with the sidebar
 * applied before each test. It checks that the stored sidebar position picks one of four
 * containers, and that colour, font and date follow the preferences. It also checks that battery
 * broadcasts update both level texts and the charging icons. Finally, it checks that missed calls
 * and SMS events reach the lists, badges and the following screen, and can be removed.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.CustomDigitalClock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.SMS_State.StringPair;
import com.bridarex.display.amoled.edge.lighting.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockFragmentTest extends LockScreenTestBase {
    /**
     * Indexed by the stored sidebar position: position 0 is ll_left and position 3 is ll_bottom.
     */
    private static final int[] SIDES = {R.id.ll_left, R.id.ll_right, R.id.ll_top, R.id.ll_bottom};
    private static final int[] CHARGE = {R.id.chargeStatus, R.id.chargeStatus1, R.id.chargeStatus2, R.id.chargeStatus3};

    @Before
    public void sidebarApplied() {
        // Runs before every test, so each one opens the screen with the sidebar applied.
        setSidebarApplied(true);
    }

    @Test
    public void storedPositionColourFontAndDate() {
        for (int position = 0; position < 4; position++) {
            setSidebarPosition(position);
            View s = screen(open());
            for (int side : SIDES) {
                // Exactly one container is visible, the one at the stored position; the other
                // three are GONE.
                assertEquals(side == SIDES[position] ? View.VISIBLE : View.GONE, s.findViewById(side).getVisibility());
            }
            View clock = ((ViewGroup) s.findViewById(SIDES[position])).getChildAt(0);
            // The first child of the chosen container shows a two-digit hours:minutes time, for
            // example 07:45.
            assertTrue(((CustomDigitalClock) clock).getText().toString().matches("\\d\\d:\\d\\d"));
        }
        setClockColor(Color.RED);
        setFontIndex(26);
        View s = screen(open());
        TextView clock = s.findViewById(R.id.DigitalClockl);
        assertEquals(Color.RED, clock.getCurrentTextColor());
        // Font index 26 is expected to give the default typeface.
        assertSame(Typeface.DEFAULT, clock.getTypeface());
        // The date uses the dd,MMM,yyyy pattern, not the weekday form that ClockListModel builds.
        assertEquals(new SimpleDateFormat("dd,MMM,yyyy").format(new Date()), ((TextView) s.findViewById(R.id.tv_dater)).getText().toString());
    }

    @Test
    public void batteryAndTheFourChargingIcons() {
        View s = screen(open());
        for (int status : new int[]{BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_FULL}) {
            // The sticky broadcast carries level 64, and both battery texts must show it as "64%".
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64).putExtra("status", status));
            idle(0);
            assertEquals("64%", text(s, R.id.txt_batteryl));
            assertEquals("64%", text(s, R.id.txt_battery));
            for (int icon : CHARGE) {
                // Only CHARGING shows the four icons and FULL hides them, so the loop covers both
                // outcomes.
                assertEquals(status == BatteryManager.BATTERY_STATUS_CHARGING ? View.VISIBLE : View.GONE, s.findViewById(icon).getVisibility());
            }
        }
    }

    @Test
    public void missedCallsAndSmsBadgesListsAndRemoval() {
        View s = screen(open());
        // The message list must not overlap the left clock container; both are measured in window
        // coordinates.
        assertFalse("list overlaps the clock", Rect.intersects(bounds(s, R.id.rv_msg), bounds(s, R.id.ll_left)));
        answeredCallIsNotMissed(ClockFragment.missedCalls);
        // Ringing followed by idle, with no answered state in between, is the sequence expected to
        // count as a missed call.
        call(TelephonyManager.EXTRA_STATE_RINGING, "5550199");
        call(TelephonyManager.EXTRA_STATE_IDLE, "5550199");
        EventBus.getDefault().post(new StringPair("Ann", "On my way"));
        listedOnTheNextScreen(R.id.txt_call, "5550199");
        listedOnTheNextScreen(R.id.txt_msg, "Ann");
        checkListAndRemove(s, R.id.txt_call, R.id.txt_call_noti, "5550199", ClockFragment.missedCalls);
        checkListAndRemove(s, R.id.txt_msg, R.id.txt_msg_noti, "Ann", ClockFragment.smsMessages);
    }

    private static Rect bounds(View screen, int id) {
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Builds a Rect from the view's window position and size, so two views can be tested for
        // overlap.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
