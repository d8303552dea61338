/*
 * A settings screen for the clock text. Two three-column grids offer typefaces and sizes, and a
 * dialog offers a colour. Each choice goes straight to BlockerPreferences through the
 * FontSelectListener callbacks or the dialog, and ClockFragment reads those values when it sets up
 * its clocks. The size and font sections open and close by toggling their visibility. Pressing
 * back may show the shared interstitial ad and finishes once it is dismissed or fails, while
 * onResume requests an ad whenever none is loaded.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ColorPickerDialog;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.DigitalClocksActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.FontListAdapter;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.FontSelectListener;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.SizeListAdapter;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

@SuppressWarnings("unused")
public class TextFontsActivity extends Activity implements FontSelectListener {

    SizeListAdapter sizeAdapter;
    FontListAdapter fontAdapter;
    BlockerPreferences settings;
    int fontSize = 30;
    LinearLayout fontListLayout, fontSizeLayout;

    ColorPickerDialog colorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_fonts);

        settings = new BlockerPreferences(this);

        // The saved size is read from the fontSize preference, the same key onSizeChosen writes.
        // The default of 30 only lasts until this line runs.
        fontSize = BlockerPreferences.getFontSize();
        fontListLayout = findViewById(R.id.font_lst);
        fontSizeLayout = findViewById(R.id.font_size);


        final RecyclerView fontRecycler = findViewById(R.id.lv_fonts);
        // Both adapters receive this activity. onTypefaceChosen and onSizeChosen are the
        // FontSelectListener callbacks that store a choice.
        fontAdapter = new FontListAdapter(this);
        fontRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        fontRecycler.setAdapter(fontAdapter);

        final RecyclerView sizeRecycler = findViewById(R.id.lv_size);
        sizeAdapter = new SizeListAdapter(this);
        sizeRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sizeRecycler.setAdapter(sizeAdapter);

    }


    @Override
    public final void onTypefaceChosen(final int selectedType) {
        // ClockFragment reads this index back with getFontIndex.
        BlockerPreferences.setFontIndex(selectedType);
        // The index is also copied into the static DigitalClocksActivity.styleCode.
        DigitalClocksActivity.styleCode = selectedType;
    }

    @Override
    public final void onSizeChosen(final int selectedSize) {
        // This only persists the size; the screen reads it back only when onCreate runs again.
        BlockerPreferences.setFontSize(selectedSize);
    }


    /**
     * A GONE section becomes VISIBLE. A VISIBLE or INVISIBLE section becomes GONE.
     */
    public void LinearSize(View view) {
        //expand
        if (fontSizeLayout.getVisibility() == View.GONE) {

            fontSizeLayout.setVisibility(View.VISIBLE);
        }//collapse
        else {

            fontSizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The font grid uses the same toggle as LinearSize.
     */
    public void LinearFonts(View view) {
        //expand
        if (fontListLayout.getVisibility() == View.GONE) {

            fontListLayout.setVisibility(View.VISIBLE);
        }//collapse
        else {

            fontListLayout.setVisibility(View.GONE);
        }


    }

    /**
     * A new dialog is built on every tap. The picked colour is stored through setClockColor, and
     * ClockFragment reads it back with getClockColor as the clock text colour.
     */
    public void LinearColor(View view) {
        colorDialog = new ColorPickerDialog(this, new ColorPickerDialog.ColorPickListener() {
            @Override
            public void onColorPicked(Integer mColor) {
                Log.i("iamint", " color = " + mColor);
                // ClockFragment applies the colour only in onActivityCreated, so a clock already
                // on screen keeps its old colour until it is recreated.
                BlockerPreferences.setClockColor(mColor);
            }
        });
        colorDialog.setTitle("Pick a color");
        colorDialog.show();
    }

    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, finishing waits for the listener below, on error
        // or on dismissal. Otherwise the activity finishes at once.
        if (MyApplication.getInstance().showInterstitialAd()) {

            // This replaces whatever listener the shared ad had, such as an AdDismissListener.
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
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
                    // This is the same reload step as in AdDismissListener, and the new ad gets an
                    // AdDismissListener so later errors and dismissals also reload. finish runs
                    // whether or not a reload happened.
                    if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                        MyApplication.getInstance().interstitialAd.setAdListener(null);
                        MyApplication.getInstance().interstitialAd = null;
                        MyApplication.getInstance().loadInterstitialAd();

                        MyApplication.getInstance().interstitialAd.setAdListener(new AdDismissListener(TextFontsActivity.this));
                    }
                    finish();
                }
            });

        } else {
            finish();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loads only when no ad is ready, so returning to this screen does not discard a loaded
        // ad.
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }

    }
}
