/*
 * Keeps one application-wide instance, set in onCreate; getInstance returns null until the
 * application is created. loadInterstitialAd always replaces the shared field with a new ad and
 * starts loading it. The reloader listeners depend on that replacement happening before the method
 * returns.
 */
package com.bridarex.display.amoled.edge.lighting;

import android.app.Application;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;

/**
 * Holds the Unity Ads settings and the interstitial shared by every screen, and starts Firebase.
 */
public class MyApplication extends Application {
    // Unity game id, test mode and placement id.
    public static String appId = "game";
    public static boolean unityTestMode = false;
    public static String adType = "video";

    private static MyApplication instance;

    public InterstitialAd interstitialAd;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }

    public void loadInterstitialAd() {
        // The new ad replaces any previous one without detaching its listener; callers that drop
        // an old ad detach it themselves.
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));
        interstitialAd.loadAd();
    }

    public boolean isInterstitialLoaded() {
        // Null-safe check: it returns false before the first load and while the field is cleared.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    public boolean showInterstitialAd() {
        // Shows the ad only when it is loaded, and the return value tells the caller whether it
        // did, so the caller can carry on when it is false.
        if (isInterstitialLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }
}
