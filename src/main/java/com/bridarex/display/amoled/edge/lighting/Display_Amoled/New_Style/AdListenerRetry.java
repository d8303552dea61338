/*
 * Keeps the shared interstitial ad held by the application object reloading after it fails or is
 * closed. When either callback finds no loaded ad, it detaches itself, drops the old ad, asks the
 * application for a new load, and attaches a fresh listener of this class carrying the same
 * activity. The other callbacks do nothing.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class AdListenerRetry implements InterstitialAdListener {
        final AnalogClockActivity activity;

        AdListenerRetry(AnalogClockActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                // Detaching first stops the discarded ad from calling this listener again. The
                // lines after it need loadInterstitialAd to have stored a new non-null ad in the
                // field, since it is dereferenced right after being set to null.
                MyApplication.getInstance().interstitialAd.setAdListener(null);
                MyApplication.getInstance().interstitialAd = null;
                MyApplication.getInstance().loadInterstitialAd();
                MyApplication.getInstance().interstitialAd.setAdListener(new AdListenerRetry(activity));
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

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                MyApplication.getInstance().interstitialAd.setAdListener(null);
                MyApplication.getInstance().interstitialAd = null;
                MyApplication.getInstance().loadInterstitialAd();
                MyApplication.getInstance().interstitialAd.setAdListener(new AdListenerRetry(activity));
            }
        }
    }
