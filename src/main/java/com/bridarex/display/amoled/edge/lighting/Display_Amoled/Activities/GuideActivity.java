/*
 * Onboarding screen that shows a seven-page swipeable guide with a dot indicator on a first
 * launch, and otherwise hands straight off to MainActivity and finishes. The static pending flag
 * in BlockerPreferences picks which path onCreate takes. Back navigation goes through the app-wide
 * interstitial held by MyApplication: when showInterstitialAd() returns true, leaving waits for
 * that ad's dismissal or error callback. onResume keeps the shared ad loaded, and GuideAdReloader
 * listens on any replacement instance.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.NotiPermissionFragment;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.PermissionFragment;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.StepFourFragment;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.StepOneFragment;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.StepSixFragment;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.StepThreeFragment;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.StepTwoFragment;
import com.bridarex.display.amoled.edge.lighting.MainActivity;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import me.relex.circleindicator.CircleIndicator;

/**
 * Pager of guide steps with a circle indicator. It is built only while
 * BlockerPreferences.isGuidePending() is true; otherwise the activity forwards straight to
 * MainActivity.
 */
public class GuideActivity extends AppCompatActivity {


    BlockerPreferences settings;

    @Override
    public void onBackPressed() {
        // showInterstitialAd() runs first, and the listener is attached only when it returns true;
        // from then on, leaving the screen depends on that listener's dismissal or error callback.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // A dismissed ad that no longer reports loaded is thrown away and a new one
                    // requested. Because the field is set to null just before,
                    // loadInterstitialAd() must store a fresh instance in it, or the setAdListener
                    // call below throws NullPointerException.
                    if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                        MyApplication.getInstance().interstitialAd.setAdListener(null);
                        MyApplication.getInstance().interstitialAd = null;
                        MyApplication.getInstance().loadInterstitialAd();
                        // The new instance gets a GuideAdReloader instead of this anonymous
                        // listener, so its later dismissals or errors reload again but never
                        // navigate.
                        MyApplication.getInstance().interstitialAd.setAdListener(
                                new GuideAdReloader(
                                        GuideActivity.this));
                    }
                    // Navigation runs after the reload check whether or not a replacement was
                    // needed.
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    GuideActivity.this.finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed interstitial still lets the user leave, but no replacement ad is
                    // requested on this path.
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    GuideActivity.this.finish();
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
            // No interstitial to wait for, so the screen is left at once.
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            GuideActivity.this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a load on every resume while none is loaded, so the shared slot is refilled
        // before the next back press.
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Constructed with this activity before any static BlockerPreferences call in onCreate;
        // the field is not read anywhere else in this class.
        settings = new BlockerPreferences(this);

        // The layout is inflated before the branch, even when the activity immediately forwards to
        // MainActivity.
        setContentView(R.layout.activity_guide);

        // clearGuidePending() is called only after the pager is set up. Later launches take the else
        // branch once that flag reads false.
        if (BlockerPreferences.isGuidePending())

        {

            ViewPager mViewPager = (ViewPager) findViewById(R.id.container);

            CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

            mViewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));

            // Bound after setAdapter so the indicator can size its dots from the adapter's page
            // count.
            indicator.setViewPager(mViewPager);

            BlockerPreferences.clearGuidePending();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("iaminp", " guide pause");
    }

    /**
     * Maps positions 0 to 6 to a new fragment each time; pageCount must stay equal to the number
     * of switch cases, because a position with no case gets null.
     */
    public final class GuidePagerAdapter extends FragmentPagerAdapter {
        int pageCount = 7;

        GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new NotiPermissionFragment();
                case 1:
                    return new StepOneFragment();
                case 2:
                    return new StepTwoFragment();
                case 3:
                    return new StepThreeFragment();
                case 4:
                    return new StepFourFragment();
                case 5:
                    return new StepSixFragment();
                case 6:
                    return new PermissionFragment();
            }

            // Only reachable for a position outside 0–6, which the pager does not request while
            // getCount() returns 7.
            return null;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }
    }

}
