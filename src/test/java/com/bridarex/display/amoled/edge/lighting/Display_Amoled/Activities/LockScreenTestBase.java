/*
 * Shared fixture for the always-on screen tests. Before each test it resets the static state that
 * screens, fragments and the listener service keep between tests. Every controller it builds is
 * recorded, so the after-hook can pause, stop and destroy them all. Subclasses open a screen with
 * open(), or with build() when a system service must be prepared before creation. They drive the
 * screen with broadcasts from send() and call(), and advance the paused main looper with idle().
 * The protected checks at the end replay the missed-call and list flows that several tests share.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.GetNotiService;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Fresh preferences and static lists per test; every opened screen is closed afterwards. */
@RunWith(RobolectricTestRunner.class)
public abstract class LockScreenTestBase {
    /**
     * Broadcasts are sent through this application context, and preferences are set up against it.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds controllers from build(), in creation order. A controller made directly with
     * Robolectric.buildActivity is not listed here, so the test that made it must destroy it
     * itself.
     */
    private final List<ActivityController<OnLockActivity>> opened = new ArrayList<>();

    @Before
    public void resetAlwaysOnState() throws ReflectiveOperationException {
        // screens other test classes left open stay subscribed to the default EventBus: start a fresh one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // getDeclaredField and setAccessible reach the static field whatever its visibility.
        bus.setAccessible(true);
        // A null target is allowed because the field is static. The next EventBus.getDefault()
        // then creates a new bus.
        bus.set(null, null);
        // Constructed only for what its constructor does with this test's application; the object
        // itself is dropped.
        new BlockerPreferences(app);
        BlockerPreferences.setClockStyle(2); // a style without the 10 s refresh thread
        // These lists are static and outlive any single screen. Without clearing them, missed
        // calls and SMS from one test would show up in the badges of the next.
        OverlayFragment.callList.clear();
        OverlayFragment.smsList.clear();
        ClockFragment.missedCalls.clear();
        ClockFragment.smsMessages.clear();
        // Cleared so that a screen or listener left by an earlier test is not taken as the current
        // one.
        OnLockActivity.instance = null;
        GetNotiService.instance = null;
        // AsyncTask work then runs inline on the calling thread, so its results are in place as
        // soon as the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void closeScreens() {
        for (ActivityController<OnLockActivity> c : opened) {
            // Runs the full teardown in lifecycle order for every tracked screen, including ones
            // the test already saw finishing.
            c.pause().stop().destroy();
        }
    }

    /**
     * Returns a tracked controller that has not been created yet. The caller prepares services on
     * c.get() first and then calls setup(), as the proximity test does.
     */
    protected ActivityController<OnLockActivity> build() {
        ActivityController<OnLockActivity> c = Robolectric.buildActivity(OnLockActivity.class);
        opened.add(c);
        return c;
    }

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    protected OnLockActivity open() {
        return build().setup().get();
    }

    protected static View screen(OnLockActivity a) {
        // The "overlay" fragment is an OverlayFragment or a ClockFragment depending on
        // preferences. This throws NullPointerException if no fragment has that tag.
        return a.getFragmentManager().findFragmentByTag("overlay").getView();
    }

    protected static String text(View v, int id) {
        // Throws ClassCastException when the id names a view that is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void idle(long ms) {
        // Moves the main looper clock forward by ms and runs every task due within that window.
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected void send(Intent intent) {
        // Waiting 500 ms lets the receivers run, along with anything they post within that time,
        // before the caller asserts.
        app.sendBroadcast(intent);
        idle(500);
    }

    protected void call(String state, String number) {
        // Builds the phone-state broadcast the system would send. The order of states across calls
        // decides whether a call counts as missed.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    /** An answered call that ends is not a missed call. */
    protected void answeredCallIsNotMissed(List<?> list) {
        // Ringing, then off-hook, then idle is an answered call. Ringing straight to idle, as in
        // OverlayFragmentTest, is the case counted as missed.
        call(TelephonyManager.EXTRA_STATE_RINGING, "5550101");
        call(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550101");
        call(TelephonyManager.EXTRA_STATE_IDLE, "5550101");
        assertTrue(list.isEmpty());
    }

    /** The next always-on screen lists what the last one kept as soon as the label is tapped. */
    protected void listedOnTheNextScreen(int label, String sender) {
        // Opens a second screen while the caller's screen is still alive. It can only show the
        // entry because the lists are static and shared.
        View next = screen(open());
        next.findViewById(label).performClick();
        // The RecyclerView lays out its rows on the looper, so getChildAt(0) would be null without
        // this wait.
        idle(100);
        assertEquals(sender, text(((RecyclerView) next.findViewById(R.id.rv_msg)).getChildAt(0), R.id.txt_sender));
        // The second tap closes the list again, so the label is back in its starting state when
        // checkListAndRemove taps it to open.
        next.findViewById(label).performClick();
    }

    /** Badge "1"; the label opens the list; the row's close button empties it; the next tap hides badge and list. */
    protected static void checkListAndRemove(View screen, int label, int badge, String sender, List<?> list) {
        // A badge of "1" means exactly one entry was recorded.
        assertEquals("1", text(screen, badge));
        screen.findViewById(label).performClick();
        RecyclerView rv = screen.findViewById(R.id.rv_msg);
        // Rows appear only after the looper has run the layout pass.
        idle(100);
        View row = rv.getChildAt(0);
        assertEquals(sender, text(row, R.id.txt_sender));
        row.findViewById(R.id.btn_close_item).performClick();
        assertTrue(list.isEmpty());
        // With the list now empty, this tap is expected to hide the badge (GONE) and leave the
        // list INVISIBLE rather than GONE.
        screen.findViewById(label).performClick();
        assertEquals(View.GONE, screen.findViewById(badge).getVisibility());
        assertEquals(View.INVISIBLE, rv.getVisibility());
    }
}
