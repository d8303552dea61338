/*
 * Notification-access screen. It checks whether the app's GetNotiService appears among running
 * services and, once it does, labels the button as granted and moves on to MainActivity. Until
 * then, the button opens the system notification-listener settings, and the return from there
 * triggers onResume, which repeats the check. Back navigation and interstitial upkeep follow the
 * pattern of the other screens, with LukoAdReloader taking over on replacement ads.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.GetNotiService;
import com.bridarex.display.amoled.edge.lighting.MainActivity;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class Luko_PermissionActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, which the lifecycle runs before the onResume that writes its text.
     */
    Button notifyButton;

    @Override
    public void onBackPressed() {
        // Unlike the guide screen, every exit path here only calls finish(), which returns to the
        // activity beneath in the back stack.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // A dismissed ad with nothing loaded is swapped for a new instance, which
                    // loadInterstitialAd() must place in the field before setAdListener is called
                    // on it.
                    if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                        MyApplication.getInstance().interstitialAd.setAdListener(null);
                        MyApplication.getInstance().interstitialAd = null;
                        MyApplication.getInstance().loadInterstitialAd();
                        MyApplication.getInstance().interstitialAd.setAdListener(
                                new LukoAdReloader(
                                        Luko_PermissionActivity.this));
                    }
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An ad error also closes the screen, without requesting a replacement.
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
            });
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return, including from the settings screen opened by the button, so
        // granting access there forwards to MainActivity with no extra tap.
        if (isNotiServiceRunning()) {
            notifyButton.setText("Noti Permission Granted");
            startActivity(new Intent(this, MainActivity.class));
            // There is no return after finish(), so the interstitial check below still runs.
            this.finish();
        }
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.luko_noti_permission);
        notifyButton = findViewById(R.id.btn_Notifi);
        // When the service is already running, the button only shows the granted label and gets no
        // click listener.
        if (isNotiServiceRunning() == true) {
            notifyButton.setText("Noti Permission Granted");
        } else {
            notifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system list of apps allowed to read notifications, using the
                    // settings action string.
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
            });
        }

    }

    /**
     * Scans ActivityManager.getRunningServices with Integer.MAX_VALUE as the limit, so the list is
     * not cut short, and matches GetNotiService by fully qualified class name. The screen treats
     * "running" as "granted".
     */
    private boolean isNotiServiceRunning() {
        ActivityManager mgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service: mgr.getRunningServices(Integer.MAX_VALUE)) {
            if(GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
