/*
 * Plain full-screen launch screen that shows the splash layout and after a delay moves on to
 * SplashHomeActivity.
 */
package com.bridarex.display.amoled.edge.lighting.startapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.bridarex.display.amoled.edge.lighting.R;

public class SplashActivity extends Activity {

    private Activity activity;
    /**
     * Created during construction on the main thread, so its runnable runs on the UI thread. It is
     * kept as a field so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        // Keeps the activity reachable inside the anonymous Runnable, where this refers to the
        // Runnable.
        activity = this;

        // Opens SplashHomeActivity after 1000 ms and finishes, so back from the next screen does
        // not return here. Leaving before then cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(activity, SplashHomeActivity.class));
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

}
