/*
 * Interstitial listener for MemoActivity's ad chain. On a dismissal or error that finds no loaded
 * ad, it replaces MyApplication's interstitialAd with a new instance and attaches another
 * MemoAdReloader, so each replacement carries the same behaviour. The other callbacks are no-ops.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

// Reloads the interstitial whenever it is dismissed or fails without a loaded ad.
final class MemoAdReloader implements InterstitialAdListener {
    /**
     * Only handed to the next reloader when a replacement instance is created.
     */
    final MemoActivity activity;

    MemoAdReloader(MemoActivity memoActivity) {
        activity = memoActivity;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Because the field is set to null first, loadInterstitialAd() must store a fresh instance
        // before setAdListener runs on the next line.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            MyApplication.getInstance().interstitialAd.setAdListener(
                    new MemoAdReloader(
                            activity));
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Same replacement as on dismissal; a still-loaded ad keeps this listener unchanged.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            MyApplication.getInstance().interstitialAd.setAdListener(
                    new MemoAdReloader(
                            activity));
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
