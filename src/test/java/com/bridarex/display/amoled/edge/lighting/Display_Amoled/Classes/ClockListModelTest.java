/*
 * Checks that ClockListModel.showStyle puts one clock view into a container: styles 0 and 1 are
 * the model's s7Clock and s8Clock, 2 and 3 a CustomDigitalClock, 4 to 17 an Analog_Clock whose
 * face follows FACES, and anything higher the style-17 face. Each test first stores its
 * preferences through BlockerPreferences, then reads back the shown view's colour, battery text,
 * time or drawn hand pixels. One test opens OnLockActivity to see the stored style reach the
 * always-on screen.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.OnLockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.OverlayFragment;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ClockListModelTest {

    /**
     * Face drawables in style order from 4: style s expects FACES[s - 4], so style 10 gives index
     * 6, nt_watch, and style 17 gives index 13, rd_watch.
     */
    private static final int[] FACES = {R.drawable.flat_analog_simple_clock, R.drawable.flat_face_red,
            R.drawable.custom_clock, R.drawable.flat_face, R.drawable.fire_watch, R.drawable.bl_watch,
            R.drawable.nt_watch, R.drawable.org_watch, R.drawable.flo_watch, R.drawable.vect_watch,
            R.drawable.vect_whit_watch, R.drawable.wt_watch, R.drawable.metal_watch, R.drawable.rd_watch};

    private Activity activity;
    private LinearLayout container;
    /**
     * One model serves the whole test, so repeated show calls can hand back the same clock views,
     * which the assertSame checks below compare against.
     */
    private final ClockListModel model = new ClockListModel();

    @Before
    public void stored() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
        // Created with the activity before any static setter runs, as in every setup here; colour
        // 6 of ColorModel and battery level 57 are the values the assertions read back.
        new BlockerPreferences(activity);
        BlockerPreferences.setClockColor(ColorModel.getColor(6));
        BlockerPreferences.setBatteryLevel(57);
    }

    private View show(int style) {
        model.showStyle(style, container, activity);
        // The container is reused across calls, so each showStyle must leave exactly one child,
        // replacing the earlier clock rather than adding to it.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static int colourOf(View clock, int id) {
        return ((TextView) clock.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void eachStyleShowsItsClockInTheStoredColour() {
        int colour = ColorModel.getColor(6);
        View clock = show(0);
        assertSame(model.s7Clock, clock);
        assertEquals(colour, colourOf(clock, R.id.txt_digital_min));
        assertEquals("57%", ((TextView) clock.findViewById(R.id.txt_batterys7)).getText().toString());

        clock = show(1);
        assertSame(model.s8Clock, clock);
        assertEquals(colour, colourOf(clock, R.id.digital_hour));
        assertEquals(colour, colourOf(clock, R.id.txt_digital_min));

        for (int style = 2; style <= 3; style++) {
            clock = show(style);
            assertTrue(clock instanceof CustomDigitalClock);
            assertEquals(colour, ((CustomDigitalClock) clock).getCurrentTextColor());
        }
        PorterDuffColorFilter tint = new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY);
        for (int style = 4; style <= 17; style++) {
            clock = show(style);
            // faceResId is read from the class after each show; putting the style in the message
            // names the failing index.
            assertEquals("style " + style, FACES[style - 4], Analog_Clock.faceResId);
            assertEquals(tint, ((Analog_Clock) clock).faceDrawable.getColorFilter());
        }
    }

    @Test
    public void unknownStylesShowTheStyle17Face() {
        // Style 18 is past the last face and must fall back to rd_watch, the same face as style
        // 17.
        assertTrue(show(18) instanceof Analog_Clock);
        assertEquals(R.drawable.rd_watch, Analog_Clock.faceResId);
    }

    @Test
    public void alwaysOnScreenShowsTheStoredStyle() {
        BlockerPreferences.setSidebarApplied(false);
        BlockerPreferences.setClockStyle(10);
        OnLockActivity onLock = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        // With the sidebar not applied, the always-on screen is expected to hold an
        // OverlayFragment in the content frame whose linear_clock shows the stored style.
        Fragment shown = onLock.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof OverlayFragment);
        LinearLayout clock = shown.getView().findViewById(R.id.linear_clock);
        assertTrue(clock.getChildAt(0) instanceof Analog_Clock);
        assertEquals(R.drawable.nt_watch, Analog_Clock.faceResId);
    }

    @Test
    public void digitalClocksShowTheTime() {
        // The minute is sampled before and after both clocks are built, so the check still passes
        // if a minute rolls over mid-test; the S8Clock is filled by an explicit updateTime call.
        String before = new SimpleDateFormat("mm").format(new Date());
        NewStyleClock s7 = (NewStyleClock) show(0);
        S8Clock s8 = new S8Clock(activity, null);
        s8.updateTime();
        String after = new SimpleDateFormat("mm").format(new Date());
        for (TextView minute : new TextView[]{s7.findViewById(R.id.txt_digital_min), s8.findViewById(R.id.txt_digital_min)}) {
            String shown = minute.getText().toString();
            assertTrue(shown, shown.equals(before) || shown.equals(after));
        }
    }

    /**
     * Native drawing at 10:08:40, centred in the view's real size: each hand's pixels lie along its
     * angle, not opposite it. Two minutes later the minute tick moves the minute hand.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void analogHandsFollowTheTime() {
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.JANUARY, 15, 10, 8, 40);
        time.set(Calendar.MILLISECOND, 0); // the clock moves on before the first tick: not into the next second
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        // -1 is opaque white, and multiplying by white leaves each pixel as drawn, so the expected
        // colours below are the face's own.
        BlockerPreferences.setClockColor(-1);
        Analog_Clock clock = (Analog_Clock) show(4);
        // Attaching the container to the window and idling the main looper lets the clock be
        // measured and laid out, because draw sizes its bitmap from the clock's width and height.
        activity.setContentView(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clock.getWidth() < 500);

        Bitmap face = draw(clock);
        // Angles run clockwise from twelve; at 10:08:40 the minute is 8.67, so the hour hand sits
        // at (10 + 8.67/60) × 30 ≈ 304.3°, sampled at radius 60, and the minute hand at 8.67 × 6 ≈
        // 52° at radius 100.
        assertEquals(0x111111, pixel(face, (10 + 8.67 / 60) * 30, 60));
        assertEquals(0x333333, pixel(face, 8.67 * 6, 100));
        // The point 180° opposite the minute hand must not carry the hand's colour, which catches
        // a hand drawn the wrong way round; seconds are at 40 × 6 = 240°.
        assertEquals(0xEEEEEE, pixel(face, 8.67 * 6 + 180, 100));
        assertEquals(0xD50000, pixel(face, 40 * 6, 130));

        // After two minutes and a TIME_TICK broadcast, the minute hand is expected at 10.67 × 6 ≈
        // 64°.
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis() + 120000);
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x333333, pixel(draw(clock), 10.67 * 6, 100));
    }

    private static Bitmap draw(View clock) {
        Bitmap face = Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(face));
        return face;
    }

    /** The colour at {@code radius} from the centre, {@code degrees} clockwise from twelve. */
    private static int pixel(Bitmap face, double degrees, int radius) {
        // x grows with sin and y shrinks with cos because screen y points down: 90° at radius 100
        // lands 100 pixels right of the centre, 0° lands 100 pixels above it. The mask drops
        // alpha, so expected values are plain RGB.
        double angle = Math.toRadians(degrees);
        return face.getPixel((int) Math.round(face.getWidth() / 2 + radius * Math.sin(angle)),
                (int) Math.round(face.getHeight() / 2 - radius * Math.cos(angle))) & 0xFFFFFF;
    }
}
