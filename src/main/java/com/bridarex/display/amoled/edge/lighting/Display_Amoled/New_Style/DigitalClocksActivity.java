/*
 * Shows a preview screen where the user picks one of four clock styles (0 to 3) and sees it drawn
 * live, then saves or discards the choice. onCreate reads the stored style and color from
 * BlockerPreferences and has ClockListModel.showStyle draw that style into clockContainer. It
 * highlights the matching panel, tints the clock views with the stored color and sets their fonts.
 * Each panel tap updates selectedMode and redraws the preview. DigiClockApply saves selectedMode,
 * while Cancel and back restore the color captured in savedColor. The static instance field gives
 * other code the live activity between onCreate and onDestroy.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ClockListModel;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.CustomDigitalClock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.FontLoader;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.ColorListAdapter;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DigitalClocksActivity extends AppCompatActivity {

    BlockerPreferences settings;

    /**
     * Holds 0 to 3, the style that DigiClockApply saves. Every branch of the first style check in
     * onCreate overwrites the default 1 before any panel can be tapped.
     */
    public int selectedMode = 1;

    TextView dateText;

    RelativeLayout bluePanel;
    RelativeLayout digiPanel;
    RelativeLayout s7Panel;
    RelativeLayout s8Panel;
    RelativeLayout colorPanel;
    /**
     * Public like the other clock views below, which getInstance callers can reach. Its background
     * is tinted with the stored clock color in onCreate.
     */
    public RelativeLayout digiColorPanel;
    public RelativeLayout iconPanel;
    RelativeLayout batteryPanel;
    ColorListAdapter colorAdapter;

    ImageView arrowLeft;
    ImageView arrowRight;
    ImageView backImage;
    LinearLayout clockLayout;
    LinearLayout clocksLayout;
    LinearLayout popupLayout;

    /**
     * Both clocks get the stored color. Their fonts come from the block at the end of onCreate.
     */
    public CustomDigitalClock clockUpper;
    public CustomDigitalClock clockLower;

    /**
     * The container that showStyle draws the selected preview into on every style change.
     */
    public LinearLayout clockContainer;

    public TextView minuteTextS7;
    public TextView minuteTextS8;

    public TextView hourTextS8;

    public ClockListModel styleManager;
    /**
     * While this stays 26, panel taps store a value with setFontIndex and fixed asset fonts are
     * used.
     */
    public static int styleCode = 26;

    public static DigitalClocksActivity instance;
    /**
     * The clock color as it was when the screen opened. Cancel and both back paths write it back.
     * It stays -1 only until onCreate assigns it.
     */
    int savedColor = -1;

    /**
     * Created and loaded in onCreate and released in onDestroy. The null check covers a destroy
     * before onCreate reached the assignment.
     */
    private AdView adView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // This clears the field whatever it holds, so getInstance returns null afterwards even if
        // another instance had stored itself later.
        instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_clocks);

        // The banner is added to banner_container before loadAd, so the ad loads into a view that
        // is already attached.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        bluePanel = (RelativeLayout) findViewById(R.id.rel_digi_blue);
        digiPanel = (RelativeLayout) findViewById(R.id.rel_digi);
        s7Panel = (RelativeLayout) findViewById(R.id.rel_s7);
        s8Panel = (RelativeLayout) findViewById(R.id.rel_s8);
        colorPanel = (RelativeLayout) findViewById(R.id.rel_color);
        digiColorPanel = (RelativeLayout) findViewById(R.id.rel_digi_col);
        iconPanel = (RelativeLayout) findViewById(R.id.rel_digi_ic);
        batteryPanel = (RelativeLayout) findViewById(R.id.rel_battery);
        clockContainer = (LinearLayout) findViewById(R.id.linear_clock);
        clockUpper = (CustomDigitalClock) findViewById(R.id.DigitalClock0);
        clockLower = (CustomDigitalClock) findViewById(R.id.DigitalClock);
        dateText = (TextView) findViewById(R.id.tv_date);
        arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        clockLayout = (LinearLayout) findViewById(R.id.ll_clock);
        clocksLayout = (LinearLayout) findViewById(R.id.ll_clocks);
        popupLayout = (LinearLayout) findViewById(R.id.ll_show_popup);
        settings = new BlockerPreferences(this);
        styleManager = new ClockListModel();

        backImage = (ImageView) findViewById(R.id.iv_digi_back);
        minuteTextS8 = (TextView) findViewById(R.id.txt_digital_min_s8);
        hourTextS8 = (TextView) findViewById(R.id.digital_hour_s8);
        minuteTextS7 = (TextView) findViewById(R.id.txt_digital_mins7);
        // Assigned after all public views are looked up, so code that reaches the activity through
        // getInstance finds them set. showStyle also receives this activity.
        instance = this;

        // The value stored by DigiClockApply through setClockStyle picks the first preview. 0 and 1
        // show styles 0 and 1 and refresh their clocks, 2 shows style 2, and any other value falls
        // through to style 3. selectedMode mirrors the choice so that Apply writes back the same
        // value.
        if (BlockerPreferences.getClockStyle() == 0) {
            styleManager.showStyle(0, clockContainer, this);
            // updateTime runs right after showStyle, the same order the s7 tap handler uses.
            styleManager.s7Clock.updateTime();
            // resetShadows clears all four panels first, so only the panel given shadow_new_sel
            // stays highlighted.
            resetShadows();
            s7Panel.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedMode = 0;
            backImage.setVisibility(View.GONE);
        } else if (BlockerPreferences.getClockStyle() == 1) {
            styleManager.showStyle(1, clockContainer, this);
            styleManager.s8Clock.updateTime();
            resetShadows();
            s8Panel.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedMode = 1;
            backImage.setVisibility(View.GONE);
        } else if (BlockerPreferences.getClockStyle() == 2) {
            // setFontIndex is written only while styleCode is 26. Here style 2 stores 1 and
            // style 3 stores 4, matching the tap handlers for those panels.
            if (styleCode == 26) {
                BlockerPreferences.setFontIndex(1);
            }

            styleManager.showStyle(2, clockContainer, this);
            resetShadows();
            digiPanel.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedMode = 2;
            backImage.setVisibility(View.GONE);
        } else {
            if (styleCode == 26) {
                BlockerPreferences.setFontIndex(4);
            }
            styleManager.showStyle(3, clockContainer, this);
            resetShadows();
            bluePanel.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedMode = 3;
            // backImage is shown only for style 3. The other branches and tap handlers hide it.
            backImage.setVisibility(View.VISIBLE);
        }

        // A background may be a ShapeDrawable, GradientDrawable or ColorDrawable. Each is tinted
        // with the getClockColor color, and any other drawable type is left as it is.
        Drawable digiColor = digiColorPanel.getBackground();
        Drawable iconColor = iconPanel.getBackground();

        if (digiColor instanceof ShapeDrawable) {
            ((ShapeDrawable) digiColor).getPaint().setColor(BlockerPreferences.getClockColor());
        } else if (digiColor instanceof GradientDrawable) {
            ((GradientDrawable) digiColor).setColor(BlockerPreferences.getClockColor());
        } else if (digiColor instanceof ColorDrawable) {
            ((ColorDrawable) digiColor).setColor(BlockerPreferences.getClockColor());
        }

        if (iconColor instanceof ShapeDrawable) {
            ((ShapeDrawable) iconColor).getPaint().setColor(BlockerPreferences.getClockColor());
        } else if (iconColor instanceof GradientDrawable) {
            ((GradientDrawable) iconColor).setColor(BlockerPreferences.getClockColor());
        } else if (iconColor instanceof ColorDrawable) {
            ((ColorDrawable) iconColor).setColor(BlockerPreferences.getClockColor());
        }

        // These views are tinted even when they are not part of the chosen style, so switching
        // styles later needs no recoloring.
        minuteTextS7.setTextColor(BlockerPreferences.getClockColor());
        minuteTextS8.setTextColor(BlockerPreferences.getClockColor());
        hourTextS8.setTextColor(BlockerPreferences.getClockColor());

        clockUpper.setTextColor(BlockerPreferences.getClockColor());
        clockLower.setTextColor(BlockerPreferences.getClockColor());
        // This typeface is replaced by the font block at the end of onCreate in either of its
        // branches.
        clockUpper.setTypeface(Typeface.createFromAsset(getAssets(), "digi_biloxi.ttf"));

        colorAdapter = new ColorListAdapter(this, 1);
        GridView colorGrid = (GridView) findViewById(R.id.gv_color);

        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });

        // Both formats use the default locale. The date is a two-digit day and the full month
        // name. The day is the abbreviated weekday, joined with a comma and no space, so the
        // result takes the form weekday,day month.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
        String date = sdf.format(Calendar.getInstance().getTime());
        SimpleDateFormat sdfDay = new SimpleDateFormat("EE");
        String day = sdfDay.format(new Date());

        dateText.setText(day + "," + date);
        dateText.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));

        // Captured after the tinting above, so it equals the color the preview opened with.
        savedColor = BlockerPreferences.getClockColor();

        // Only style 0 hides the battery and date views, matching the s7 tap handler. Styles 1 to
        // 3 show them.
        if (BlockerPreferences.getClockStyle() == 0) {
            batteryPanel.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            batteryPanel.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }

        TextView batteryText = (TextView) findViewById(R.id.txt_battery);
        // The level is read from preferences once and is not refreshed while the screen is open.
        batteryText.setText(BlockerPreferences.getBatteryLevel() + "%");

        // clockLayout and popupLayout switch between the clocks list and the color panel. The left
        // and right arrows swap visibility so only one shows at a time.
        clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                clocksLayout.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.VISIBLE);
            }
        });

        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                clocksLayout.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
                arrowLeft.setVisibility(View.GONE);
            }
        });

        // Each of the four panel handlers follows the same steps. It clears the highlights and
        // marks itself, writes a font index when styleCode is 26, sets selectedMode and redraws
        // through showStyle. It then sets battery, date and back image visibility for that style.
        bluePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetShadows();
                bluePanel.setBackgroundResource(R.drawable.shadow_new_sel);

                // Style 3 stores font index 4, the same value onCreate writes when it opens on
                // style 3.
                if (styleCode == 26) {
                    BlockerPreferences.setFontIndex(4);
                }

                selectedMode = 3;
                styleManager.showStyle(3, clockContainer, DigitalClocksActivity.this);
                batteryPanel.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.VISIBLE);
            }
        });

        digiPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                resetShadows();
                digiPanel.setBackgroundResource(R.drawable.shadow_new_sel);

                // Style 2 stores font index 1, the same as the onCreate branch for style 2.
                if (styleCode == 26) {
                    BlockerPreferences.setFontIndex(1);
                }

                selectedMode = 2;
                styleManager.showStyle(2, clockContainer, DigitalClocksActivity.this);
                batteryPanel.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
            }
        });

        s7Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                resetShadows();
                s7Panel.setBackgroundResource(R.drawable.shadow_new_sel);

                if (styleCode == 26) {
                    BlockerPreferences.setFontIndex(0);
                }

                selectedMode = 0;
                styleManager.showStyle(0, clockContainer, DigitalClocksActivity.this);
                styleManager.s7Clock.updateTime();
                // Style 0 hides the battery and date views, matching the check in onCreate.
                batteryPanel.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                backImage.setVisibility(View.GONE);
            }
        });

        s8Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                resetShadows();
                s8Panel.setBackgroundResource(R.drawable.shadow_new_sel);

                if (styleCode == 26) {
                    // The s8 panel stores font index 0, the same value as the s7 panel.
                    BlockerPreferences.setFontIndex(0);
                }
                // Unlike the other handlers, this one redraws before setting selectedMode. Both
                // happen in the same click, so the order has no effect on what Apply saves.
                styleManager.showStyle(1, clockContainer, DigitalClocksActivity.this);
                styleManager.s8Clock.updateTime();
                selectedMode = 1;
                batteryPanel.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
            }
        });

        // Fonts are set once here and are not reapplied when a panel is tapped. When styleCode is
        // 26 fixed asset fonts are used. Otherwise all five views get the font FontLoader returns
        // for the current getFontIndex value.
        if (styleCode == 26) {
            clockUpper.setTypeface(Typeface.createFromAsset(getAssets(), "digi_biloxi.ttf"));
            clockLower.setTypeface(Typeface.createFromAsset(getAssets(), "f3.ttf"));
            minuteTextS7.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
            minuteTextS8.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
            hourTextS8.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
        } else {

            // loadTypeface is called once per view with the same getFontIndex value, so all five
            // views share one font choice.
            FontLoader fontLoader = new FontLoader();

            clockUpper.setTypeface(fontLoader.loadTypeface(this, BlockerPreferences.getFontIndex()));
            clockLower.setTypeface(fontLoader.loadTypeface(this, BlockerPreferences.getFontIndex()));
            minuteTextS7.setTypeface(fontLoader.loadTypeface(this, BlockerPreferences.getFontIndex()));
            minuteTextS8.setTypeface(fontLoader.loadTypeface(this, BlockerPreferences.getFontIndex()));
            hourTextS8.setTypeface(fontLoader.loadTypeface(this, BlockerPreferences.getFontIndex()));

        }

    }

    /**
     * Sets the unselected background on the four style panels only. Callers then give one panel
     * shadow_new_sel so exactly one appears selected.
     */
    public final void resetShadows() {
        s7Panel.setBackgroundResource(R.drawable.shadow_new);
        s8Panel.setBackgroundResource(R.drawable.shadow_new);
        bluePanel.setBackgroundResource(R.drawable.shadow_new);
        digiPanel.setBackgroundResource(R.drawable.shadow_new);
    }

    /**
     * Returns the activity from the most recent onCreate, or null before any has run and after
     * onDestroy.
     */
    public static DigitalClocksActivity getInstance() {
        return instance;
    }

    /**
     * setSidebarApplied(FALSE) is written before the selected style is stored. savedColor is not
     * restored here, so the current color stays.
     */
    public void DigiClockApply(View view) {
        BlockerPreferences.setSidebarApplied(Boolean.FALSE);

        // Stores the same 0 to 3 value that onCreate reads back with getClockStyle to choose the
        // first preview.
        BlockerPreferences.setClockStyle(selectedMode);

        finish();
    }


    /**
     * Writes savedColor back, so any clock color stored while the screen was open is discarded
     * before closing.
     */
    public void DigiClockCancel(View view) {
        BlockerPreferences.setClockColor(savedColor);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, the screen does not close here. Closing waits for
        // onError or onInterstitialDismissed, and both restore savedColor the way Cancel does.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public final void onError(Ad ad, AdError adError) {
                    BlockerPreferences.setClockColor(savedColor);
                    finish();
                }

                @Override
                public final void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public final void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public final void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }

                @Override
                public final void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public final void onInterstitialDismissed(Ad ad) {
                    // reloadAd runs before finish so that a replacement interstitial starts
                    // loading as this screen closes.
                    reloadAd(DigitalClocksActivity.this);
                    BlockerPreferences.setClockColor(savedColor);
                    finish();
                }
            });
        } else {
            // With no interstitial to show, back behaves exactly like DigiClockCancel.
            BlockerPreferences.setClockColor(savedColor);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts an interstitial load on each resume unless one is already loaded, so one may be
        // ready for the next back press.
        if (!(MyApplication.getInstance().isInterstitialLoaded())) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }

    // Replaces an interstitial that has not loaded and keeps retrying on error or dismissal.
    static void reloadAd(final DigitalClocksActivity activity) {

        // A loaded ad is left untouched. Only an ad that has not loaded is discarded and replaced.
        if (!(MyApplication.getInstance().interstitialAd.isAdLoaded())) {
            // The old listener is detached and the reference dropped before the new load starts.
            // The next line dereferences interstitialAd, so loadInterstitialAd must leave a new
            // instance in that field.
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Each load error calls reloadAd again, which replaces the ad whenever
                    // isAdLoaded is false. Retries continue for as long as errors keep arriving.
                    reloadAd(activity);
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
                    // Dismissal also calls reloadAd, which replaces the ad only if isAdLoaded
                    // reports false at that point.
                    reloadAd(activity);
                }
            });
        }
    }

}
