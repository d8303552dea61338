/*
 * Startup screen that forwards at once to PermissionActivity or MainActivity and finishes itself.
 * A first-launch flag kept in the SpeakCallerName preferences decides the route.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.bridarex.display.amoled.edge.lighting.MainActivity;
import com.bridarex.display.amoled.edge.lighting.R;

public class SplashActivity extends Activity {
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The flag defaults to true when absent, so a fresh install or cleared data counts as a
        // first launch. apply writes it asynchronously, which is enough because only later
        // launches read it.
        prefs = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);

        // The first launch always goes to PermissionActivity, and the flag is cleared before
        // leaving. Later launches go to MainActivity when READ_PHONE_STATE is granted and back
        // to PermissionActivity otherwise.
        if (prefs.getBoolean("firstTimeInside", true)) {
            prefs.edit().putBoolean("firstTimeInside", false).apply();

            startActivity(new Intent(this, PermissionActivity.class));
            finish();
        } else {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, PermissionActivity.class));
                finish();
            }
        }

    }
}
