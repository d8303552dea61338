/*
 * Runs the edge-lighting settings screen. onCreate binds switches, radio buttons, seek bars, two
 * color cards and a duration spinner to values read from AppPreferences. Each listener writes the
 * changed value back, then sends an ACTION_CHANGE_EDGE_TOOLS or ACTION_CHANGE_EDGE_TYPE intent to
 * GalaxyLightingService. The master enable switch gates the call, notification and screen switches
 * and the seek bars, and turning it off clears those three. Permission and app-list detours go out
 * through startActivityForResult with request codes 101, 501, 505 and 563, and onActivityResult
 * brings switches and preferences in line with the outcome. Unity Ads loads in onCreate, and
 * leaving the screen goes through the MyApplication interstitial before finish().
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services.GalaxyLightingService;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services.NotificationWatcherService;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.database.PackageDatabase;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.ServiceUtils;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Edge-lighting settings screen. Each control writes to AppPreferences and then notifies
 * GalaxyLightingService. The picker result arrives through onColorSelected(int, int) from ColorPickerDialogListener.
 */
public class LightingActivity extends AppCompatActivity implements ColorPickerDialogListener {
    /**
     * Both hold this activity so that anonymous listeners and dialog callbacks can use it as a
     * Context or call startActivityForResult on it.
     */
    public Context context;
    public LightingActivity activity;
    public SwitchCompat enableSwitch;
    public SwitchCompat callSwitch;
    public SwitchCompat notificationSwitch;
    public SwitchCompat mixEnableSwitch;
    public SwitchCompat screenSwitch;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult matches it and
     * then rechecks Settings.canDrawOverlays.
     */
    int overlayRequestCode = 101;
    LinearLayout callLayout;
    LinearLayout notificationLayout;
    private CardView mixColorCard;
    private CardView singleColorCard;
    LinearLayout lightingLayout;
    /**
     * Offset between the opacity bar and the stored alpha. The bar runs 0..235 and the stored
     * alpha is opacityBase plus progress, so a saved alpha never drops below 20. For example, a
     * stored alpha of 120 shows as progress 100.
     */
    private int opacityBase = 20;
    AppPreferences settings;
    TextView selectedAppsText;
    /**
     * Records which toggle opened the notification-access flow under request 501: true for the
     * notification switch, false for the call switch. onActivityResult uses it to decide which
     * switch to update.
     */
    boolean notificationMode = false;
    Animation shakeAnimation;
    private RadioButton galaxyRadio;
    LinearLayout color2Layout;
    /**
     * Last spinner choice in milliseconds, starting at 5000; this is the value written under
     * "SNOW_DENSITY".
     */
    int durationMillis = 5000;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lighting);

        // ==============================
        // Unity Ads Initialization
        // ==============================

        UnityAds.initialize(this, MyApplication.appId, MyApplication.unityTestMode);

        // Every callback is empty, so registering this listener lets no ad event change the
        // screen.
        IUnityAdsListener unityAdsListener = new IUnityAdsListener() {

            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        };
        UnityAds.setListener(unityAdsListener);

        // If the SDK already reports itself initialized, the placement is loaded and shown 100 ms
        // later, but only once it is ready. Otherwise only a load is scheduled after 100 ms.
        if (UnityAds.isInitialized()) {
            UnityAds.load(MyApplication.adType);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady(MyApplication.adType)) {
                        UnityAds.show(activity, MyApplication.adType);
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

        // This immediate load and show-if-ready runs whichever branch above was taken, so a
        // placement that is already ready shows at once.
        UnityAds.load(MyApplication.adType);
        if (UnityAds.isReady(MyApplication.adType))
            UnityAds.show(this, MyApplication.adType);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar-backed bar here because setSupportActionBar was
        // just given the toolbar.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        activity = this;
        // Every control on the screen reads its start value from this instance and writes its
        // changes back to it.
        settings = new AppPreferences(context);

        // The package database is used here only to read the initial selected-app count.
        PackageDatabase dbHelper = new PackageDatabase(this);

        galaxyRadio = (RadioButton) findViewById(R.id.rb_galaxy);
        selectedAppsText = (TextView) findViewById(R.id.selectedAppsCount);

        // The count comes from countSelected and is refreshed from the app list's result (request
        // 563).
        selectedAppsText.setText("(" + dbHelper.countSelected() + " apps selected)");

        SeekBar durationBar = (SeekBar) findViewById(R.id.seekBarDuration);
        SeekBar opacitybar = (SeekBar) findViewById(R.id.seekBarLightingOpecity);
        SeekBar radiusBar = (SeekBar) findViewById(R.id.seekBarLightingRadious);
        // The radius bar runs 0..20, and its progress is stored as the radius unchanged.
        radiusBar.setMax(20);
        SeekBar seekBarSpeed = (SeekBar) findViewById(R.id.seekBarSpeed);
        SeekBar seekBarThickness = (SeekBar) findViewById(R.id.seekBarThickness);
        RadioGroup group = (RadioGroup) findViewById(R.id.rg);
        RadioButton flashRadio;

        mixEnableSwitch = (SwitchCompat) findViewById(R.id.switchMixEnable);
        enableSwitch = (SwitchCompat) findViewById(R.id.switchEnable);
        callSwitch = (SwitchCompat) findViewById(R.id.switchEnableCall);
        notificationSwitch = (SwitchCompat) findViewById(R.id.switchEnableNotification);
        screenSwitch = (SwitchCompat) findViewById(R.id.switchEnableScreen);
        notificationLayout = (LinearLayout) findViewById(R.id.layout_notification);
        galaxyRadio = (RadioButton) findViewById(R.id.rb_galaxy);
        flashRadio = (RadioButton) findViewById(R.id.rb_flashing);
        color2Layout = (LinearLayout) findViewById(R.id.layout_color2);
        lightingLayout = (LinearLayout) findViewById(R.id.layout_lighting_enable);
        callLayout = (LinearLayout) findViewById(R.id.layout_callEnable);
        mixColorCard = (CardView) findViewById(R.id.img_MixColorLighting);
        singleColorCard = (CardView) findViewById(R.id.img_singleColorLighting);
        // Bar ranges: opacity 0..235 (255 minus opacityBase), duration 0..10000 and speed 0..1000.
        // Each stored value equals the bar progress, except opacity, which is offset.
        opacitybar.setMax(255 - this.opacityBase);
        durationBar.setMax(10000);
        seekBarSpeed.setMax(1000);
        // color2Layout starts hidden. Below, it is shown only when the galaxy type and mix color
        // are both on.
        color2Layout.setVisibility(View.GONE);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        mixColorCard.setCardBackgroundColor(settings.getEdgeColor2());
        singleColorCard.setCardBackgroundColor(settings.getEdgeColor());
        durationBar.setProgress(settings.getEdgeDuration());
        // The stored alpha is shifted back down by opacityBase; for example, 200 becomes progress
        // 180.
        opacitybar.setProgress(settings.getEdgeAlphaColor() - this.opacityBase);
        radiusBar.setProgress(settings.getEdgeRadius());
        seekBarSpeed.setProgress(AppPreferences.getEdgeSpeed(context));
        seekBarThickness.setProgress(settings.getEdgeThickness());

        enableSwitch.setChecked(settings.isEdgeSwitchEnabled());
        mixEnableSwitch.setChecked(settings.isEdgeMixColorFallback());
        notificationSwitch.setChecked(settings.isEdgeNotificationEnabled());
        screenSwitch.setChecked(settings.isEdgeScreenEnabled());

        // The app-list row is shown only while notification lighting is on.
        if (settings.isEdgeNotificationEnabled())
            notificationLayout.setVisibility(View.VISIBLE);
        else
            notificationLayout.setVisibility(View.GONE);

        callSwitch.setChecked(settings.isEdgeCallEnabled());

        // Type 1 selects galaxy; any other stored value checks the flashing button.
        if (settings.getEdgeLightingType() == 1) {
            galaxyRadio.setChecked(true);
            color2Layout.setVisibility(View.VISIBLE);
        } else {
            flashRadio.setChecked(true);
        }

        // This second pass enforces the rule that the second color shows only when galaxy and mix
        // are both on. With type 1 and mix off, the layout made visible above is hidden again.
        if (!settings.isEdgeMixColorFallback()) {
            color2Layout.setVisibility(View.GONE);
        } else if (galaxyRadio.isChecked()) {
            color2Layout.setVisibility(View.VISIBLE);
        }

        // The listener is attached after the saved type has been checked, so restoring the type
        // neither writes it back nor contacts the service.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                Intent intent = new Intent(context, GalaxyLightingService.class);

                intent.setAction("ACTION_CHANGE_EDGE_TYPE");

                // Flashing stores type 2 and galaxy stores type 1. Both send
                // ACTION_CHANGE_EDGE_TYPE, so the service is told the type changed.
                switch (id) {
                    case R.id.rb_flashing:
                        if (color2Layout.getVisibility() == View.VISIBLE) {
                            color2Layout.setVisibility(View.GONE);
                        }
                        settings.setEdgeLightingType(2);

                        // From Android O on, the flashing branch calls startForegroundService
                        // directly, while the galaxy branch always goes through
                        // ServiceUtils.startServiceCompat.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            ServiceUtils.startServiceCompat(intent, context);
                        } else {
                            context.startForegroundService(intent);
                        }
                        break;
                    case R.id.rb_galaxy:
                        settings.setEdgeLightingType(1);
                        if (mixEnableSwitch.isChecked()) {
                            color2Layout.setVisibility(View.VISIBLE);
                        }
                        ServiceUtils.startServiceCompat(intent, context);
                        break;
                }
            }
        });

        mixEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag is saved first. Then color2Layout follows the galaxy-and-mix rule, and
                // the service is asked to reload.
                settings.setEdgeMixColor(isChecked);

                if (isChecked && galaxyRadio.isChecked()) {
                    color2Layout.setVisibility(View.VISIBLE);
                } else {
                    color2Layout.setVisibility(View.GONE);
                }

                applyEdgeSettings();
            }
        });
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag is written before any permission check, so the preference already reads
                // true while the overlay dialog is open.
                settings.setEdgeSwitchEnabled(isChecked);

                if (!isChecked) {
                    // Each setChecked(false) fires that switch's own listener, which stores false
                    // for call, notification and screen lighting. Switches that are already off
                    // fire nothing.
                    callSwitch.setChecked(false);
                    notificationSwitch.setChecked(false);
                    screenSwitch.setChecked(false);

                    applyEdgeSettings();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    applyEdgeSettings();
                } else if (Settings.canDrawOverlays(context)) {
                    applyEdgeSettings();
                } else {
                    // Without overlay permission, a dialog that cannot be cancelled offers the
                    // system overlay settings page. The answer comes back in onActivityResult
                    // under overlayRequestCode.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getResources().getString(R.string.hint));
                    builder.setMessage(getResources().getString(R.string.hint_content_window));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String packageName = context.getPackageName();

                            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + packageName)), overlayRequestCode);
                            enableSwitch.setChecked(true);

                        }
                    });

                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Unchecking fires the enable listener again with false, which stores
                            // false and clears the dependent switches.
                            enableSwitch.setChecked(false);
                        }
                    });
                    builder.show();
                }
            }
        });

        // One listener serves both the call and notification switches and dispatches on the view
        // id; any other id is ignored.
        final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                switch (compoundButton.getId()) {
                    case R.id.switchEnableCall:
                        handleCallToggle(isChecked);
                        break;

                    case R.id.switchEnableNotification: {
                        Log.i("onCheckedChanged", "onCheckedChanged: aaaaaa");
                        handleNotificationToggle(isChecked);
                    }
                    break;
                    default:
                        return;
                }
            }
        };

        notificationSwitch.setOnCheckedChangeListener(checkedListener);
        callSwitch.setOnCheckedChangeListener(checkedListener);

        screenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.i("onCheckedChanged", "onCheckedChanged: switchEnableScreen" + isChecked);

                // Turning screen lighting off is always saved. Turning it on is saved only while
                // the master flag is set; otherwise the switch is reverted and the enable row
                // shakes. Reverting re-enters this listener with false, which stores false.
                if (!isChecked) {
                    settings.setEdgeScreenEnabled(false);
                    return;
                }

                if (settings.isEdgeSwitchEnabled()) {
                    settings.setEdgeScreenEnabled(true);
                    return;
                }

                screenSwitch.setChecked(false);
                lightingLayout.startAnimation(shakeAnimation);
            }
        });

        // Opens the app list with request 563. Its result carries the new count that is shown in
        // selectedAppsText.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.startActivityForResult(new Intent(activity, ApplistActivity.class), 563);
            }
        });


        singleColorCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder builder = com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder();

                // Dialog id 0 marks the single color and id 1 the second color; onColorSelected
                // branches on the same ids.
                builder.setDialogId(0);
                builder.setColor(settings.getEdgeColor());
                builder.show(activity);
            }
        });

        mixColorCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder builder = com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder();

                builder.setDialogId(1);
                builder.setColor(settings.getEdgeColor2());
                builder.show(activity);
            }
        });

        // Shared by all five bars. progress starts from the touched bar's value, follows
        // onProgressChanged, and is saved only when a drag ends. The bars get their progress
        // before this listener is attached, so those initial values are never written back.
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            // Holds the latest progress of whichever bar is being dragged, read back when the drag
            // ends.
            int progress = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;

                // While the master switch is off, the bar still moves, but each change shakes the
                // enable row and shows a toast, and nothing is saved when the drag ends.
                if (enableSwitch.isChecked()) {
                    this.progress = progress;
                } else {
                    lightingLayout.startAnimation(shakeAnimation);
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_SHORT).show();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeds progress so that a touch with no movement still saves the bar's current
                // value.
                this.progress = seekBar.getProgress();
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                int i = this.progress;

                Log.d("onStopTrackingTouch : ", "onStopTrackingTouch: " + i);

                if (enableSwitch.isChecked()) {
                    Intent intent = new Intent(context, GalaxyLightingService.class);

                    // Each bar saves its own preference and sends ACTION_CHANGE_EDGE_TOOLS.
                    // Opacity is saved as opacityBase plus progress, so progress 100 stores 120. A
                    // bar with any other id saves nothing.
                    switch (seekBar.getId()) {
                        case R.id.seekBarDuration:
                            settings.setEdgeDuration(i);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);

                            break;
                        case R.id.seekBarLightingOpecity:
                            Log.d("seekBarLightingOpecit: ", "seekBarLightingOpecity: " + i);
                            settings.setEdgeAlphaColor(LightingActivity.this.opacityBase + i);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);
                            break;
                        case R.id.seekBarLightingRadious:
                            settings.setEdgeRadius(i);

                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);
                            break;
                        case R.id.seekBarSpeed:
                            settings.setEdgeSpeed(i);

                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);
                            break;
                        case R.id.seekBarThickness:
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);
                            settings.setEdgeThickness(i);
                            break;
                    }
                } else {
                    // When the master switch is off, the enable switch itself shakes and the bar's
                    // new position is kept on screen but not stored.
                    enableSwitch.startAnimation(shakeAnimation);
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_SHORT).show();
                }
            }
        };

        opacitybar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        radiusBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        durationBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBarSpeed.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBarThickness.setOnSeekBarChangeListener(onSeekBarChangeListener);

        MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinner);

        // The six labels map to indices 0..5, which the code below turns into 5000, 30000, 60000,
        // 120000, 300000 and 600000 ms.
        spinner.setItems(new String[]{"5 Sec", "30 Sec", "1 Min", "2 Min", "5 Min", "10 Min"});

        // The stored value is a duration in milliseconds; map it back to the spinner index
        int selectedPosition = getSharedPreferences("YOUR_PREF_NAME",
                MODE_PRIVATE).getInt("SNOW_DENSITY", 0);

        // A known duration maps to its index; for example, 60000 gives 2. The default 0, or any
        // other value, falls back to index 0.
        if (selectedPosition == 5000) {
            selectedPosition = 0;
        } else if (selectedPosition == 30000) {
            selectedPosition = 1;
        } else if (selectedPosition == 60000) {
            selectedPosition = 2;
        } else if (selectedPosition == 120000) {
            selectedPosition = 3;
        } else if (selectedPosition == 300000) {
            selectedPosition = 4;
        } else if (selectedPosition == 600000) {
            selectedPosition = 5;
        } else {
            selectedPosition = 0;
        }
        // The index is set before the listener is attached, so restoring it writes nothing back.
        spinner.setSelectedIndex(selectedPosition);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                Snackbar.make(view, "Clicked " + ((String) item), Snackbar.LENGTH_LONG).show();
                // The position maps to milliseconds; for example, position 3 gives 120000. A
                // position outside 0..5 leaves durationMillis at its previous value, and that
                // value is saved again.
                if (position == 0) {
                    durationMillis = 5000;
                } else if (position == 1) {
                    durationMillis = 30000;
                } else if (position == 2) {
                    durationMillis = 60000;
                } else if (position == 3) {
                    durationMillis = 120000;
                } else if (position == 4) {
                    durationMillis = 300000;
                } else if (position == 5) {
                    durationMillis = 600000;
                }
                SharedPreferences.Editor editor = getSharedPreferences("YOUR_PREF_NAME",
                        MODE_PRIVATE).edit();
                editor.putInt("SNOW_DENSITY", durationMillis);
                // apply() writes to disk asynchronously, but later reads in this process see the
                // new value at once.
                editor.apply();
            }
        });
    }

    /**
     * Handles the call switch, checking the master flag and notification access. Off is saved
     * directly. On without the master flag reverts the switch and shakes the row. On with access
     * saves true. On without access opens the access dialog and saves nothing until
     * onActivityResult. Clearing notificationMode marks the call switch as the owner of a pending
     * 501 result.
     */
    private void handleCallToggle(boolean isChecked) {

        notificationMode = false;

        Log.i("onCheckedChanged", "onCheckedChanged: switchEnableCall" + String.valueOf(isChecked));

        if (!isChecked) {
            settings.setEdgeCallEnabled(false);
            return;
        }
        if (!settings.isEdgeSwitchEnabled()) {
            callSwitch.setChecked(false);
            lightingLayout.startAnimation(shakeAnimation);
            return;
        }
        if (ServiceUtils.isNotificationServiceEnabled(this)) {
            settings.setEdgeCallEnabled(true);
            return;
        }
        showNotificationAccessDialog(this, 501);
    }

    /**
     * Does the same for the notification switch and also shows or hides the app-list row. Setting
     * notificationMode marks this switch as the owner of a pending 501 result.
     */
    private void handleNotificationToggle(boolean isChecked) {
        notificationMode = true;
        if (!isChecked) {
            notificationLayout.setVisibility(View.GONE);
            settings.setEdgeNotificationEnabled(false);
            return;
        }
        if (!settings.isEdgeSwitchEnabled()) {
            notificationLayout.setVisibility(View.GONE);
            notificationSwitch.setChecked(false);
            lightingLayout.startAnimation(shakeAnimation);
            return;
        }
        // The row is shown and the flag is saved only when notification access is already present.
        if (ServiceUtils.isNotificationServiceEnabled(this)) {
            notificationLayout.setVisibility(View.VISIBLE);
            notificationLayout.startAnimation(shakeAnimation);
            settings.setEdgeNotificationEnabled(true);
            return;
        }
        showNotificationAccessDialog(this, 501);
    }

    /**
     * Opens the notification-listener settings screen using requestCode: 501 comes from the
     * toggles and 505 from the menu.
     */
    private void showNotificationAccessDialog(Activity activity, final int requestCode) {
        // Uses a plain Dialog with a custom layout rather than an AlertDialog; the transparent
        // window background replaces the default frame behind that layout.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.fix_notification_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

                // Below KitKat the button only dismisses the dialog, so no result arrives for
                // requestCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivityForResult(NotificationWatcherService.createListenerSettingsIntent(), requestCode);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 505 comes from the menu. If access is still missing, both switches and both
        // preferences are cleared; if access was granted, nothing changes.
        if (requestCode == 505 && !ServiceUtils.isNotificationServiceEnabled(this)) {
            notificationSwitch.setChecked(false);
            callSwitch.setChecked(false);
            settings.setEdgeCallEnabled(false);
            settings.setEdgeNotificationEnabled(false);
        }

        if (requestCode == 501) {
            // setChecked fires the switch listener only when the state actually changes. Calling
            // the handler directly as well makes the preference and the layout match the outcome
            // even when the switch already had that state.
            if (notificationMode) {
                if (ServiceUtils.isNotificationServiceEnabled(this)) {
                    notificationSwitch.setChecked(true);
                    handleNotificationToggle(true);
                } else {
                    notificationSwitch.setChecked(false);
                    handleNotificationToggle(false);
                }
            } else if (ServiceUtils.isNotificationServiceEnabled(this)) {
                callSwitch.setChecked(true);
                handleCallToggle(true);
            } else {
                callSwitch.setChecked(false);
                handleCallToggle(false);
            }
        }

        // Only an OK result with data updates the label; a missing "Count" extra reads as 0.
        if (requestCode == 563 && resultCode == RESULT_OK && intent != null) {
            int intExtra = intent.getIntExtra("Count", 0);
            selectedAppsText.setText("(" + intExtra + " apps selected)");
        }

        // If permission was granted, the settings are applied and the switch is checked. If
        // denied, unchecking runs the enable listener with false, which stores false and clears
        // the dependent switches.
        if (requestCode == overlayRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                applyEdgeSettings();
                enableSwitch.setChecked(true);
            } else {
                enableSwitch.setChecked(false);
            }
        }
    }

    // Color picker callback: type is the dialog id (0 = single color, 1 = mix color)
    @Override
    public void onColorSelected(int type, int color) {
        // Each case updates the card preview, stores the color and asks the service to reload. Any
        // other dialog id is only logged.
        switch (type) {
            case 0:
                singleColorCard.setCardBackgroundColor(color);
                settings.setEdgeColor(color);
                applyEdgeSettings();
                break;
            case 1:
                mixColorCard.setCardBackgroundColor(color);
                settings.setEdgeColor2(color);
                applyEdgeSettings();
                break;
        }
        Log.i("onColorSelected---", "onColorSelected: ");
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * The intent carries no extras, so new values reach the service only through AppPreferences,
     * which must be written before this call.
     */
    private void applyEdgeSettings() {
        Intent intent = new Intent(context, GalaxyLightingService.class);

        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");

        ServiceUtils.startServiceCompat(intent, context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fix_error item reopens the notification-access dialog under request 505.
        if (item.getItemId() == R.id.fix_error) {
            showNotificationAccessDialog(this, 505);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When showInterstitialAd() returns true, finish() waits for the ad's dismissal or error
        // callback. Otherwise the activity finishes at once.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After dismissal, a shared ad that is not loaded is dropped and reloaded with
                    // a listener that retries on error or dismissal. finish() runs in either case.
                    if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                        MyApplication.getInstance().interstitialAd.setAdListener(null);
                        MyApplication.getInstance().interstitialAd = null;
                        MyApplication.getInstance().loadInterstitialAd();
                        MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                reloadInterstitialAd();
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
                                reloadInterstitialAd();
                            }

                            // Reattaches this same listener to each new instance, so every error
                            // or dismissal triggers another load while the ad reports it is not
                            // loaded.
                            private void reloadInterstitialAd() {
                                if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                                    MyApplication.getInstance().interstitialAd.setAdListener(null);
                                    MyApplication.getInstance().interstitialAd = null;
                                    MyApplication.getInstance().loadInterstitialAd();
                                    MyApplication.getInstance().interstitialAd.setAdListener(this);
                                }
                            }
                        });
                    }
                    finish();
                }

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
            });
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Requests an interstitial load on each resume unless MyApplication reports one already
        // loaded.
        if (!MyApplication.getInstance().isInterstitialLoaded())
            MyApplication.getInstance().loadInterstitialAd();

    }
}
