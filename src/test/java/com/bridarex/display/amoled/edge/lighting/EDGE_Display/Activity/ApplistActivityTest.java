package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.c.PackageDatabase;
import com.bridarex.display.amoled.edge.lighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ApplistActivityTest {
    Application app = ApplicationProvider.getApplicationContext();
    PackageDatabase db = new PackageDatabase(app);

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String name : new String[]{"alpha", "beta"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com." + name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
            ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    ApplistActivity open() {
        ApplistActivity activity = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    View toggle(ApplistActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.notificationList);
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
        assertEquals("com.alpha", db.getAllPackages().get(0).packageName);
        assertEquals(2, db.getAllPackages().size());
        toggle(activity, 0).performClick();
        toggle(activity, 1).performClick();
        toggle(activity, 1).performClick();
        assertEquals("Apps List (1)", title(activity));
        assertEquals(0, db.findByPackage("com.alpha").enabled);
        assertEquals(1, db.findByPackage("com.beta").enabled);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("Count", -1));
    }

    @Test
    public void laterOpenReadsTableAndRefreshRebuildsIt() {
        toggle(open(), 1).performClick();
        ApplistActivity activity = open();
        assertEquals("Apps List (1)", title(activity));
        assertEquals(2, db.getAllPackages().size());
        assertEquals(0, activity.adapter.packages.get(1).enabled);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Apps List (0)", title(activity));
        assertEquals(0, db.countDisabled());
        assertEquals(2, db.getAllPackages().size());
        assertEquals(2, activity.adapter.getItemCount());
    }
}
