/*
 * Builds a settings screen from preference headers: the activity loads the headers from XML, shows
 * them beside the settings only on extra-large screens, and opens only fragment classes it names.
 * Each fragment loads its own preference XML and binds chosen keys to one shared listener that
 * turns the stored value into summary text, once at bind time and again on every change. Choosing
 * home inside a fragment starts the activity again.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.bridarex.display.amoled.edge.lighting.R;

import java.util.List;

/**
 * A {@link PreferenceActivity} that presents a set of application settings. On
 * handset devices, settings are presented as a single list. On tablets,
 * settings are split by category, with category headers shown to the left of
 * the list of settings.
 */
public class SettingsActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which runs the AppCompat delegate's onCreate; the bar is
        // null when the theme provides none, hence the check.
        setupActionBar();
    }

    private void setupActionBar() {
        ActionBar actionBar = getAppCompatDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        // Fills the list the framework supplies with the headers from R.xml.pref_headers.
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // The framework asks this before creating a fragment named by a header or an intent; any
        // class name not listed here is refused.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || DataSyncPreferenceFragment.class.getName().equals(fragmentName)
                || NotificationPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public boolean onIsMultiPane() {
        // The two-pane layout of headers plus settings is used only on extra-large screens.
        return isXLargeTablet(this);
    }

    private static boolean isXLargeTablet(Context context) {
        // Masks out the size bits of screenLayout and compares them with the xlarge constant, so
        // small, normal and large screens all give false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * One listener shared by every bound preference; returning true lets the framework store the
     * new value.
     */
    private static Preference.OnPreferenceChangeListener sSummaryUpdateListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // Example: a value that matches the third entry value gives index 2 and the
                // summary getEntries()[2]; a value matching none gives -1 and clears the summary.
                int index = listPreference.findIndexOfValue(stringValue);
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

            } else if (preference instanceof RingtonePreference) {
                // An empty ringtone URI stands for silent and shows the pref_ringtone_silent text.
                if (TextUtils.isEmpty(stringValue)) {
                    preference.setSummary(R.string.pref_ringtone_silent);

                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValue));

                    // RingtoneManager returns null when the URI can't be resolved, so the summary
                    // is cleared rather than showing the raw URI.
                    if (ringtone == null) {
                        preference.setSummary(null);
                    } else {
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }

            } else {
                // Any other preference, such as a text field, shows the stored string as it is.
                preference.setSummary(stringValue);
            }

            return true;
        }
    };

    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML has to be loaded before findPreference can find the keys bound below.
            addPreferencesFromResource(R.xml.pref_general);
            // Lets this fragment receive the home item in onOptionsItemSelected.
            setHasOptionsMenu(true);

            bindPreferenceSummaryToValue(findPreference("example_text"));
            bindPreferenceSummaryToValue(findPreference("example_list"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Starts a new SettingsActivity and returns true so the item counts as handled.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Attaches the summary listener to the preference and updates the summary
     * immediately with the currently stored value.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        // The listener is attached first and then called by hand with the current stored value, so
        // the summary is correct before the user changes anything; an unset key reads as "".
        preference.setOnPreferenceChangeListener(sSummaryUpdateListener);
        sSummaryUpdateListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));

        // These branches only write log lines; they change nothing.
        if (preference.getKey().equals("example_list")) {
            Log.e("---vvh---","bindPreferenceSummaryToValue example_list: ");
        }
        else if (preference.getKey().equals("example_text")) {
            Log.e("---vvh---","bindPreferenceSummaryToValue example_text: ");
        }
    }

    public static class NotificationPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_notification);
            setHasOptionsMenu(true);
            // The ringtone key must exist in pref_notification, since bindPreferenceSummaryToValue
            // uses the preference without a null check.
            bindPreferenceSummaryToValue(findPreference("notifications_new_message_ringtone"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    public static class DataSyncPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_data_sync);
            setHasOptionsMenu(true);
            // The sync_frequency key must exist in pref_data_sync for the same reason; as a
            // ListPreference its summary shows the matching entry.
            bindPreferenceSummaryToValue(findPreference("sync_frequency"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
