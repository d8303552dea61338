/*
 * Robolectric tests of ApplistActivity, which lists launcher apps and stores each app's status in
 * PackageDatabase. setUp installs two launcher apps and makes AsyncTask bodies run inline, so
 * opening the activity and idling the main looper finishes the load. open, toggle and title drive
 * the activity. The db field reads the same tables the activity writes, so tests check both the
 * screen and the stored rows. The tests cover a first open that fills the table, a later open that
 * reads it, and refresh rebuilding it, including a refresh that comes in while a load is still
 * pending.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.database.PackageDatabase;
import com.bridarex.display.amoled.edge.lighting.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ApplistActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same application context as the activity, so it sees every row the activity
     * inserts or updates.
     */
    PackageDatabase db = new PackageDatabase(app);

    /** Installs an app with a launcher activity. */
    public static void install(Context context, String pkg) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable());
        // The activity's name is the package plus ".Main", for example com.alpha.Main.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        // A MAIN action with the LAUNCHER category makes the package show up in launcher-app
        // queries. A package with no such filter would not be listed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Before
    public void setUp() {
        // Each AsyncTask body runs on the calling thread the moment it is submitted, so the tests
        // need no background thread. onPostExecute is still posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install(app, "com.alpha");
        install(app, "com.beta");
    }

    ApplistActivity open() {
        ApplistActivity activity = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        // Delivers the load results that were posted to the paused main looper. Without this step
        // the adapter stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    View toggle(ApplistActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.notificationList);
        // A RecyclerView that was never measured and laid out has no view holders, and
        // findViewHolderForAdapterPosition would return null. An exact 1080x1920 size makes rows 0
        // and 1 both bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switchClick);
    }

    String title(ApplistActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void firstOpenStoresOtherLauncherAppsAndBackReturnsSelectedCount() {
        ApplistActivity activity = open();
        assertEquals(2, activity.adapter.getItemCount());
        // Two installed launcher apps give two rows, and the first open writes both rows to the
        // table.
        assertEquals(2, db.getAllPackages().size());
        toggle(activity, 0).performClick();
        toggle(activity, 1).performClick();
        // Each click flips a row's status. Rows start at 1, so alpha ends at 0 and beta, clicked
        // twice, is back at 1.
        toggle(activity, 1).performClick();
        assertEquals("Apps List (1)", title(activity));
        assertEquals(0, db.findByPackage("com.alpha").status);
        assertEquals(1, db.findByPackage("com.beta").status);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The -1 default makes a missing "Count" extra fail the check instead of passing.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("Count", -1));
    }

    @Test
    public void laterOpenReadsTableAndRefreshRebuildsIt() {
        // The first activity's click is stored, so the second open shows the stored status instead
        // of a fresh default.
        toggle(open(), 1).performClick();
        ApplistActivity activity = open();
        assertEquals("Apps List (1)", title(activity));
        assertEquals(0, activity.adapter.packages.get(1).status);
        // After refresh the selected count drops to 0, but both rows remain in the table and in
        // the adapter.
        refresh(activity);
        assertEquals("Apps List (0)", title(activity));
        assertEquals(0, db.countSelected());
        assertEquals(2, db.getAllPackages().size());
        assertEquals(2, activity.adapter.getItemCount());
    }

    void refresh(ApplistActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Refresh asks for confirmation first. Only the positive button starts the rebuild, and
        // idling delivers its result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Refresh before the first load ends; then while the list shows, the reload fills a list the shown one does not hold. */
    @Test
    public void refreshWhileLoadingAndWhileShown() {
        List<Runnable> background = new ArrayList<>();
        // Background bodies are collected instead of run, so the test chooses when each load runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ApplistActivity activity = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        // This refresh arrives before the first load has run at all.
        refresh(activity);
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.adapter.getItemCount());
        background.clear();
        refresh(activity);
        background.forEach(Runnable::run);
        // Between the background step and the idle, the shown adapter is empty. The refresh
        // cleared it, and the new rows arrive only through the main-looper step.
        assertEquals(0, activity.adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.adapter.getItemCount());
    }
}
