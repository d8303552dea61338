/*
 * Tests of SettingsActivity, a PreferenceActivity with headers and an AppCompat action bar.
 * summary opens the activity straight on one page through EXTRA_SHOW_FRAGMENT and returns the
 * summary shown for one key. The tests check the header list and that stored values appear as
 * readable summaries.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.preference.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    String summary(Class<?> page, String key) {
        Intent intent = new Intent(app, SettingsActivity.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, page.getName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The page named in the Intent is the only fragment added, so it sits at index 0.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
        // String.valueOf turns a null summary into "null", so a missing summary fails the equality
        // check instead of throwing.
        return String.valueOf(fragment.findPreference(key).getSummary());
    }

    @Test
    public void showsHeadersWithActionBar() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Three headers, one for each page tested below.
        assertEquals(3, activity.getListAdapter().getCount());
        assertTrue(activity.getAppCompatDelegate().getSupportActionBar().isShowing());
    }

    @Test
    public void pagesShowStoredValuesAsSummaries() {
        // Written before any page opens, so each page binds these stored values when it is
        // created.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("example_text", "Ann").putString("example_list", "-1").putString("sync_frequency", "60").apply();
        assertEquals("Ann", summary(SettingsActivity.GeneralPreferenceFragment.class, "example_text"));
        // The stored list value "-1" is shown as its entry label, and "60" is shown as "1 hour".
        assertEquals("Never", summary(SettingsActivity.GeneralPreferenceFragment.class, "example_list"));
        assertEquals("1 hour", summary(SettingsActivity.DataSyncPreferenceFragment.class, "sync_frequency"));
        // No ringtone value was stored, so its summary reads "Silent".
        assertEquals("Silent", summary(SettingsActivity.NotificationPreferenceFragment.class, "notifications_new_message_ringtone"));
    }
}
