/*
 * Keeps MyApplication's shared interstitial reloading for FirstActivity. On an error, or a
 * dismissal while the ad is not loaded, it detaches itself and clears the field. It then requests
 * a new load and attaches a fresh FirstAdReloadListener to the instance that loadInterstitialAd
 * leaves in interstitialAd, so the cycle continues. The other callbacks do nothing.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;

final class FirstAdReloadListener
  implements InterstitialAdListener
{
  /**
   * Only passed on to the next listener; no callback uses it directly.
   */
  final FirstActivity activity;
  
  FirstAdReloadListener(FirstActivity firstActivity) {
    activity = firstActivity;
  }
  
  public final void onAdClicked(Ad ad) {}
  
  public final void onAdLoaded(Ad ad) {}
  
  public final void onError(Ad ad, com.facebook.ads.AdError error) {
    if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
      MyApplication.getInstance().interstitialAd.setAdListener(null);
      MyApplication.getInstance().interstitialAd = null;
      MyApplication.getInstance().loadInterstitialAd();
      MyApplication.getInstance().interstitialAd.setAdListener(new FirstAdReloadListener(activity));
    }
  }
  
  public final void onInterstitialDismissed(Ad ad) {
    if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
      MyApplication.getInstance().interstitialAd.setAdListener(null);
      MyApplication.getInstance().interstitialAd = null;
      MyApplication.getInstance().loadInterstitialAd();
      MyApplication.getInstance().interstitialAd.setAdListener(new FirstAdReloadListener(activity));
    }
  }
  
  public final void onInterstitialDisplayed(Ad ad) {}
  
  public final void onLoggingImpression(Ad ad) {}
}
