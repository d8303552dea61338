/*
 * Lists the clock styles and saves the one the user picks. onCreate starts Unity Ads and tries to
 * show the MyApplication.adType placement. It then fills the ListView from ClockListAdapter;
 * tapping a row opens a yes/no dialog, and confirming stores the choice in BlockerPreferences.
 * Back shows MyApplication's shared interstitial when it can and closes the screen only after that
 * ad is dismissed or fails. onResume keeps the interstitial loaded, and ClocksAdReloadListener
 * takes over reloading after a dismissal.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.ClockListAdapter;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class ClocksListActivity
  extends AppCompatActivity
{
  ClockListAdapter adapter;
  
  ListView listView;
  BlockerPreferences settings;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_clocks_list);
    UnityAds.initialize(this, MyApplication.appId, MyApplication.unityTestMode);
    // Every callback is empty, so Unity Ads events cause no action on this screen.
    UnityAds.setListener(new IUnityAdsListener() {
      public final void onUnityAdsError(UnityAds.UnityAdsError error, String message) {}
      
      public final void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {}
      
      public final void onUnityAdsReady(String placementId) {}
      
      public final void onUnityAdsStart(String placementId) {}
    });
    
    // When the SDK already reports initialized, the placement is loaded now and a show is tried
    // 100 ms later. Otherwise only a load is scheduled for 100 ms later, with no show attempt.
    if (UnityAds.isInitialized())
    {
      UnityAds.load(MyApplication.adType);
      new Handler().postDelayed(new Runnable() {
        public final void run() {
          if (UnityAds.isReady(MyApplication.adType)) {
            UnityAds.show(ClocksListActivity.this, MyApplication.adType);
          }
        }
      }, 100L);
    }
    else
    {
      new Handler().postDelayed(new Runnable() {
        public final void run() {
          UnityAds.load(MyApplication.adType);
        }
      }, 100L);
    }
    // This runs whatever the branch above did, so a placement that is already ready is shown at
    // once without waiting for the delayed task.
    UnityAds.load(MyApplication.adType);
    if (UnityAds.isReady(MyApplication.adType)) {
      UnityAds.show(this, MyApplication.adType);
    }
    listView = ((ListView)findViewById(R.id.lv_clocks));
    settings = new BlockerPreferences(this);
    adapter = new ClockListAdapter(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      // position is the row's zero-based index in the adapter; for example, confirming on the
      // third row stores 2.
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ClocksListActivity.this);
        builder.setTitle("Confirm selection...");
        builder.setMessage("Are you sure you want select this?");
        // Confirming stores the tapped row's position as the clock style, then closes the list.
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
          public final void onClick(DialogInterface dialog, int which) {
            BlockerPreferences.setClockStyle(position);
            finish();
          }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
          public final void onClick(DialogInterface dialog, int which) {
            // NO only closes the dialog: nothing is stored and the list stays open.
            dialog.cancel();
          }
        });
        builder.show();
      }
    });
  }
  
  /**
   * When showInterstitialAd returns true, the screen is not finished here; the listener set on the
   * shared ad finishes it on error or dismissal. When it returns false, the screen closes at once.
   */
  public void onBackPressed() {
    if (MyApplication.getInstance().showInterstitialAd()) {
      MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener()
      {
        public final void onAdClicked(Ad ad)
        {
          Log.e("TAG", "--> onAdClicked");
        }
        
        public final void onAdLoaded(Ad ad) {
          Log.e("TAG", "--> onAdLoaded");
        }
        
        public final void onError(Ad ad, com.facebook.ads.AdError error) {
          // An ad error closes the screen without starting a reload.
          finish();
        }
        
        public final void onInterstitialDismissed(Ad ad) {
          // Replace a spent interstitial with a freshly loading one
          if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            MyApplication.getInstance().interstitialAd.setAdListener(new ClocksAdReloadListener(ClocksListActivity.this));
          }
          // The screen finishes whether or not a reload was started above.
          finish();
        }
        
        public final void onInterstitialDisplayed(Ad ad) {
          Log.e("TAG", "--> onInterstitialDisplayed");
        }
        
        public final void onLoggingImpression(Ad ad) {
          Log.e("TAG", "--> onLoggingImpression");
        }
      });
    } else {
      finish();
    }
  }
  
  public void onResume() {
    super.onResume();
    // A load is requested only when isInterstitialLoaded reports false, so an ad that is already
    // loaded is kept for the next back press.
    if (!MyApplication.getInstance().isInterstitialLoaded()) {
      MyApplication.getInstance().loadInterstitialAd();
    }
  }
}
