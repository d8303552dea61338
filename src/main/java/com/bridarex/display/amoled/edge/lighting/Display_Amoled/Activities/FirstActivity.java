/*
 * Drives the app's main screen. It shows a full-screen layout with a banner ad and a navigation
 * drawer with lock preview, rate, share, more apps and privacy entries. Ripple buttons open the
 * clock, font, settings and memo screens, and an image button plus a switch toggle OverlayService.
 * Each onCreate also restarts that service and stores it as enabled in BlockerPreferences, so the
 * toggle opens in the on state; later taps flip the stored flag. Back and resume use
 * MyApplication's shared interstitial, and FirstAdReloadListener reloads it after a dismissal.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.AnalogClockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.DigitalClocksActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.SidebarClockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.OverlayService;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.bridarex.display.amoled.edge.lighting.startapp.SplashHomeActivity;
import com.andexert.library.RippleView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class FirstActivity
  extends Activity
  implements Animation.AnimationListener
{
  /**
   * Created in onCreate and destroyed in onDestroy; the null check there covers a destroy that
   * happens before the banner was built.
   */
  private AdView adView;
  ImageView analogImage;
  ImageView digitalImage;
  ImageView drawerButton;
  ImageView edgeImage;
  ImageView previewImage;
  /**
   * Last system brightness read by PreviewLayout. If a read fails, the previous value is kept, and
   * it starts at 0.
   */
  private int brightness;
  private NavigationView navigationView;
  
  /**
   * serviceButton and serviceSwitch both show the overlay service state and are always updated
   * together by the toggle code.
   */
  ImageView serviceButton;
  
  Switch serviceSwitch;
  BlockerPreferences settings;
  
  protected void onDestroy() {
    super.onDestroy();
    if (adView != null) {
      adView.destroy();
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_first);
    // Same Unity Ads sequence as ClocksListActivity.onCreate: an empty listener, a load with a
    // show attempt 100 ms later (or only a delayed load when not initialized), then a load with an
    // immediate show attempt.
    UnityAds.initialize(this, MyApplication.appId, MyApplication.unityTestMode);
    UnityAds.setListener(new IUnityAdsListener()
    {
      public final void onUnityAdsError(UnityAds.UnityAdsError error, String message) {}
      
      public final void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {}
      
      public final void onUnityAdsReady(String placementId) {}
      
      public final void onUnityAdsStart(String placementId) {}
    });
    
    if (UnityAds.isInitialized())
    {
      UnityAds.load(MyApplication.adType);
      new Handler().postDelayed(new Runnable()
      {
        public final void run() {
          if (UnityAds.isReady(MyApplication.adType)) {
            UnityAds.show(FirstActivity.this, MyApplication.adType);
          }
        }
      }, 100L);
    }
    else
    {
      new Handler().postDelayed(new Runnable()
      {
        public final void run() {
          UnityAds.load(MyApplication.adType);
        }
      }, 100L);
    }
    UnityAds.load(MyApplication.adType);
    if (UnityAds.isReady(MyApplication.adType)) {
      UnityAds.show(this, MyApplication.adType);
    }
    
    // The banner uses the unit id from the string resource at the 50 dp height, is attached to
    // banner_container and only then loaded.
    adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
    ((LinearLayout)findViewById(R.id.banner_container)).addView(adView);
    adView.loadAd();
    
    previewImage = ((ImageView)findViewById(R.id.iv_preview));
    drawerButton = ((ImageView)findViewById(R.id.iv_drawer));
    serviceSwitch = ((Switch)findViewById(R.id.swh_service));
    navigationView = ((NavigationView)findViewById(R.id.nav_view));
    // Inflated with navigationView as parent only for layout params (attach flag false), then
    // added by hand on the next line.
    View drawerContent = LayoutInflater.from(this).inflate(R.layout.drawer_layout, navigationView, false);
    navigationView.addView(drawerContent);
    // Alpha 0 makes the navigation view's own background fully transparent, so only the inflated
    // drawer content shows.
    navigationView.getBackground().setAlpha(0);
    drawerContent.findViewById(R.id.btn_amold_scrn).setOnClickListener(new android.view.View.OnClickListener()
    {
      public final void onClick(View view) {
        PreviewLayout(view);
      }
    });
    drawerContent.findViewById(R.id.layoutRate).setOnClickListener(new android.view.View.OnClickListener()
    {
      public final void onClick(View view) {
        // As PolicyActivity's rate button: the store app first, else the web store page.
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
      }
    });
    drawerContent.findViewById(R.id.layoutShare).setOnClickListener(new android.view.View.OnClickListener()
    {
      public final void onClick(View view) {
        // As PolicyActivity's share button; a failed share leaves the screen unchanged.
        try {
          Intent sendIntent = new Intent("android.intent.action.SEND");
          sendIntent.setType("text/plain");
          sendIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
          // Despite its name, subject holds the message body; the TEXT extra is that body followed
          // by the store page address built from getPackageName().
          String subject = "Download this amazing " + getString(R.string.app_name) + " from Playstore, Please search in playstore or click below to download.\n\n";
          sendIntent.putExtra("android.intent.extra.TEXT", subject + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
          startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }
      }
    });
    drawerContent.findViewById(R.id.layoutMore).setOnClickListener(new android.view.View.OnClickListener()
    {
      public final void onClick(View view) {
        // This screen is not finished, so back from SplashHomeActivity returns here.
        startActivity(new Intent(FirstActivity.this, SplashHomeActivity.class));
      }
    });
    drawerContent.findViewById(R.id.layoutPrivacy).setOnClickListener(new android.view.View.OnClickListener()
    {
      public final void onClick(View view) {
        // As PolicyActivity's policy button.
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/2020/07/privacy-policy.html")));
        } catch (ActivityNotFoundException exception) {
          Toast.makeText(FirstActivity.this, "No application can handle this request."
                  + " Please install a webbrowser", Toast.LENGTH_LONG).show();
        }
      }
    });
    ((RippleView)findViewById(R.id.rv_Digital)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
    {
      // Each action runs when its ripple completes, not on touch. The button ids and method names
      // differ: rv_Digital calls ClockStyle, rv_Analog calls TextFont, rv_Edge calls
      // ClockStyleNew, rv_TextAndFont calls TextAndFont, rv_Setting calls CustomizeSetting and
      // rv_Memoss calls MemoText.
      public final void onComplete(RippleView rippleView) {
        ClockStyle(rippleView);
      }
    });
    ((RippleView)findViewById(R.id.rv_Analog)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
    {
      public final void onComplete(RippleView rippleView) {
        TextFont(rippleView);
      }
    });
    ((RippleView)findViewById(R.id.rv_Edge)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
    {
      public final void onComplete(RippleView rippleView) {
        ClockStyleNew(rippleView);
      }
    });
    ((RippleView)findViewById(R.id.rv_TextAndFont)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
    {
      public final void onComplete(RippleView rippleView) {
        TextAndFont(rippleView);
      }
    });
    ((RippleView)findViewById(R.id.rv_Setting)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
    {
      public final void onComplete(RippleView rippleView) {
        CustomizeSetting(rippleView);
      }
    });
    ((RippleView)findViewById(R.id.rv_Memoss)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
    {
      public final void onComplete(RippleView rippleView) {
        MemoText(rippleView);
      }
    });
    settings = new BlockerPreferences(this);
    serviceButton = ((ImageView)findViewById(R.id.btn_Firstservice));
    // The image button and the switch share one toggle. If isServiceEnabled is true, the service is
    // stopped. Otherwise the service is started, both controls are set on, and true is stored.
    serviceButton.setOnClickListener(new android.view.View.OnClickListener()
    {
      public final void onClick(View view) {
        if (BlockerPreferences.isServiceEnabled()) {
          turnOffService();
        } else {
          startService(new Intent(FirstActivity.this, OverlayService.class));
          serviceSwitch.setChecked(true);
          serviceButton.setImageResource(R.drawable.swh_on_first);
          BlockerPreferences.setServiceEnabled(Boolean.valueOf(true));
        }
      }
    });
    // Same body as the image button's handler above; a change to the toggle must be made in both.
    serviceSwitch.setOnClickListener(new android.view.View.OnClickListener()
    {
      // A Switch flips its own checked state before onClick runs; the branch below then sets it to
      // match the stored flag's outcome.
      public final void onClick(View view) {
        if (BlockerPreferences.isServiceEnabled()) {
          turnOffService();
        } else {
          startService(new Intent(FirstActivity.this, OverlayService.class));
          serviceSwitch.setChecked(true);
          serviceButton.setImageResource(R.drawable.swh_on_first);
          BlockerPreferences.setServiceEnabled(Boolean.valueOf(true));
        }
      }
    });
    // Declared final so the anonymous click listener below can capture it.
    final DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    drawerButton.setOnClickListener(new android.view.View.OnClickListener() {
      public final void onClick(View view) {
        // GravityCompat.START opens the drawer on the layout's start side, which is the left in
        // left-to-right locales.
        drawerLayout.openDrawer(GravityCompat.START);
      }
    });
    // Stopping and then starting restarts OverlayService if it was running, and the flag is set to
    // true whatever it held before.
    Intent intent = new Intent(this, OverlayService.class);
    stopService(intent);
    startService(intent);
    BlockerPreferences.setServiceEnabled(Boolean.valueOf(true));
    // The switch and the image show the flag as stored just above.
    serviceSwitch.setChecked(BlockerPreferences.isServiceEnabled());
    serviceButton.setImageResource(BlockerPreferences.isServiceEnabled() ? R.drawable.swh_on_first : R.drawable.swh_close_first);
    // setCallActive is reset to false on every launch of this screen.
    BlockerPreferences.setCallActive(false);
    analogImage = ((ImageView)findViewById(R.id.iv_Analog));
    digitalImage = ((ImageView)findViewById(R.id.iv_Digital));
    edgeImage = ((ImageView)findViewById(R.id.iv_Edge));
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Returning true lets the inflated main menu be shown.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }
  
  public boolean onOptionsItemSelected(MenuItem item) {
    // action_settings is consumed with no further action; any other item goes to the default
    // handling.
    if (item.getItemId() == R.id.action_settings) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  public void TextFont(View view) {
    // Opens AnalogClockActivity; it is reached from the rv_Analog ripple.
    startActivity(new Intent(this, AnalogClockActivity.class));
  }
  
  public void ClockStyle(View view) {
    // Opens DigitalClocksActivity; it is reached from the rv_Digital ripple.
    startActivity(new Intent(this, DigitalClocksActivity.class));
  }
  
  public void ClockStyleNew(View view) {
    // Opens SidebarClockActivity; it is reached from the rv_Edge ripple.
    startActivity(new Intent(this, SidebarClockActivity.class));
  }
  
  public void MemoText(View view) {
    startActivity(new Intent(this, MemoActivity.class));
  }
  
  public void CustomizeSetting(View view) {
    startActivity(new Intent(this, CustomizeClocks.class));
  }
  
  public void TextAndFont(View view) {
    startActivity(new Intent(this, TextFontsActivity.class));
  }
  
  /**
   * Undoes the enable path in the toggle handlers: the image and switch show off, the service is
   * stopped and false is stored. Both handlers call it only when the stored flag is true.
   */
  public final void turnOffService() {
    serviceButton.setImageResource(R.drawable.swh_close_first);
    serviceSwitch.setChecked(false);
    stopService(new Intent(this, OverlayService.class));
    BlockerPreferences.setServiceEnabled(Boolean.valueOf(false));
  }
  
  /**
   * Reached from the drawer's btn_amold_scrn entry. It reads the system brightness into the field,
   * logs it, stores it through BlockerPreferences, then opens OnLockActivity.
   */
  public void PreviewLayout(View view) {

    try
    {
      brightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
    } catch (Settings.SettingNotFoundException e) {
      Log.e("Error", "Cannot access system brightness");
      e.printStackTrace();
    }
    // The logged text is a space followed by the number; for example, brightness 128 logs " 128".
    StringBuilder message = new StringBuilder();
    message.append(" ");
    message.append(brightness);
    Log.e("onReceive", message.toString());
    BlockerPreferences.setBrightness(brightness);
    startActivity(new Intent(this, OnLockActivity.class));
    
  }
  

  public void onBackPressed() {
    // Same flow as ClocksListActivity.onBackPressed: show the shared interstitial and finish on
    // its error or dismissal, or finish at once when it is not shown. Here the reload listener is
    // FirstAdReloadListener.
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
            MyApplication.getInstance().interstitialAd.setAdListener(new FirstAdReloadListener(FirstActivity.this));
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
  
  protected void onResume() {
    super.onResume();
    // A load is requested only when isInterstitialLoaded reports false, so an ad that is already
    // loaded is kept for the next back press.
    if (!MyApplication.getInstance().isInterstitialLoaded()) {
      MyApplication.getInstance().loadInterstitialAd();
    }
  }
  
  /**
   * All three animation callbacks are empty, so animation events cause no action here.
   */
  public void onAnimationEnd(Animation animation) {}
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
