/*
 * Shows one analog clock face at a time and records which one the user picks, and runs an
 * interstitial ad when the user leaves with Back. onCreate loads a banner and gives each of the
 * fourteen Analog_Clock views its face and hand drawables. It then reads the saved style to choose
 * the visible face, the highlighted tile and the starting styleIndex, and wires one click handler
 * per tile that repeats that choice without saving. resetBackgrounds has to run before a tile is
 * marked selected. Apply saves styleIndex, Cancel and Back restore originalColor, and onResume
 * starts an interstitial load when none is loaded.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.Analog_Clock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ClockListModel;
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

/**
 * Lets the user pick one of fourteen analog clock faces and a tint color. The chosen face lives
 * only in styleIndex until Apply stores it. The color is read from BlockerPreferences.getClockColor().
 * Cancel and Back write back the value read at open, while Apply leaves whatever was picked.
 */
public class AnalogClockActivity extends Activity {
    //region Fields
    private AdView adView;

    /**
     * Static handle set in onCreate and cleared in onDestroy, so getInstance returns null before
     * the screen is created and after it is destroyed.
     */
    public static AnalogClockActivity instance;
    /**
     * One view per face, with a fixed style number: clock is style 4 and clockN is style N for 5
     * to 17. No views named clock1 to clock4 exist, so style 4 is the odd one out.
     */
    public Analog_Clock clock,clock5,clock6,clock7,clock8,clock9,clock10,clock11,clock12,clock13,clock14,clock15,clock16,clock17;
    /**
     * Selectable tiles, one per face, paired with styles: blueDigiLayout 4, digiLayout 5, s7Layout
     * 6, s8Layout 7, then digiFireLayout 8 through digiRdLayout 17 in declaration order. The
     * selected tile gets shadow_new_sel and every other tile gets shadow_new.
     */
    RelativeLayout digiLayout,blueDigiLayout,s7Layout,s8Layout,digiFireLayout,digiBlLayout,digiNtLayout,digiOrgLayout,digiFloLayout,
            digiVectLayout,digiVectWhitLayout,digiWtLayout,digiMetalLayout,digiRdLayout;
    BlockerPreferences settings;
    ClockListModel clockListModel;
    ColorListAdapter colorAdapter;
    /**
     * clocksPanel and colorLayout are shown in turn. A tap on clockPanel brings up the face list
     * and a tap on popupPanel brings up the color grid.
     */
    LinearLayout clockLayout,clocksPanel,clockPanel,popupPanel;
    RelativeLayout colorLayout;
    TextView dateView;
    /**
     * Exactly one arrow is visible after either header tap: left goes with the face list, right
     * goes with the color grid.
     */
    ImageView arrowLeft, arrowRight;
    /**
     * The style picked on screen, written to preferences only by Apply. Every branch of the
     * onCreate chain overwrites it, so the initial 6 is never what Apply stores once onCreate has
     * run. Every assignment in this class keeps it between 4 and 17.
     */
    int styleIndex=6;
    /**
     * Replaced in onCreate by getClockColor before any handler can run. Cancel and both Back paths
     * write this value back to preferences.
     */
    int originalColor=-1;
    //endregion

    public static AnalogClockActivity getInstance(){return instance;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; Android throws if an Activity subclass skips
        // super.onCreate.
        super.onCreate(savedInstanceState);
            // Every findViewById below searches this layout. An id missing from it returns null,
            // and the first call on that field then throws NullPointerException.
            setContentView(R.layout.activity_analog_clock);

            // Banner built from the unit id in string resources at the fixed 50 dp banner height.
            // It is released in onDestroy.
            adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id),AdSize.BANNER_HEIGHT_50);

            // The banner is appended to banner_container, which the cast requires to be a
            // LinearLayout.
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();

            // Published before the views are bound, so anything reaching getInstance during the
            // rest of onCreate may see fields that are still null.
            instance = this;
            // Tile lookups. Each id must be a RelativeLayout in the layout, or the cast throws
            // ClassCastException.
            blueDigiLayout=(RelativeLayout)findViewById(R.id.rel_digi_blue);
            digiLayout=(RelativeLayout)findViewById(R.id.rel_digi);
            s7Layout=(RelativeLayout)findViewById(R.id.rel_s7);
            s8Layout=(RelativeLayout)findViewById(R.id.rel_s8);
            digiFireLayout=(RelativeLayout)findViewById(R.id.rel_digi_fire);
            digiBlLayout=(RelativeLayout)findViewById(R.id.rel_digi_bl);
            digiNtLayout=(RelativeLayout)findViewById(R.id.rel_digi_nt);
            digiOrgLayout=(RelativeLayout)findViewById(R.id.rel_digi_org);
            digiFloLayout=(RelativeLayout)findViewById(R.id.rel_digi_flo);
            digiVectLayout=(RelativeLayout)findViewById(R.id.rel_digi_vect);
            digiVectWhitLayout=(RelativeLayout)findViewById(R.id.rel_digi_vect_whit);
            digiWtLayout=(RelativeLayout)findViewById(R.id.rel_digi_wt);
            digiMetalLayout=(RelativeLayout)findViewById(R.id.rel_digi_metal);
            digiRdLayout=(RelativeLayout)findViewById(R.id.rel_digi_rd);
            clockLayout=(LinearLayout)findViewById(R.id.linear_clock);
            colorLayout=(RelativeLayout) findViewById(R.id.rel_color);
            dateView=(TextView)findViewById(R.id.tv_date);
            arrowLeft = (ImageView)findViewById(R.id.iv_arrow_left);
            arrowRight = (ImageView)findViewById(R.id.iv_arrow_right);
            // clockPanel and popupPanel are the two tappable headers whose handlers switch between
            // clocksPanel and colorLayout.
            clockPanel=(LinearLayout)findViewById(R.id.ll_clock);
            clocksPanel=(LinearLayout)findViewById(R.id.ll_clocks);
            popupPanel=(LinearLayout)findViewById(R.id.ll_show_popup);
            // Preferences are built with this activity as context. The style and color reads below
            // go through static calls on BlockerPreferences.
            settings= new BlockerPreferences(this);
            clockListModel=new ClockListModel();
            settings=new BlockerPreferences(this);
            clockListModel=new ClockListModel();

            // This unnumbered view is the style 4 face, selected by blueDigiLayout.
            clock = (Analog_Clock) findViewById(R.id.clock);

            clock5 = (Analog_Clock) findViewById(R.id.clock5);
            clock6 = (Analog_Clock) findViewById(R.id.clock6);
            clock7 = (Analog_Clock) findViewById(R.id.clock7);
            clock8 = (Analog_Clock) findViewById(R.id.clock8);
            clock9 = (Analog_Clock) findViewById(R.id.clock9);
            clock10 = (Analog_Clock) findViewById(R.id.clock10);
            clock11 = (Analog_Clock) findViewById(R.id.clock11);
            clock12 = (Analog_Clock) findViewById(R.id.clock12);
            clock13 = (Analog_Clock) findViewById(R.id.clock13);
            clock14 = (Analog_Clock) findViewById(R.id.clock14);
            clock15 = (Analog_Clock) findViewById(R.id.clock15);
            clock16 = (Analog_Clock) findViewById(R.id.clock16);
            clock17 = (Analog_Clock) findViewById(R.id.clock17);

            // Each call passes a face drawable followed by hour, minute and second drawables, in
            // the same order for all fourteen clocks.
            clock.setHands(R.drawable.flat_analog_simple_clock,R.drawable.flat_analog_simple_hour,R.drawable.flat_analog_simple_minute,R.drawable.flat_analog_simple_sec );
            clock5.setHands(R.drawable.flat_face_red,R.drawable.flat_red_hour_hand,R.drawable.flat_red_minute_hand,R.drawable.flat_red_scnd);
            clock6.setHands(R.drawable.custom_clock,R.drawable.custom_hour,R.drawable.custom_minute,R.drawable.luko_custom_sec);
            clock7.setHands(R.drawable.flat_face,R.drawable.flat_hour_hand,R.drawable.flat_minute_hand,R.drawable.sec_needle );
            clock8.setHands(R.drawable.fire_watch,R.drawable.fire_hour,R.drawable.fire_minit,R.drawable.fire_second );
            clock9.setHands(R.drawable.bl_watch,R.drawable.bl_hour,R.drawable.bl_minit,R.drawable.bl_second );
            clock10.setHands(R.drawable.nt_watch,R.drawable.nt_hour,R.drawable.nt_minit,R.drawable.nt_second );
            clock11.setHands(R.drawable.org_watch,R.drawable.org_hour,R.drawable.org_min,R.drawable.org_sec );
            clock12.setHands(R.drawable.flo_watch,R.drawable.flo_hour,R.drawable.flo_min,R.drawable.flo_sec );
            clock13.setHands(R.drawable.vect_watch,R.drawable.vect_hour,R.drawable.vect_minit,R.drawable.vect_sec );
            clock14.setHands(R.drawable.vect_whit_watch,R.drawable.vect_whit_hour,R.drawable.vect_whit_min,R.drawable.vect_whit_sec );
            clock15.setHands(R.drawable.wt_watch,R.drawable.wt_hour,R.drawable.wt_minit,R.drawable.wt_second );
            clock16.setHands(R.drawable.metal_watch,R.drawable.metal_hour,R.drawable.metal_min,R.drawable.metal_sec );
            // Only the drawables are set up to here. Which single face is visible is decided from
            // the saved style just below.
            clock17.setHands(R.drawable.rd_watch,R.drawable.rd_hour,R.drawable.rd_minit,R.drawable.rd_sec );
        // remembered so that cancelling restores the previous color
        originalColor=BlockerPreferences.getClockColor();
            // Chooses the start state from the saved style: one face VISIBLE, the other thirteen
            // GONE, its tile highlighted, and styleIndex set to match. Any value outside 4 to 16,
            // such as 0 or 99, matches no test and drops to the final else, which shows style 17.
            if(BlockerPreferences.getClockStyle()==4) {
                // Style 4 is the only branch whose visible face is the unnumbered clock view.
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock.setVisibility(View.VISIBLE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                // All fourteen tiles are cleared first so that only the tile set on the next line
                // stays highlighted; the reverse order would wipe the highlight.
                resetBackgrounds();
                blueDigiLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=4;
                // Analog_Clock.tinted is read through the class, so one flag decides for every
                // clock. When it is true, the visible face is multiplied by the saved color: with
                // 0xFF2196F3, a white face pixel becomes 0xFF2196F3 and a black pixel stays black.
                if(Analog_Clock.tinted)
                clock.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==5) {
                // Style 5 shows clock5 but highlights digiLayout. Tile names do not follow clock
                // numbers, so use the pairings in the field comments when editing.
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.VISIBLE);
                clock7.setVisibility(View.GONE);
                clock.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                digiLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=5;
                if(Analog_Clock.tinted)
                clock5.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==6) {
                // Style 6 pairs clock6 with the s7Layout tile.
                clock6.setVisibility(View.VISIBLE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=6;
                if(Analog_Clock.tinted)
                clock6.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==7) {
                // Style 7 pairs clock7 with the s8Layout tile.
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                s8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=7;
                if(Analog_Clock.tinted)
                clock7.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==8){
                // From style 8 on, clockN matches style N. The tiles run digiFire, digiBl, digiNt,
                // digiOrg, digiFlo, digiVect, digiVectWhit, digiWt, digiMetal and digiRd.
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                digiFireLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=8;
                if(Analog_Clock.tinted)
                clock8.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }

        else if(BlockerPreferences.getClockStyle()==9){
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                digiBlLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=9;
                // The tint is applied only in these onCreate branches, to the restored face. The
                // tile handlers further down set no color filter on the clock they reveal.
                if(Analog_Clock.tinted)
                clock9.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==10){
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                // Each branch sets all fourteen visibilities explicitly, so the result does not
                // depend on what the layout XML declares as visible.
                digiNtLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=10;
                if(Analog_Clock.tinted)
                clock10.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==11){
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                // Style 11 shows clock11 and highlights digiOrgLayout; the tint line follows the
                // same tinted rule as style 4.
                digiOrgLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=11;
                if(Analog_Clock.tinted)
                clock11.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==12){
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                // Style 12 marks digiFloLayout, the tile whose handler also sets styleIndex to 12.
                digiFloLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=12;
                if(Analog_Clock.tinted)
                clock12.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==13){
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                // Style 13 marks digiVectLayout; clock13 is the vect face set up earlier with
                // setHands.
                digiVectLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=13;
                if(Analog_Clock.tinted)
                clock13.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==14){
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                // Style 14 marks digiVectWhitLayout, which is a separate tile from digiVectLayout
                // at style 13.
                digiVectWhitLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=14;
                if(Analog_Clock.tinted)
                clock14.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==15){
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                // Style 15 marks digiWtLayout.
                digiWtLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=15;
                if(Analog_Clock.tinted)
                clock15.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else if(BlockerPreferences.getClockStyle()==16){
                clock6.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
                resetBackgrounds();
                // Style 16 is the last explicit test; everything after it falls to the fallback.
                digiMetalLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=16;
                if(Analog_Clock.tinted)
                clock16.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
            }
        else{
            // Fallback for style 17 and for any stored value no earlier test matched, so the
            // screen always opens with one face shown and styleIndex between 4 and 17.
            clock6.setVisibility(View.GONE);
            clock5.setVisibility(View.GONE);
            clock7.setVisibility(View.GONE);
            clock8.setVisibility(View.GONE);
            clock9.setVisibility(View.GONE);
            clock10.setVisibility(View.GONE);
            clock11.setVisibility(View.GONE);
            clock12.setVisibility(View.GONE);
            clock13.setVisibility(View.GONE);
            clock14.setVisibility(View.GONE);
            clock15.setVisibility(View.GONE);
            clock16.setVisibility(View.GONE);
            clock17.setVisibility(View.VISIBLE);
            clock.setVisibility(View.GONE);
            resetBackgrounds();
            digiRdLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            // Set to 17 even when the stored value was something else. If 3 was stored, clock17
            // shows and Apply without a tap saves 17.
            styleIndex=17;
            if(Analog_Clock.tinted)
            clock17.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));
        }

        // Adapter for the color grid, built with this activity as its context.
        colorAdapter = new ColorListAdapter(this, 2);

            GridView gridView = (GridView) findViewById(R.id.gv_color);
            gridView.setAdapter(colorAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

        // Builds the date label from the default locale and time zone. In an English locale, a
        // Tuesday on 5 March gives "Tue,05 March", with no space after the comma.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM"); //MMM-to get only three letters of month
        String date = (dateFormat.format(calendar.getTime()));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE");
        Date mDate= new Date();
        String mDay=simpleDateFormat.format(mDate);
        dateView.setText( mDay +","+ date);
        // createFromAsset needs date_font.otf in the assets folder. If it is absent, Android
        // throws here and the rest of onCreate, including every tile handler, never runs.
        Typeface typefaceClock = Typeface.createFromAsset(getAssets(),"date_font.otf");
        dateView.setTypeface(typefaceClock);
        // The two header handlers flip the same four views in opposite ways. This one shows the
        // face list and left arrow and hides the color grid and right arrow.
        clockPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clocksPanel.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.VISIBLE);

            }
        });

        // Shows the color grid and right arrow and hides the face list and left arrow.
        popupPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               clocksPanel.setVisibility(View.GONE);
               colorLayout.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
                arrowLeft.setVisibility(View.GONE);

            }
        });

        // Each tile handler repeats its onCreate branch without the tint: clear highlights, mark
        // this tile, set styleIndex and show only its clock. Nothing reaches preferences until
        // Apply.
        blueDigiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset has to come before marking the tile, or resetBackgrounds would clear
                    // the new highlight.
                    resetBackgrounds();
                    blueDigiLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                    styleIndex=4;
                    clock6.setVisibility(View.GONE);
                    clock5.setVisibility(View.GONE);
                    clock7.setVisibility(View.GONE);
                    clock.setVisibility(View.VISIBLE);
                    clock8.setVisibility(View.GONE);
                    clock9.setVisibility(View.GONE);
                    clock10.setVisibility(View.GONE);
                    clock11.setVisibility(View.GONE);
                    clock12.setVisibility(View.GONE);
                    clock13.setVisibility(View.GONE);
                    clock14.setVisibility(View.GONE);
                    clock15.setVisibility(View.GONE);
                    clock16.setVisibility(View.GONE);
                    clock17.setVisibility(View.GONE);
                }
            });




        // digiLayout selects style 5 and shows clock5, the same pairing as the style 5 branch in
        // onCreate.
        digiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=5;
                clock.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock5.setVisibility(View.VISIBLE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
          }
        });

        // s7Layout selects style 6 and shows clock6.
        s7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=6;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock6.setVisibility(View.VISIBLE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // s8Layout selects style 7 and shows clock7.
        s8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                s8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=7;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.VISIBLE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // digiFireLayout selects style 8 and clock8.
        digiFireLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiFireLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                // This value must equal the number the matching onCreate branch tests. If it were
                // 9 here, Apply would save 9 and the screen would reopen on clock9.
                styleIndex=8;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.VISIBLE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // From this handler to the last, the tile sets styleIndex N and shows clockN.
        digiBlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiBlLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=9;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.VISIBLE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // digiNtLayout selects style 10 and clock10.
        digiNtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiNtLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=10;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.VISIBLE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // Setting all fourteen visibilities makes the result independent of which face was showing
        // before the tap, so taps can come in any order or repeat.
        digiOrgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiOrgLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=11;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.VISIBLE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // A new face needs a field, a setHands call, an onCreate branch, a handler like this, a
        // visibility line in every other handler and branch, and a line in resetBackgrounds.
        digiFloLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiFloLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=12;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.VISIBLE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // digiVectLayout selects style 13 and clock13.
        digiVectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiVectLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=13;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.VISIBLE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // digiVectWhitLayout selects style 14 and clock14.
        digiVectWhitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiVectWhitLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=14;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.VISIBLE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // digiWtLayout selects style 15 and clock15.
        digiWtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiWtLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=15;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.VISIBLE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.GONE);
            }
        });

        // digiMetalLayout selects style 16 and clock16.
        digiMetalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiMetalLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=16;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.VISIBLE);
                clock17.setVisibility(View.GONE);
            }
        });

        // Last tile, style 17: the same face the onCreate fallback shows for unmatched stored
        // values.
        digiRdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiRdLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                styleIndex=17;
                clock.setVisibility(View.GONE);
                clock5.setVisibility(View.GONE);
                clock6.setVisibility(View.GONE);
                clock7.setVisibility(View.GONE);
                clock8.setVisibility(View.GONE);
                clock9.setVisibility(View.GONE);
                clock10.setVisibility(View.GONE);
                clock11.setVisibility(View.GONE);
                clock12.setVisibility(View.GONE);
                clock13.setVisibility(View.GONE);
                clock14.setVisibility(View.GONE);
                clock15.setVisibility(View.GONE);
                clock16.setVisibility(View.GONE);
                clock17.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Sets every tile back to the unselected shadow_new background, and callers then mark one tile
     * with shadow_new_sel. All fourteen tile fields must already be bound, so this can only run
     * after the findViewById calls in onCreate.
     */
    public final void resetBackgrounds(){
        s7Layout.setBackgroundResource(R.drawable.shadow_new);
        s8Layout.setBackgroundResource(R.drawable.shadow_new);
        digiFireLayout.setBackgroundResource(R.drawable.shadow_new);
        digiBlLayout.setBackgroundResource(R.drawable.shadow_new);
        digiNtLayout.setBackgroundResource(R.drawable.shadow_new);
        digiOrgLayout.setBackgroundResource(R.drawable.shadow_new);
        digiFloLayout.setBackgroundResource(R.drawable.shadow_new);
        digiVectLayout.setBackgroundResource(R.drawable.shadow_new);
        digiVectWhitLayout.setBackgroundResource(R.drawable.shadow_new);
        digiWtLayout.setBackgroundResource(R.drawable.shadow_new);
        digiMetalLayout.setBackgroundResource(R.drawable.shadow_new);
        digiRdLayout.setBackgroundResource(R.drawable.shadow_new);
        // blueDigiLayout and digiLayout come last here even though they are styles 4 and 5. Order
        // within this method does not matter, because it marks no tile.
        blueDigiLayout.setBackgroundResource(R.drawable.shadow_new);
        digiLayout.setBackgroundResource(R.drawable.shadow_new);
    }


    public void TextFont(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView is assigned only in onCreate, so the check skips the release when that assignment
        // never happened.
        if (adView != null) {
            adView.destroy();
        }
        // Clears the static handle so getInstance stops returning this destroyed activity.
        instance=null;
    }

    /**
     * Also calls setBatteryShown(false) before storing styleIndex. The color is not restored, so
     * any color picked here is kept. It has the public void (View) shape android:onClick needs; if
     * the layout binds it by name, renaming it breaks the button at runtime.
     */
    public void AnaClockApply(View view) {
        BlockerPreferences.setBatteryShown(false);
        // styleIndex is between 4 and 17 here, a range onCreate maps back to a face when the
        // screen reopens.
        BlockerPreferences.setClockStyle(styleIndex);
        finish();
    }

    /**
     * Only the color is written back. The stored style stays as onCreate read it, so tile taps
     * made before Cancel are dropped.
     */
    public void AncClockCancel(View view) {
        BlockerPreferences.setClockColor(originalColor);
        finish();
    }



/**
 * If showInterstitialAd returns false, the screen closes at once. If it returns true, the listener
 * below is attached and the activity stays open until the ad errors or is dismissed, so finishing
 * happens inside a callback.
 */
@Override
public void onBackPressed() {
    // The listener goes onto the shared interstitialAd only after showInterstitialAd has returned
    // true.
    if (MyApplication.getInstance().showInterstitialAd()) {
        MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // An ad error still restores the color and finishes, so a failed ad does not stop
                // Back from closing the screen.
                BlockerPreferences.setClockColor(originalColor);
                finish();
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // This and the next three callbacks only log at error level under the tag TAG and
                // leave the activity open.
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
                // Display alone does not finish; closing waits for dismissal or an error.
                Log.e("TAG", "--> onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Captured so the replacement listener gets this activity instead of the anonymous
                // listener object.
                AnalogClockActivity activity=AnalogClockActivity.this;
                // Same replacement as in AdListenerRetry. If the shared ad is no longer loaded,
                // detach it, drop it, start a new load and attach an AdListenerRetry, which
                // handles later failures of the new ad without this anonymous listener.
                if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
                    MyApplication.getInstance().interstitialAd.setAdListener(null);
                    MyApplication.getInstance().interstitialAd = null;
                    MyApplication.getInstance().loadInterstitialAd();
                    // Needs loadInterstitialAd to have stored a new ad in the field, which was set
                    // to null just before and is dereferenced here.
                    MyApplication.getInstance().interstitialAd.setAdListener(new AdListenerRetry(activity));
                }

                // Runs whether or not a reload started, so every dismissal leaves the screen with
                // the color read at open.
                BlockerPreferences.setClockColor(originalColor);
                finish();
            }
        });
    } else {
        // No ad was shown, so restore and close immediately, the same as Cancel.
        BlockerPreferences.setClockColor(originalColor);
        finish();
    }
}

    @Override
    protected void onResume() {
        super.onResume();
        // A load starts each time the screen comes to the front without a loaded interstitial, so
        // Back has an ad to try. A loaded ad is kept, not reloaded.
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }
}
