/*
 * Shows a full-screen exit layout for 1500 ms, then closes this activity together with the
 * activities below it that share its task affinity, ending the app's visible screens. Each time it
 * resumes it asks the shared MyApplication instance to load an interstitial if none is loaded yet.
 */
package com.bridarex.display.amoled.edge.lighting.startapp;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;

public class ExitActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        // The Handler is bound to the main looper, so finish runs on the UI thread after the
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // finishAffinity also closes the activities beneath this one in the task, not only
                // this screen.
                ExitActivity.this.finishAffinity();
            }
        }, 1500);
    }
}
