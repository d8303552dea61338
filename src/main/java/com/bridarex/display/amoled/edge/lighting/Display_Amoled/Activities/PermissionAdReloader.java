/*
 * Keeps the shared MyApplication.interstitialAd reloaded for the permission screen. Dismissal and
 * error run identical reload steps, and every other callback is empty. The field is shared by
 * every screen, so a replacement made here is the ad the other screens see next. The activity
 * reference only passes from each listener to the next.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener for replacement interstitials. After dismissal or an error it drops the spent ad,
 * requests another and attaches a fresh copy of itself. It never finishes the activity.
 */
final class PermissionAdReloader implements InterstitialAdListener {
    final PermissionActivity activity;

    PermissionAdReloader(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        // Reload only when the shared ad is not ready. An ad that is already loaded is kept for
        // the next show.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            // The old ad is unhooked before the field is dropped, so it cannot reach this listener
            // again.
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            // Relies on loadInterstitialAd assigning a new interstitialAd, because the field was
            // set to null just above.
            MyApplication.getInstance().interstitialAd.setAdListener(new PermissionAdReloader(activity));
        }
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        // Mirrors the dismissal path, so each failed load is followed at once by another request.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            MyApplication.getInstance().interstitialAd.setAdListener(new PermissionAdReloader(activity));
        }

    }

    @Override
    public final void onAdLoaded(Ad ad) {

    }

    @Override
    public final void onAdClicked(Ad ad) {

    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }
}
