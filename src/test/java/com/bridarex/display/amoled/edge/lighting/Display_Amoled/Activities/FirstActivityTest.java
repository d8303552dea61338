/*
 * Drives FirstActivity under Robolectric and reads each launch from the shadow activity's queue of
 * started activities. It covers the service toggle: its image button and switch must stay in step
 * with BlockerPreferences and with the OverlayService start and stop calls. It also covers the
 * tiles that open their screens once their ripple completes, the preview that copies the system
 * brightness, and the drawer entries. The activity is a field, and JUnit creates a new test
 * instance for each method, so every test gets a newly set up activity.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import com.andexert.library.RippleView;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.AnalogClockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.DigitalClocksActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.SidebarClockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.OverlayService;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;
import com.bridarex.display.amoled.edge.lighting.startapp.SplashHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    private final FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

    /**
     * Offscreen drawing target. Its 8 by 8 size does not matter, because drawing only serves to
     * advance animations.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents are identified by class name, implicit ones by action and data string,
        // which lets the drawer checks compare view intents.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    /** A tap on a tile: the ripple runs its frames, then its complete listener is called. */
    private void ripple(int id) {
        RippleView tile = activity.findViewById(id);
        // Starts the ripple at point 1,1. The draws that follow advance it frame by frame until it
        // completes and runs the tile's action.
        tile.animateRipple(1, 1);
        for (int frame = 0; frame < 100; frame++) {
            tile.draw(canvas);
        }
    }

    private int image() {
        // Identifies the button image by the resource id it was created from, since drawables
        // cannot be compared directly.
        return shadowOf(activity.serviceButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toggleShowsOnAtFirstRunThenStopsAndStartsTheService() {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Setup starts OverlayService on first run. The stop record that follows is drained, so
        // later checks read only the calls the toggle makes.
        assertEquals(OverlayService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        app.getNextStoppedService();
        assertTrue(BlockerPreferences.isServiceEnabled());
        assertTrue(activity.serviceSwitch.isChecked());
        assertEquals(R.drawable.swh_on_first, image());

        // Tapping the image turns the service off, and the preference, switch, image and stop call
        // all change together.
        activity.serviceButton.performClick();
        assertFalse(BlockerPreferences.isServiceEnabled());
        assertFalse(activity.serviceSwitch.isChecked());
        assertEquals(R.drawable.swh_close_first, image());
        assertEquals(OverlayService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // The switch is the second way in. It turns the service back on, with the matching start
        // call and image.
        activity.serviceSwitch.performClick();
        assertTrue(BlockerPreferences.isServiceEnabled());
        assertTrue(activity.serviceSwitch.isChecked());
        assertEquals(R.drawable.swh_on_first, image());
        assertEquals(OverlayService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tilesAndPreviewOpenTheirScreens() {
        int[] tiles = {R.id.rv_Digital, R.id.rv_Analog, R.id.rv_Edge, R.id.rv_TextAndFont, R.id.rv_Setting, R.id.rv_Memoss};
        Class<?>[] screens = {DigitalClocksActivity.class, AnalogClockActivity.class, SidebarClockActivity.class,
                TextFontsActivity.class, CustomizeClocks.class, MemoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            ripple(tiles[i]);
            assertEquals(screens[i].getName(), next());
        }
        // 77 is written to the system brightness before the preview opens, and the preview click
        // must copy it into BlockerPreferences.
        Settings.System.putInt(activity.getContentResolver(), "screen_brightness", 77);
        activity.findViewById(R.id.iv_preview).performClick();
        assertEquals(OnLockActivity.class.getName(), next());
        assertEquals(77, BlockerPreferences.getBrightness());
    }

    @Test
    public void drawerOpensAndItsEntriesDoWhatTheAppDoesElsewhere() {
        activity.findViewById(R.id.iv_drawer).performClick();
        for (int frame = 0; frame < 20; frame++) { // the slide moves on each drawn frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
        // The drawer opens from the start edge and is checked only after the frames above have let
        // it slide.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // The same store path is used by both the rate intent and the shared text.
        String store = "details?id=" + activity.getPackageName();
        activity.findViewById(R.id.layoutRate).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://" + store, next());
        activity.findViewById(R.id.layoutShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps a SEND intent in a chooser, and the inner intent's text must contain this
        // package's store page.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/" + store));
        activity.findViewById(R.id.layoutPrivacy).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://policy.example/2020/07/privacy-policy.html", next());
        activity.findViewById(R.id.layoutMore).performClick();
        // The more-apps entry opens SplashHomeActivity inside the app, not an external page.
        assertEquals(SplashHomeActivity.class.getName(), next());
        activity.findViewById(R.id.btn_amold_scrn).performClick();
        assertEquals(OnLockActivity.class.getName(), next());
    }
}
