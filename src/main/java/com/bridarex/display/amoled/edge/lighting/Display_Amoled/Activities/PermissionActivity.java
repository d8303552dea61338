/*
 * Takes the user through three grants in a fixed order: READ_PHONE_STATE, notification listener
 * access and, on API 23 and up, the right to change system settings. Once all three are held, it
 * opens MainActivity and finishes. A tap on the allow image, the runtime permission result and the
 * return from either settings screen (request codes 10 and 200) each re-check what is still
 * missing and move on by at most one step. Notification access is judged by whether GetNotiService
 * is running. A back press may show the shared interstitial ad before finishing.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.GetNotiService;
import com.bridarex.display.amoled.edge.lighting.MainActivity;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class PermissionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_permission);
        // Five views each get their own translate animation from resources; the casts assume each
        // resource's root element is a translate animation.
        TranslateAnimation animation2 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move_second_cache);
        TranslateAnimation animation3 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move_third_cache);
        TranslateAnimation animation4 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move_fourth_cache);
        TranslateAnimation animation6= (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move_sixth_cache);

        findViewById(R.id.one).setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_first_cache));
        findViewById(R.id.two).setAnimation(animation2);
        findViewById(R.id.three).setAnimation(animation3);
        findViewById(R.id.four).setAnimation(animation4);
        findViewById(R.id.iv_allow).setAnimation(animation6);


        View img = findViewById(R.id.iv_allow);
        img.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                    // Each tap advances at most one step: the phone-state permission first, then
                    // notification access, then write-settings. The
                    // request code 1 is answered in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(PermissionActivity.this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
                        return;
                    }
                    if (!PermissionActivity.this.hasNotificationAccess()) {
                        PermissionActivity.this.showNotificationDialog();
                    } else if (PermissionActivity.this.canWriteSettings()) {
                        // All three grants are held, so it goes to MainActivity and finishes,
                        // which takes this screen off the back stack.
                        PermissionActivity.this.startActivity(new Intent(PermissionActivity.this, MainActivity.class));
                        PermissionActivity.this.finish();
                    } else {
                        PermissionActivity.this.showWriteSettingsDialog();
                    }
            }
        });

    }

    /**
     * Scans every running service, with Integer.MAX_VALUE lifting the count limit, and returns
     * true at the first one whose class name is GetNotiService. A granted listener whose service
     * is not running at that moment therefore reads as false.
     */
    private boolean hasNotificationAccess() {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * requestCode is not checked, so any request whose first result is a grant continues the
     * chain. A denial, or an empty result from a cancelled request, does nothing, and the user
     * must tap again. ensureWriteSettings shows its own dialog when the write grant is missing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!hasNotificationAccess()) {
                showNotificationDialog();
            } else if (ensureWriteSettings()) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * The dialog can be cancelled. Its positive button opens the notification listener settings
     * with request code 10, while No or cancelling leaves the user on this screen.
     */
    private void showNotificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please enable notification listener permission.");
        builder.setCancelable(true);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                PermissionActivity.this.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 10);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * resultCode is ignored because each branch re-checks the actual grant. Request 10 comes from
     * the notification dialog and 200 from the write-settings dialog, and the next step runs after
     * a 100 ms post. Returning from 200 without the write grant shows nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (hasNotificationAccess()) {
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        if (ensureWriteSettings()) {
                            PermissionActivity.this.startActivity(new Intent(PermissionActivity.this, MainActivity.class));
                            PermissionActivity.this.finish();
                        }
                    }
                }, 100);
            } else {
                Toast.makeText(getApplicationContext(), "please allow Notification permission", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 200) {
            if (canWriteSettings()) {
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        PermissionActivity.this.startActivity(new Intent(PermissionActivity.this, MainActivity.class));
                        PermissionActivity.this.finish();
                    }
                }, 100);
            }
        }
    }
    private void showWriteSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please allow change system settings permission.");
        builder.setCancelable(true);
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // The package: URI points the settings screen at this app's own entry, and the
                // result comes back with request code 200.
                String packageName = "package:" + PermissionActivity.this.getPackageName();
                PermissionActivity.this.startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse(packageName)), 200);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
    /**
     * Makes the same test as canWriteSettings, but on false it also shows the write-settings
     * dialog, so callers proceed only on true. Below API 23 the grant comes with installation, so
     * both methods return true there.
     */
    public final boolean ensureWriteSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getApplicationContext())) {
            return true;
        }
        showWriteSettingsDialog();
        return false;
    }


    public final boolean canWriteSettings() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getApplicationContext());
    }
    @Override
    public void onBackPressed() {
        // The ad flow matches OnLockActivity. With a shown interstitial, finishing waits for
        // dismissal or an error. On dismissal, an ad that is no longer loaded is replaced by a new
        // load with a PermissionAdReloader listener. Without a shown ad the activity finishes at
        // once.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                        MyApplication.getInstance().interstitialAd.setAdListener(null);
                        MyApplication.getInstance().interstitialAd = null;
                        MyApplication.getInstance().loadInterstitialAd();
                        MyApplication.getInstance().interstitialAd.setAdListener(new PermissionAdReloader(PermissionActivity.this));

                    }
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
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
        // Starts loading an interstitial in the shared application when none is loaded, so a later
        // back press can show one.
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }


}
