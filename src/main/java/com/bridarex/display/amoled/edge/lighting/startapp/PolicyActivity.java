/*
 * Start screen with four buttons: open the main SplashActivity, open the privacy policy page, rate
 * the app in the store, and share a store link. On creation it also initializes Unity Ads and
 * tries to show a placement, and it loads a Facebook banner and a Facebook native ad. The native
 * ad is built into the layout only once it loads. Back presses go through the interstitial held by
 * MyApplication, whose listener finishes this screen. The banner and native ad are destroyed in
 * onDestroy.
 */
package com.bridarex.display.amoled.edge.lighting.startapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class PolicyActivity extends AppCompatActivity {

    private AdView bannerAd;
    /**
     * adLayout and nativeAdView are assigned only in bindNativeAd, so they stay null until the
     * native ad has loaded.
     */
    NativeAdLayout adLayout;
    NativeAd nativeAd;
    Button startButton, policyButton, rateButton,shareButton;
    LinearLayout nativeAdView;
    /**
     * The banner and the native ad are released here. They are null only if onCreate ended before
     * creating them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null){
            bannerAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_policy);

        // App id, test mode and placement id all come from static fields on MyApplication; the
        // listener set next ignores every callback.
        UnityAds.initialize(this, MyApplication.appId, MyApplication.unityTestMode);
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String zoneId) {

            }

            @Override
            public void onUnityAdsStart(String zoneId) {

            }

            @Override
            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

            }
        });
        // If the SDK already reports initialized, the placement is loaded and shown after 100 ms
        // if ready by then; otherwise only a load is retried after 100 ms.
        if (UnityAds.isInitialized()) {
            UnityAds.load(MyApplication.adType);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady(MyApplication.adType)) {
                        UnityAds.show(PolicyActivity.this, MyApplication.adType);
                    }
                }
            }, 100);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    UnityAds.load(MyApplication.adType);
                }
            }, 100);

        }
        // This load and show check runs whichever branch was taken above, showing the placement at
        // once if it is already ready.
        UnityAds.load(MyApplication.adType);
        if (UnityAds.isReady(MyApplication.adType)) {
            UnityAds.show(this, MyApplication.adType);
        }

        // The banner's placement id is read from string resources; it is added to banner_container
        // before loadAd, so it fills that slot when the ad arrives.
        bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);
        // Request an ad
        bannerAd.loadAd();

        startButton = (Button) findViewById(R.id.start);
        policyButton = (Button) findViewById(R.id.policy);
        rateButton = (Button) findViewById(R.id.rate);
        shareButton = (Button) findViewById(R.id.share);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Targets the SplashActivity in the Display_Amoled.Activities package, not the one
                // in this package; this screen is not finished, so back returns here.
                startActivity(new Intent(PolicyActivity.this,
                        com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.SplashActivity.class));

            }
        });
        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // ActivityNotFoundException is thrown when no app on the device can open a web
                    // link; it is reported with a long toast.
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/2020/07/privacy-policy.html"));
                    startActivity(browse);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(PolicyActivity.this, "No application can handle this request."
                            + " Please install a webbrowser", Toast.LENGTH_LONG).show();
                    exception.printStackTrace();
                }

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The market scheme is handled by an installed store app; when none exists,
                    // the same page is opened through its web address instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Builds a plain text share whose subject is the app name and whose body ends
                    // with the store link for this package. Any exception is discarded, so a
                    // failed share does nothing visible.
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                    String subject = "Download this amazing " + getString(R.string.app_name) + " from Playstore, Please search in playstore or click below to download.\n\n";
                    String body = subject + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    sendIntent.putExtra("android.intent.extra.TEXT", body);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }

            }
        });

        // The native ad id comes from string resources. Load errors are ignored, so
        // native_ad_container stays empty when no ad arrives.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Binds only when the callback's ad is the instance held in the field.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                bindNativeAd(PolicyActivity.this, nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        // load the ad
        nativeAd.loadAd();
    }
    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, finishing is left to the listener set on the
        // shared interstitial, called on error or dismissal. Otherwise the screen finishes at
        // once. The listener is attached after the show call returns.
        if (MyApplication.getInstance().showInterstitialAd()) {
            InterstitialAdListener listener = new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // A replacement interstitial is requested before finishing, so the next screen
                    // that shows one can find it loaded.
                    reloadInterstitial(PolicyActivity.this);
                    finish();
                }
            };

            MyApplication.getInstance().interstitialAd.setAdListener(listener);
        } else {
            finish();
        }

    }
    /**
     * Static and given the activity explicitly. unregisterView clears any earlier registration
     * first. The ad view is then inflated into native_ad_container, the options view is swapped
     * into ad_choices_container at index 0, and the text fields are filled from the ad. Finally
     * the title and call-to-action button are registered as clickable, along with the media and
     * icon views.
     */
    private static void bindNativeAd(PolicyActivity activity, NativeAd nativeAd) {
        // Unbind any previous ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container
        activity.adLayout = activity.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        activity.nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, activity.adLayout, false);
        activity.adLayout.addView(activity.nativeAdView);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, activity.adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = activity.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = activity.nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = activity.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = activity.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) activity.nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(activity.nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
    /**
     * Runs only when the shared interstitial is not loaded. It detaches the old instance's
     * listener, drops it, asks MyApplication for a new one and attaches a listener that calls this
     * method again on error or dismissal. A failing load is therefore retried at once, with no
     * delay, until one succeeds.
     */
    static void reloadInterstitial(PolicyActivity activity) {
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            InterstitialAdListener listener = new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitial(activity);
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
                    reloadInterstitial(activity);
                }
            };

            // Detaching first keeps the discarded instance from calling back into this code.
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            // This relies on loadInterstitialAd having assigned a new interstitialAd, since the
            // field was nulled just above.
            MyApplication.getInstance().interstitialAd.setAdListener(listener);
        }


    }

    /**
     * Preloading on each resume gives the back press an interstitial to show when the load
     * finishes in time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }
}
