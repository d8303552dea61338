/*
 * Interstitial listener for Luko_PermissionActivity. When the shared ad is dismissed or fails and
 * nothing is loaded, it replaces MyApplication's interstitialAd with a new instance and gives it a
 * fresh LukoAdReloader, so reloading repeats after each such callback. The remaining callbacks are
 * empty.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

// Reloads the interstitial whenever it is dismissed or fails without a loaded ad.
final class LukoAdReloader implements InterstitialAdListener {
    /**
     * Only passed on to each replacement reloader; no callback uses it for anything else.
     */
    final Luko_PermissionActivity activity;

    LukoAdReloader(Luko_PermissionActivity permissionActivity) {
        activity = permissionActivity;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // loadInterstitialAd() has to put a new instance into the field it just cleared, because
        // setAdListener is called on it straight away.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            MyApplication.getInstance().interstitialAd.setAdListener(
                    new LukoAdReloader(
                            activity));
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Handled exactly like a dismissal. If an ad is still loaded, nothing changes.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            MyApplication.getInstance().interstitialAd.setAdListener(
                    new LukoAdReloader(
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
