/*
 * Shows the device's launcher apps as a selectable list and keeps a running count of selected apps
 * in the toolbar title. onCreate starts Unity ads, reads the selected count from PackageDatabase
 * and starts LoadAppsTask. That task fills appList, either from a launcher query written into the
 * database or from the database itself, then builds the adapter. The adapter's toggle listener
 * moves the count up or down. The refresh menu item wipes the table and reruns the load, and back
 * navigation returns the count to the caller under the "Count" extra.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.adapter.PackageListAdapter;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.database.PackageDatabase;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.model.PackageInfo;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplistActivity extends AppCompatActivity
{
  /**
   * Static and shared by the title, the toggle listener and the result intent, so every change to
   * it must be followed by updateTitle to keep the toolbar in step.
   */
  public static int appCount;

  Context context;

  ProgressBar progressBar;

  RecyclerView recyclerView;

  PackageListAdapter adapter;

  ArrayList<PackageInfo> appList = new ArrayList<PackageInfo>();

  PackageManager packageManager;

  PackageDatabase dbHelper;

  AppPreferences settings;

  Toolbar toolbar;

  /**
   * Up navigation goes through onBackPressed, so it also returns the Count result and may show an
   * interstitial first.
   */
  public final boolean onSupportNavigateUp()
  {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  /**
   * Builds the title from appCount, e.g. a count of 5 gives "Apps List (5)".
   */
  final void updateTitle() {
    toolbar.setTitle("Apps List (" + appCount + ")");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notification);

    // The app id and test mode come from MyApplication, and every listener callback is left empty.
    UnityAds.initialize (ApplistActivity.this, MyApplication.appId, MyApplication.unityTestMode);
    UnityAds.setListener (new IUnityAdsListener ()
    {
      @Override
      public final void onUnityAdsError (final UnityAds.UnityAdsError error, final String message) {
      }

      @Override
      public final void onUnityAdsFinish (final String placementId, final UnityAds.FinishState result) {
      }

      @Override
      public final void onUnityAdsReady (final String placementId) {
      }

      @Override
      public final void onUnityAdsStart (final String placementId) {
      }
    });

    // If Unity is already initialized, the placement is loaded and shown after a 100 ms delay if
    // it is ready by then; otherwise the delayed run only loads it.
    if (UnityAds.isInitialized ()) {
      UnityAds.load (MyApplication.adType);
      new Handler ().postDelayed (new Runnable ()
      {
        @Override
        public final void run () {
          if (UnityAds.isReady (MyApplication.adType)) {
            UnityAds.show (ApplistActivity.this, MyApplication.adType);
          }
        }
      }, 100);
    }
    else {
      new Handler ().postDelayed (new Runnable ()
      {
        @Override
        public final void run () {
          UnityAds.load (MyApplication.adType);
        }
      }, 100);
    }

    // A second, immediate attempt that shows the placement right away if it is already ready.
    UnityAds.load (MyApplication.adType);
    if (UnityAds.isReady (MyApplication.adType)) {
      UnityAds.show (ApplistActivity.this, MyApplication.adType);
    }

    context = this;
    settings = new AppPreferences (this.context);
    dbHelper = new PackageDatabase (this);
    packageManager = context.getPackageManager();


    // appCount is static and starts from the database's selected count. After that, the adapter's
    // toggle listener moves it by one per toggle, e.g. 3 becomes 4 when one more app is selected.
    appCount = dbHelper.countSelected();

    toolbar = findViewById (R.id.toolbar);
    updateTitle();
    setSupportActionBar (toolbar);
    getSupportActionBar ().setDisplayHomeAsUpEnabled (true);

    recyclerView = findViewById (R.id.notificationList);
    progressBar = findViewById (R.id.progressbar);

    recyclerView.setLayoutManager (new LinearLayoutManager (this));
    // Must run after packageManager, settings, dbHelper, recyclerView and progressBar are set,
    // because the task's methods use all of them.
    new LoadAppsTask ().execute ();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.refresh_menu,
        menu);
    return true;
  }


  /**
   * Only the refresh item is handled here; every other id falls through to the default branch and
   * the superclass.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      default:
        return super.onOptionsItemSelected(item);

      case R.id.refresh:
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
        dialog.setTitle(getResources().getString(R.string.hint_for_refresh));
        dialog.setMessage(getResources().getString(R.string.hint_content_refresh));
        // Not cancelable, so the dialog closes only through the OK or cancel button.
        dialog.setCancelable(false);
        dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
            // Reset steps run before the reload: the counter and title go to zero, the in-memory
            // list and the shown adapter (none before the first load ends) are emptied, the reload
            // fills a new list, and the package_list table is wiped. Setting the first-launch flag
            // makes LoadAppsTask rebuild the table from the launcher query instead of reading the
            // emptied table.
            appCount=0;
            updateTitle();
            ApplistActivity.this.appList.clear();
            if (ApplistActivity.this.adapter != null) {
              ApplistActivity.this.adapter.packages.clear();
              ApplistActivity.this.adapter.notifyDataSetChanged();
            }
            ApplistActivity.this.appList = new ArrayList<PackageInfo>();
            dbHelper.getWritableDatabase().execSQL("DELETE FROM package_list");
            settings.setIsFirstLaunch(true);
            new LoadAppsTask().execute();
          }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
          }
        });
        dialog.show();
        return true;
    }
  }

  @Override
  public void onBackPressed () {
    // When showInterstitialAd returns true, setting the result and finishing are deferred to the
    // ad listener's onError or onInterstitialDismissed; otherwise they happen at once. Each path
    // puts appCount under "Count" with RESULT_OK.
    if (MyApplication.getInstance ().showInterstitialAd ()) {

      MyApplication.getInstance ().interstitialAd.setAdListener (new InterstitialAdListener ()
      {
        @Override
        public final void onError (final Ad ad, final AdError adError) {
          Intent intent = new Intent ();
          intent.putExtra ("Count", appCount);
          ApplistActivity.this.setResult (RESULT_OK, intent);
          finish ();
        }

        @Override
        public final void onAdLoaded (final Ad ad) {
          Log.e ("TAG", "--> onAdLoaded");
        }

        @Override
        public final void onAdClicked (final Ad ad) {
          Log.e ("TAG", "--> onAdClicked");
        }

        @Override
        public final void onLoggingImpression (final Ad ad) {
          Log.e ("TAG", "--> onLoggingImpression");
        }

        @Override
        public final void onInterstitialDisplayed (final Ad ad) {
          Log.e ("TAG", "--> onInterstitialDisplayed");
        }

        @Override
        public final void onInterstitialDismissed (final Ad ad) {
          // Starts a new interstitial load before this activity finishes, so a later screen can
          // use the next ad.
          reloadInterstitialAd (ApplistActivity.this);
          Intent intent = new Intent ();
          intent.putExtra ("Count", appCount);
          ApplistActivity.this.setResult (RESULT_OK, intent);
          finish ();
        }
      });
    }
    else {
      Intent intent = new Intent ();
      intent.putExtra ("Count", appCount);
      ApplistActivity.this.setResult (RESULT_OK, intent);
      finish ();
    }
  }

  @Override
  public void onResume () {
    super.onResume ();

    // Requests a fresh interstitial whenever the activity returns to the foreground without one
    // loaded.
    if (!MyApplication.getInstance ().isInterstitialLoaded ()) {
      MyApplication.getInstance ().loadInterstitialAd ();
    }
  }

  /**
   * Acts only when the current interstitial is not loaded. It drops the old listener and
   * reference, asks MyApplication to load a new one, and then attaches a listener to the ad that
   * loadInterstitialAd stored in the field. That listener calls this method again on an error or a
   * dismissal, so loading is retried until an ad is loaded. The activity argument is only passed
   * along to those calls.
   */
  static void reloadInterstitialAd (final ApplistActivity activity) {
    if (!MyApplication.getInstance ().interstitialAd.isAdLoaded ()) {
      MyApplication.getInstance ().interstitialAd.setAdListener (null);
      MyApplication.getInstance ().interstitialAd = null;

      MyApplication.getInstance ().loadInterstitialAd ();

      MyApplication.getInstance ().interstitialAd.setAdListener (new InterstitialAdListener ()
      {
        @Override
        public final void onError (final Ad ad, final AdError adError) {
          reloadInterstitialAd (activity);
        }

        @Override
        public final void onAdLoaded (final Ad ad) {
        }

        @Override
        public final void onAdClicked (final Ad ad) {
        }

        @Override
        public final void onLoggingImpression (final Ad ad) {
        }

        @Override
        public final void onInterstitialDisplayed (final Ad ad) {
        }

        @Override
        public final void onInterstitialDismissed (final Ad ad) {
          reloadInterstitialAd (activity);
        }
      });
    }
  }

  /**
   * Raw AsyncTask: doInBackground runs on a worker thread, while onPreExecute and onPostExecute
   * run on the UI thread before and after it.
   */
  public final class LoadAppsTask extends AsyncTask {

    @Override
    public final void onPreExecute() {
      super.onPreExecute();
      // VISIBLE here and GONE in onPostExecute, so the bar shows only while
      // the list loads.
      ApplistActivity.this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPostExecute(Object result) {
      ApplistActivity.this.progressBar.setVisibility(View.GONE);
      // A new adapter is created on each load from whatever appList holds at that point. The
      // listener changes the static count by exactly one per toggle, e.g. 4 drops to 3 on an
      // unselect.
      ApplistActivity.this.adapter = new PackageListAdapter(ApplistActivity.this.context, ApplistActivity.this.appList, new PackageListAdapter.ToggleListener() {

        public void onSelected() {
          ApplistActivity.appCount=appCount + 1;
          updateTitle();
        }

        public void onUnselected() {
          ApplistActivity.appCount=appCount - 1;
          updateTitle();
        }
      });
      // Replacing the adapter after a refresh swaps out the emptied one that the reset cleared.
      ApplistActivity.this.recyclerView.setAdapter(ApplistActivity.this.adapter);
      super.onPostExecute(result);
    }

    @Override
    public final Object doInBackground(Object[] args) {

      // Matches every activity declaring ACTION_MAIN with CATEGORY_LAUNCHER, i.e. apps that have a
      // launcher entry; flags 0 applies no extra filtering.
      Intent i = new Intent(Intent.ACTION_MAIN,null);
      i.addCategory(Intent.CATEGORY_LAUNCHER);
      List<ResolveInfo> ril = packageManager.queryIntentActivities(i , 0);
      // Sorted by display label, so rows are inserted into the database and shown in label order.
      Collections.sort(ril, new ResolveInfo.DisplayNameComparator(packageManager));

      // On first launch the launcher apps are stored in the database; later they are read back from it
      if (settings.preferences.getBoolean(settings.isFirstLaunchKey, true)) {
        for (ResolveInfo ri : ril) {

          // Leaves this app's own package out of the list.
          if (!(ri.activityInfo.applicationInfo.packageName).equals(context.getPackageName())) {

            // The id of -1 is replaced on the next line by the row id that insertPackage returns,
            // so list items carry their database ids.
            PackageInfo applistInfo = new PackageInfo (-1,ri.loadLabel(packageManager).toString(), ri.activityInfo.applicationInfo.packageName, ri.loadIcon(packageManager), 1);
            applistInfo.id = (int)dbHelper.insertPackage(applistInfo);

            appList.add(applistInfo);
          }
        }
        // Cleared once every row is inserted, so later loads read the stored table instead of
        // querying the launcher again.
        settings.setIsFirstLaunch(false);
      } else appList = dbHelper.getAllPackages();
      return null;
    }
  }
}
