/*
 * Keeps the app-wide interstitial ad ready after it fails or is closed. When the shared ad is not
 * loaded, the listener detaches itself, drops the ad, asks MyApplication for a new one and
 * attaches a fresh copy of itself, so every replacement ad carries the same reload behaviour. The
 * other callbacks do nothing.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class AdDismissListener implements InterstitialAdListener {
    /**
     * Only handed on to each replacement listener; no callback reads it otherwise.
     */
    final TextFontsActivity activity;

    AdDismissListener(TextFontsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A loaded ad is left alone and keeps its current listener.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            // The line after this dereferences interstitialAd again, so loadInterstitialAd must
            // assign a new ad before returning.
            MyApplication.getInstance().loadInterstitialAd();

            MyApplication.getInstance().interstitialAd.setAdListener(new AdDismissListener(activity));
        }

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();

            MyApplication.getInstance().interstitialAd.setAdListener(new AdDismissListener(activity));
        }
    }

}
