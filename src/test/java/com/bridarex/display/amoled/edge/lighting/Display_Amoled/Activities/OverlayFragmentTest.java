/*
 * Checks what OverlayFragment shows on the always-on screen and how it reacts: clock, memo, date
 * and battery, the battery-saver exit, the music keys, missed calls and SMS with their badges and
 * lists, and notifications passed on by GetNotiService. Broadcasts go through the base class, and
 * part() builds SMS PDUs in hex, so the SMS test goes through the real receiver path.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.CustomDigitalClock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.GetNotiService;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OverlayFragmentTest extends LockScreenTestBase {

    private void battery(int level, int status) {
        // Sent as sticky so that receivers registered later still get the last state. idle(0) runs
        // the delivery right away.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("status", status));
        idle(0);
    }

    @Test
    public void showsClockMemoDateAndBattery() {
        setMemoText("Gym at 7");
        setMemoTextSize(85);
        View s = screen(open());
        assertTrue(((LinearLayout) s.findViewById(R.id.linear_clock)).getChildAt(0) instanceof CustomDigitalClock);
        assertEquals("Gym at 7", text(s, R.id.txt_memo));
        assertEquals(70f, ((TextView) s.findViewById(R.id.txt_memo)).getTextSize(), 0.5f);
        // Only the comma is checked, so the test does not depend on today's date.
        assertTrue(text(s, R.id.tv_date).contains(","));
        battery(55, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("55%", text(s, R.id.txt_battery));
        // The charge icon shows only while the status is charging.
        assertEquals(View.VISIBLE, s.findViewById(R.id.chargeStatus).getVisibility());
        battery(54, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(View.GONE, s.findViewById(R.id.chargeStatus).getVisibility());
    }

    @Test
    public void batterySaverClosesBelow30() {
        setBatteryMode(true);
        setLockScreenShown(true);
        OnLockActivity a = open();
        // The limit is strict: 30 keeps the screen open and 29 closes it.
        battery(30, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(a.isFinishing());
        battery(29, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(a.isFinishing());
        assertFalse(isLockScreenShown());
    }

    @Test
    public void musicKeysSendMediaButtons() {
        OnLockActivity a = open();
        View s = screen(a);
        View play = s.findViewById(R.id.btn_play);
        shadowOf(a.getSystemService(AudioManager.class)).setIsMusicActive(true);
        s.findViewById(R.id.btn_farward).performClick();
        s.findViewById(R.id.btn_previous).performClick();
        // With music active, play is a pause action and shows the play icon. With music inactive,
        // it shows the pause icon.
        play.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(play.getBackground()).getCreatedFromResId());
        shadowOf(a.getSystemService(AudioManager.class)).setIsMusicActive(false);
        play.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(play.getBackground()).getCreatedFromResId());
        List<Integer> keys = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            KeyEvent k = i.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Each media key is sent as a down and then an up. Downs are recorded as the key code
            // and ups as its negative.
            if (Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())) keys.add(k.getAction() == KeyEvent.ACTION_DOWN ? k.getKeyCode() : -k.getKeyCode());
        }
        // 87 is KEYCODE_MEDIA_NEXT, 88 is KEYCODE_MEDIA_PREVIOUS, 127 is KEYCODE_MEDIA_PAUSE and
        // 126 is KEYCODE_MEDIA_PLAY, in the order the buttons were pressed.
        assertEquals(Arrays.asList(87, -87, 88, -88, 127, -127, 126, -126), keys);
    }

    @Test
    public void missedCallsAndSmsBadgesListsAndRemoval() {
        View s = screen(open());
        answeredCallIsNotMissed(OverlayFragment.callList);
        call(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
        // While the phone is still ringing, no missed-call badge appears. The call counts only
        // after it returns to idle without being answered.
        assertEquals(View.GONE, s.findViewById(R.id.txt_call_noti).getVisibility());
        call(TelephonyManager.EXTRA_STATE_IDLE, "5550100");
        // SMS_RECEIVED with one message from +31641600986 in two parts, "How are" and " you?", through SmsReceiver
        send(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{part(1, "How are"), part(2, " you?")})
                .putExtra("format", "3gpp"));
        // The two parts arrive as one entry with their texts joined in sequence order.
        assertEquals("How are you?", OverlayFragment.smsList.get(0).value);
        // Both entries are shown on a second screen before they are removed from the first.
        listedOnTheNextScreen(R.id.txt_call, "5550100");
        listedOnTheNextScreen(R.id.txt_msg, "+31641600986");
        checkListAndRemove(s, R.id.txt_call, R.id.txt_call_noti, "5550100", OverlayFragment.callList);
        checkListAndRemove(s, R.id.txt_msg, R.id.txt_msg_noti, "+31641600986", OverlayFragment.smsList);
    }

    @Test
    public void notificationsFromBoundListenerAndTap() {
        // Notifications appear on the screen only with this flag on.
        setNotificationsShown(true);
        View s = screen(open());
        // The service is only created, not bound. onNotificationPosted is then called by hand with
        // the notification the shadow holds.
        GetNotiService listener = Robolectric.buildService(GetNotiService.class).create().get();
        shadowOf(listener).addActiveNotification(app.getPackageName(), 1, new Notification.Builder(app, "c")
                .setSmallIcon(R.drawable.ic_play).setTicker("New message").setContentText("Lunch?").build());
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        // 1500 ms gives the screen time to receive and show the posted notification.
        idle(1500);
        ListView list = s.findViewById(R.id.grv_noti);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Tapping the first row fills the detail area: the content text becomes the title and the
        // ticker becomes the data line.
        list.performItemClick(null, 0, 0);
        assertEquals("Lunch?", text(s, R.id.txt_select_title));
        assertEquals("New message", text(s, R.id.txt_select_data));
        assertNotNull(((ImageView) s.findViewById(R.id.img_select_icon)).getDrawable());
    }

    /** Part {@code seq} of 2 of a UCS-2 SMS-DELIVER from +31641600986, its user data header naming the message. */
    private static byte[] part(int seq, String text) {
        StringBuilder hex = new StringBuilder("07911326040000F0440B911346610089F6000820806291731408");
        // The length byte is 6 header bytes plus 2 bytes per UCS-2 character, so "How are" gives 6
        // + 14 = 20, written as 14 in hex. The sequence number follows as two hex digits.
        hex.append(String.format("%02X0500030A02%02X", 6 + 2 * text.length(), seq));
        for (char c : text.toCharArray()) {
            hex.append(String.format("%04X", (int) c));
        }
        // The leading byte is nonzero and below 0x80, so toByteArray returns exactly the hex
        // pairs, with no sign byte added and no zero byte dropped.
        return new BigInteger(hex.toString(), 16).toByteArray();
    }
}
