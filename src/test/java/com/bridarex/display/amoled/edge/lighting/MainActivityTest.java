/*
 * Checks that MainActivity's two buttons each start a different activity: btn_amoled starts
 * FirstActivity and btn_edge starts LightingActivity. getNextStartedActivity removes each Intent
 * as it reads it, so the second check sees only the second start.
 */
package com.bridarex.display.amoled.edge.lighting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.FirstActivity;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity.LightingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenAmoledDisplayAndEdgeLighting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_amoled).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_edge).performClick();
        assertEquals(LightingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
