/*
 * A launch screen. It shows a Unity ad on start and reads a list of promoted apps from the
 * Firebase node "data_mbcp" into two static lists. Those apps fill a three-column grid under a
 * Facebook banner. The start button leads to PolicyActivity, either behind the shared interstitial
 * or behind a full-screen dialog promoting one random listed app. The back key opens a dialog
 * holding a Facebook native ad, with rate, yes and no buttons; yes reaches ExitActivity along the
 * same interstitial-or-promo path. Both promo dialogs read filteredAds, which stays empty until
 * the first database snapshot arrives, and every dialog is stored in the one adDialog field.
 */
package com.bridarex.display.amoled.edge.lighting.startapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * An activity that wires Unity, Facebook and Firebase in onCreate and picks each next screen from
 * the interstitial result and the fetched list.
 */
public class SplashHomeActivity extends AppCompatActivity {

    /**
     * The fetched entries without this app's own store listing. Both showRandomAdThen methods read
     * this list, and while it is empty they skip their dialog and open the next screen directly.
     * Being public static, it lives beyond this activity instance.
     */
    public static List<AdsModel> filteredAds = new ArrayList();
    /**
     * Every child of the snapshot, in snapshot order, including this app's own listing. It is
     * rebuilt from scratch on each data change.
     */
    public static List<AdsModel> allAds = new ArrayList();
    /**
     * Replaced on every back press and destroyed in onDestroy.
     */
    NativeAd nativeAd;
    ImageView startButton;
    /**
     * Shared by both promo dialogs and the back dialog. Each one overwrites it, and the button
     * handlers read this field rather than a local, so they act on whichever dialog was created
     * last.
     */
    Dialog adDialog;
    NativeAdLayout nativeAdContainer;
    private AdView bannerAdView;
    LinearLayout nativeAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);

        // The app id and test-mode flag come from MyApplication; the placement loaded and shown
        // below is MyApplication.adType.
        UnityAds.initialize(this, MyApplication.appId, MyApplication.unityTestMode);
        // Every callback is empty, so nothing reacts to Unity ad events; whether an ad shows
        // depends only on the isReady checks below.
        IUnityAdsListener listener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {}

            @Override
            public void onUnityAdsStart(String placementId) {}

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {}

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {}
        };
        UnityAds.setListener(listener);
        // If the SDK is already initialized, the placement is loaded and readiness is checked once
        // after 100 ms, showing the ad if it is ready. Otherwise only a load is retried after 100
        // ms, and that branch never shows anything.
        if (UnityAds.isInitialized()) {
            UnityAds.load(MyApplication.adType);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady(MyApplication.adType))
                        UnityAds.show(SplashHomeActivity.this, MyApplication.adType);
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

        // Whichever branch ran, the placement is loaded again and shown at once if it is already
        // ready, so an ad prepared earlier appears without the 100 ms wait.
        UnityAds.load(MyApplication.adType);
        if (UnityAds.isReady(MyApplication.adType)) UnityAds.show(SplashHomeActivity.this, MyApplication.adType);

        // Firebase App Instance
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        // Reading the database below needs the default FirebaseApp, so its absence is raised as a
        // DatabaseException.
        if (firebaseApp == null) {
            throw new DatabaseException("You must call FirebaseApp.initialize() first.");
        }

        // The database is opened at the URL from the app's own Firebase options, not at a fixed
        // address.
        String url = firebaseApp.getOptions().getDatabaseUrl();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(firebaseApp, url);

        DatabaseReference databaseReference = firebaseDatabase.getReference("data_mbcp");

        // Events for fetch data
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Both lists are cleared first, so a second snapshot replaces entries instead of
                // appending duplicates.
                allAds.clear();
                filteredAds.clear();
                // Collect all ads
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Each child is mapped onto the fields of AdsModel, such as playurl, imgurl
                    // and name.
                    allAds.add(child.getValue(AdsModel.class));
                }
                // Skip this app's own listing
                for (int i = 0; i < allAds.size(); i++) {
                    if (!allAds.get(i).playurl.equals("https://play.google.com/store/apps/details?id=" + getPackageName())) {
                        filteredAds.add(allAds.get(i));
                    }
                }
                // Load list
                RecyclerView rvAds = findViewById(R.id.list_ads_app);
                // Three columns per row; the rows follow from the list size, so seven apps fill
                // three rows.
                rvAds.setLayoutManager(new GridLayoutManager(SplashHomeActivity.this, 3));
                // The adapter gets the application context together with the live filteredAds
                // list.
                rvAds.setAdapter(new AdsAdapter(getApplicationContext(), filteredAds));
                LinearLayout loutad = findViewById(R.id.loutad);
                ProgressBar progressBar = findViewById(R.id.progressBar);
                // The spinner is hidden and the app grid shown only after data arrives; on a
                // cancelled read both stay as they were.
                progressBar.setVisibility(View.GONE);
                loutad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed read is only logged. The lists keep their previous contents, empty on
                // the first run, so the promo dialogs then fall straight through.
                Log.e("MMM", "Failed to read value.", new DatabaseException("Firebase Database error: " + error.getMessage()));
            }
        });

        // banner ad
        bannerAdView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        FrameLayout facebookAdView = findViewById(R.id.fl_adplaceholder);
        // The banner is attached to the placeholder before loadAd, so it renders in place once it
        // loads.
        facebookAdView.addView(bannerAdView);
        // Request an ad
        bannerAdView.loadAd();


        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is requested first and its listener attached after. On
                // dismissal the user goes to PolicyActivity; on an error, or when no interstitial
                // could be shown, the random promo dialog takes over and also ends at
                // PolicyActivity.
                if (MyApplication.getInstance().showInterstitialAd()) {
                    MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // The shared interstitial is refilled before navigating, so a later
                            // tap here or on the exit path can show one again.
                            reloadInterstitialAd(SplashHomeActivity.this);
                            startActivity(new Intent(SplashHomeActivity.this, PolicyActivity.class));
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            showRandomAdThenPolicy();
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
                    });
                } else {
                    showRandomAdThenPolicy();
                }
            }
        });
    }

    // random ads
    final void showRandomAdThenExit() {
        // Builds a full-screen dialog for one randomly chosen entry of filteredAds; the dialog's
        // only way on is the cancel button, which opens ExitActivity. An empty list, or any
        // exception while building the dialog, opens ExitActivity directly with no dialog.
        try {
            if (filteredAds.size() > 0) {
                // nextInt(size) returns 0 to size-1, so with 4 entries rnum is 0 to 3. The size
                // check above avoids nextInt(0), which throws IllegalArgumentException.
                int rnum = new Random().nextInt(filteredAds.size());
                // Theme_Light with no title bar and a transparent window background lets the
                // layout fill the screen.
                adDialog = new Dialog(this, android.R.style.Theme_Light);
                adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adDialog.setContentView(R.layout.activity_full_screen_ads);
                adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Not cancelable, so neither the back key nor an outside touch closes it; only the
                // cancel button does.
                adDialog.setCancelable(false);
                ImageView ivAdImage = adDialog.findViewById(R.id.iv_ad_image);
                RelativeLayout fl_ad_image = adDialog.findViewById(R.id.fl_ad_image);
                adDialog.findViewById(R.id.iv_corner_ad);
                ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                TextView tvAppName = adDialog.findViewById(R.id.tv_app_name);
                adDialog.findViewById(R.id.sfl_main);
                RelativeLayout imageContainer = adDialog.findViewById(R.id.rll_ad_image);
                Button btnCancel = adDialog.findViewById(R.id.btn_cancel);
                Button btnDownload = adDialog.findViewById(R.id.btn_download);
                adDialog.findViewById(R.id.relative);

                // The image frame stays hidden and the progress bar visible until Picasso reports
                // a successful load.
                fl_ad_image.setVisibility(View.INVISIBLE);
                tvAppName.setText(filteredAds.get(rnum).name);

                ViewTreeObserver vto = imageContainer.getViewTreeObserver();
                // The listener removes itself at the first layout pass. Below API 16 it must use
                // the older removeGlobalOnLayoutListener name, as the newer method exists only
                // from then on.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            imageContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

                // Picasso loads imgurl asynchronously. Only onSuccess reveals the frame and name
                // and hides the spinner; a failed load leaves the spinner showing and the image
                // hidden.
                Picasso.with(this).load(filteredAds.get(rnum).imgurl).into(ivAdImage, new Callback.EmptyCallback() {
                    @Override
                    public void onSuccess() {
                        System.gc();
                        fl_ad_image.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tvAppName.setVisibility(View.VISIBLE);
                    }
                });

                // rnum is fixed when the dialog is built, so the image, the download button and
                // the shown name all refer to the same entry. NEW_TASK makes the store link open
                // as its own task.
                ivAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(filteredAds.get(rnum).playurl))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

                final Animation zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                final Animation zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                final Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);

                // setAnimation attaches shake without starting it through startAnimation. The
                // listener restarts it on every end, so after the first run the button shakes
                // continuously.
                btnDownload.setAnimation(animShake);

                animShake.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnDownload.startAnimation(animShake);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

                // zoomin and zoomout start each other when they end; zoomin is started once below, so
                // the image container zooms in and out for as long as the dialog is shown.
                zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageContainer.startAnimation(zoomOutAnimation); //Zoom Out
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

                zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageContainer.startAnimation(zoomAnimation);//zoom in again
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
                imageContainer.startAnimation(zoomAnimation); //Zoom In, once


                // Same target as tapping the image: the chosen entry's playurl opened with
                // ACTION_VIEW.
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(filteredAds.get(rnum).playurl))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

                // The dialog is dismissed before ExitActivity starts.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adDialog.dismiss();
                        startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
                    }
                });
                adDialog.show();
            } else {
                // No fetched apps yet, or all were filtered out, so the user goes straight to
                // ExitActivity.
                startActivity(new Intent(this, ExitActivity.class));
            }
        } catch (Exception e) {
            // Any exception while building the dialog, such as a missing view in the layout, still
            // gets the user to ExitActivity.
            startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
        }
    }

    /**
     * Builds the same random full-screen promo dialog as showRandomAdThenExit, but cancelling it,
     * an empty list and any exception all lead to PolicyActivity. The start button's paths reach
     * it when no interstitial is shown or the interstitial reports an error.
     */
    final void showRandomAdThenPolicy() {
        try {
            if (filteredAds.size() > 0) {
                // Picked the same way as in the exit variant: 0 to size-1, with size guarded above
                // zero.
                int rnum = new Random().nextInt(filteredAds.size());
                adDialog = new Dialog(this, android.R.style.Theme_Light);
                adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adDialog.setContentView(R.layout.activity_full_screen_ads);
                adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                adDialog.setCancelable(false);
                ImageView ivAdImage = adDialog.findViewById(R.id.iv_ad_image);
                RelativeLayout fl_ad_image = adDialog.findViewById(R.id.fl_ad_image);
                adDialog.findViewById(R.id.iv_corner_ad);
                ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                TextView tvAppName = adDialog.findViewById(R.id.tv_app_name);
                adDialog.findViewById(R.id.sfl_main);
                RelativeLayout imageContainer = adDialog.findViewById(R.id.rll_ad_image);
                Button btnCancel = adDialog.findViewById(R.id.btn_cancel);
                Button btnDownload = adDialog.findViewById(R.id.btn_download);
                adDialog.findViewById(R.id.relative);

                fl_ad_image.setVisibility(View.INVISIBLE);
                tvAppName.setText(filteredAds.get(rnum).name);

                ViewTreeObserver vto = imageContainer.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            imageContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

                // As in the exit variant, the image and name appear only on a successful Picasso
                // load.
                Picasso.with(this).load(filteredAds.get(rnum).imgurl).into(ivAdImage, new Callback.EmptyCallback() {
                    @Override
                    public void onSuccess() {
                        System.gc();
                        fl_ad_image.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tvAppName.setVisibility(View.VISIBLE);
                    }
                });

                ivAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(filteredAds.get(rnum).playurl))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

                final Animation zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                final Animation zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                final Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);

                // The shake restarts itself from its end callback, and the zoom pair below
                // alternates on the image container for as long as the dialog exists.
                btnDownload.setAnimation(animShake);

                animShake.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnDownload.startAnimation(animShake);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });

                zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageContainer.startAnimation(zoomOutAnimation); //Zoom Out
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });

                zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageContainer.startAnimation(zoomAnimation);//zoom in again
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
                imageContainer.startAnimation(zoomAnimation); //Zoom In, once

                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(filteredAds.get(rnum).playurl))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

                // Dismissing the dialog and opening PolicyActivity is the only exit from this
                // dialog, since it is not cancelable.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adDialog.dismiss();
                        startActivity(new Intent(SplashHomeActivity.this, PolicyActivity.class));
                    }
                });
                adDialog.show();
            } else {
                // With no entries the promo step is skipped.
                startActivity(new Intent(this, PolicyActivity.class));
            }
        } catch (Exception e) {
            startActivity(new Intent(SplashHomeActivity.this, PolicyActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner and the last native ad are destroyed with the activity so they are released
        // once the screen is gone.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example after an ad or PolicyActivity, requests a new
        // interstitial if none is loaded, so the buttons have one ready.
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        // The back dialog uses the default dialog theme and, being non-cancelable, closes only
        // through its buttons; it replaces whatever dialog adDialog held before.
        adDialog = new Dialog(this);
        adDialog.setContentView(R.layout.back_dialoghome);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        Button btnRateNow = adDialog.findViewById(R.id.btn_ratenow);
        Button btnNo = adDialog.findViewById(R.id.btn_no);
        Button btnYes = adDialog.findViewById(R.id.btn_yes);

        // Facebook
        final Dialog finalAdDialog = adDialog;
        // The native ad of an earlier back press is released before it is replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The native placement id comes from a string resource. Its listener builds the ad into
        // the dialog captured as finalAdDialog, not into the adDialog field, so a later dialog
        // does not receive it.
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
                // Only a load event for the ad currently held in nativeAd is rendered; any other
                // ad's event is ignored.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                NativeAd nativeAdLoaded = nativeAd;
                // Any view registered earlier is unregistered before registerViewForInteraction is
                // called at the end.
                nativeAdLoaded.unregisterView();
                nativeAdContainer = finalAdDialog.findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(SplashHomeActivity.this);
                // Inflated with attachToRoot false and added explicitly, so a single copy of the
                // layout ends up in the container.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);

                LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                // The choices container is emptied before the AdOptionsView is put at index 0,
                // leaving exactly one options view.
                AdOptionsView adOptionsView = new AdOptionsView(SplashHomeActivity.this, nativeAdLoaded, nativeAdContainer);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAdLoaded.getAdvertiserName());
                nativeAdBody.setText(nativeAdLoaded.getAdBodyText());
                nativeAdSocialContext.setText(nativeAdLoaded.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAdLoaded.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAdLoaded.getAdCallToAction());
                sponsoredLabel.setText(nativeAdLoaded.getSponsoredTranslation());

                // Only the title and the call-to-action button are registered as clickable; the
                // body and social text are not.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAdLoaded.registerViewForInteraction(
                        nativeAdView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // loadAd is asynchronous, and the dialog is shown right after, so the native area stays
        // empty until onAdLoaded runs. onError does nothing, so on failure the area stays empty.
        nativeAd.loadAd();

        adDialog.show();
        // The market: URI opens the store app. If no activity handles it, the http store page for
        // the same package is opened instead.
        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes closes the dialog, then follows the same interstitial-or-promo order as the
                // start button, but ending at ExitActivity.
                if (adDialog.isShowing() && adDialog != null) {
                    adDialog.dismiss();
                }
                if (MyApplication.getInstance().showInterstitialAd()) {
                    MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // The interstitial is refilled before ExitActivity starts.
                            reloadInterstitialAd(SplashHomeActivity.this);
                            startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            showRandomAdThenExit();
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
                    });
                } else {
                    showRandomAdThenExit();
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No only closes the dialog; the user stays on this screen.
                if (adDialog.isShowing() && adDialog != null) {
                    adDialog.dismiss();
                }
            }
        });
    }

    /**
     * Acts only when the shared interstitial is not loaded. It drops the old object's listener,
     * clears the field and requests a new ad; the next line then sets a listener on the object
     * that loadInterstitialAd leaves in interstitialAd.
     */
    private static void reloadInterstitialAd(SplashHomeActivity splashHomeActivity) {
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            // Both dismissal and error call this method again, so a failed load triggers another
            // attempt. Each retry does nothing once an ad is loaded, which ends the chain.
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd(splashHomeActivity);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd(splashHomeActivity);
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
            });
        }
    }


}
