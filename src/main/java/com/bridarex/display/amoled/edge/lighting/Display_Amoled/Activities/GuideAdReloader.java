/*
 * Interstitial listener for GuideActivity's ad chain. Whenever a dismissal or error finds no
 * loaded ad, it swaps MyApplication's interstitialAd for a new instance and attaches a new
 * GuideAdReloader to it, so the chain keeps going as long as those callbacks arrive. The other
 * callbacks do nothing.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

// Reloads the interstitial whenever it is dismissed or fails without a loaded ad.
final class GuideAdReloader implements InterstitialAdListener {
    /**
     * Used only to build the next reloader in the chain.
     */
    final GuideActivity activity;

    GuideAdReloader(GuideActivity guideActivity) {
        activity = guideActivity;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The field is nulled and reloaded before the next line calls setAdListener on it, so
        // loadInterstitialAd() must leave a non-null instance there.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            MyApplication.getInstance().interstitialAd.setAdListener(
                    new GuideAdReloader(
                            activity));
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Same swap as on dismissal. An error while an ad is still loaded leaves the instance and
        // this listener in place.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            MyApplication.getInstance().interstitialAd.setAdListener(
                    new GuideAdReloader(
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
