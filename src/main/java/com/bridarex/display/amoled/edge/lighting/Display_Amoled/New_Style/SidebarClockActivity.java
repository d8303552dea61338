/*
 * Lets the user pick which screen edge the sidebar clock sits on (left, right, top or bottom) and
 * previews both clocks in the saved color and font, with today's date and the live battery level.
 * All settings are read from and written to static BlockerPreferences methods, so a position
 * choice is stored as soon as an arrow is tapped. The color in effect when the screen opened is
 * captured in savedColor, and cancel or back writes it back. Apply instead marks the sidebar as
 * applied. A banner ad and a battery receiver are attached in onCreate and released in onDestroy.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.CustomDigitalClock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.FontLoader;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.UnusedHolder;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.ColorListAdapter;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SidebarClockActivity extends Activity
{
	/**
	 * Holds the most recently created instance, set in onCreate and cleared in onDestroy;
	 * getInstance returns null when there is none.
	 */
	public static SidebarClockActivity instance;
	FontLoader fontLoader;
	UnusedHolder themeHolder;
	ImageView posIcon,leftArrowIcon,rightArrowIcon,topArrowIcon,bottomArrowIcon;
	ColorListAdapter colorAdapter;
	TextView dateRightText,batteryLevelLeftText,batteryLevelText,dateLeftText;
	ImageView batteryIcon,batteryLeftIcon;
	CustomDigitalClock digitalClockRight,digitalClockLeft;
	/**
	 * Holds the clock color read at the end of onCreate. Cancel and back store this value again,
	 * which undoes any color change made while the screen was open.
	 */
	int savedColor = -1;
	boolean ready = true;
	/**
	 * True means the next SideClockColor call opens the color panel. A tap on posLayout closes the
	 * panel and sets this back to true, so the flag stays in step with the panel.
	 */
	boolean colorPanelVisible = true;
    LinearLayout rotationListLayout,leftLayout,rightLayout,topLayout,bottomLayout,posLayout;
	BlockerPreferences prefs;
	private AdView adView;
	RelativeLayout colorLayout;
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_sidebar_clock);
		// The banner is built with the ad unit id from resources and added to its container before
		// it loads. onDestroy destroys it.
		adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = findViewById(R.id.banner_container);
		adContainer.addView(adView);
		adView.loadAd();
		leftLayout = findViewById(R.id.ll_left);
		rightLayout = findViewById(R.id.ll_right);
		topLayout = findViewById(R.id.ll_top);
		bottomLayout = findViewById(R.id.ll_bottom);
		rotationListLayout = findViewById(R.id.lay_rotait_list);
		posLayout = findViewById(R.id.ll_pos);
		posIcon = findViewById(R.id.iv_pos);
		dateLeftText = findViewById(R.id.tv_datel);
		dateRightText = findViewById(R.id.tv_dater);
		batteryLevelLeftText = findViewById(R.id.txt_batteryl);
		batteryLevelText = findViewById(R.id.txt_battery);
		colorLayout = findViewById(R.id.rel_color);
		batteryLeftIcon = findViewById(R.id.img_batteryl);
		batteryIcon = findViewById(R.id.img_battery);
		leftArrowIcon=findViewById(R.id.amld_lft);
		rightArrowIcon=findViewById(R.id.amld_rgt);
		topArrowIcon=findViewById(R.id.amld_top);
		bottomArrowIcon=findViewById(R.id.amld_btm);
		prefs = new BlockerPreferences(this);
		instance = this;
		digitalClockLeft = findViewById(R.id.DigitalClockl);
		digitalClockRight = findViewById(R.id.DigitalClockr);
		posIcon.setBackgroundResource(R.drawable.left_move);
		// The date is formatted once, when the screen is created, and is not refreshed while it
		// stays open. It shows day, short month name and four-digit year, separated by commas.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd,MMM,yyyy");
		String formattedDate = df.format(Calendar.getInstance().getTime());
		dateLeftText.setText(formattedDate);
		dateRightText.setText(formattedDate);
		colorAdapter = new ColorListAdapter(this,3);
		GridView colorList = findViewById(R.id.gv_color);
		colorList.setAdapter(colorAdapter);
		colorList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

			}
		});
		// This must run after the clock and battery views above have been looked up, because
		// applyClockStyle uses them directly.
		applyClockStyle();
		// The stored position codes are 0 for left, 1 for right and 2 for top. Any other value,
		// including an unexpected one, falls through to bottom, so exactly one of the four layouts
		// is visible.
		if (BlockerPreferences.getSidebarPosition()==0)
		{
			leftLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		}
		else if (BlockerPreferences.getSidebarPosition()==1)
		{
			leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		}
		else if (BlockerPreferences.getSidebarPosition()==2)
		{
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}
		else
		{
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		// Each arrow shows one layout, hides the other three and stores the matching code from 0
		// to 3. These are the same codes read above, so the next onCreate restores the last
		// choice.
		leftArrowIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				BlockerPreferences.setSidebarPosition(0);
			}
		});
		rightArrowIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				BlockerPreferences.setSidebarPosition(1);
			}
		});
		topArrowIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				BlockerPreferences.setSidebarPosition(2);
			}
		});
		bottomArrowIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				BlockerPreferences.setSidebarPosition(3);
			}
		});
		// Toggles the rotation list. The color panel is always closed first and its flag reset, so
		// the two panels are never open together.
		posLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				colorLayout.setVisibility(View.GONE);
				colorPanelVisible = true;
				if (rotationListLayout.getVisibility() == View.GONE)
				{
					rotationListLayout.setVisibility(View.VISIBLE);

				}
				else
				{
					rotationListLayout.setVisibility(View.GONE);
				}
			}
		});
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
		// straight away and does not wait for the next change.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Read after applyClockStyle, so it holds the same color the preview was drawn with.
		this.savedColor = BlockerPreferences.getClockColor();
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		// This pairs with the registration in onCreate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(batteryReceiver);
		if (adView != null)
		{
			adView.destroy();
		}
		instance = null;
	}

	/**
	 * Reads the color and font index from preferences and applies them to both clocks. SRC_ATOP
	 * tints both battery icons, which replaces their color but keeps their shape. The method is
	 * public, so other code can refresh the preview through getInstance.
	 */
	public final void applyClockStyle()
	{
		themeHolder = new UnusedHolder();
		fontLoader = new FontLoader();
		digitalClockRight.setTextColor(BlockerPreferences.getClockColor());
		digitalClockLeft.setTextColor(BlockerPreferences.getClockColor());
		digitalClockLeft.setTypeface(FontLoader.loadTypeface(this, BlockerPreferences.getFontIndex()));
		digitalClockRight.setTypeface(FontLoader.loadTypeface(this, BlockerPreferences.getFontIndex()));
		batteryLeftIcon.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.SRC_ATOP));
		batteryIcon.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.SRC_ATOP));
	}

	/**
	 * Returns null when no instance is alive, so callers must check before using it.
	 */
	public static SidebarClockActivity getInstance()
	{
		return instance;
	}
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{
		@Override public void onReceive(Context context, Intent intent)
		{
			// The raw "level" extra is shown without dividing by the battery scale. A level of 57
			// is shown as "57%", and a missing extra shows "0%".
			int level = intent.getIntExtra("level", 0);
			batteryLevelLeftText.setText(level + "%");
			batteryLevelText.setText(level + "%");
		}
	};
	/**
	 * The View parameter matches the signature of click handlers declared in layout XML. The
	 * current color is kept because savedColor is not written back.
	 */
	public void SideClockApply(View view)
	{
		BlockerPreferences.setSidebarApplied(true);
		finish();
	}
	/**
	 * Stores savedColor again, discarding any color picked on this screen, then closes.
	 */
	public void SideClockCanecl(View view)
	{
		BlockerPreferences.setClockColor(savedColor);
		finish();
	}
	/**
	 * Closes the rotation list first, then toggles the color panel using colorPanelVisible.
	 */
	public void SideClockColor(View view)
	{
		rotationListLayout.setVisibility(View.GONE);
		if (colorPanelVisible)
		{
			colorLayout.setVisibility(View.VISIBLE);
			colorPanelVisible = false;
		}
		else
		{
			colorLayout.setVisibility(View.GONE);
			colorPanelVisible = true;
		}
	}
	/**
	 * When the app reports that an interstitial is being shown, closing waits for its listener: an
	 * error or a dismissal restores savedColor and finishes. Otherwise the color is restored and
	 * the screen closes at once.
	 */
	@Override public void onBackPressed()
	{
		if(MyApplication.getInstance().showInterstitialAd())
		{
			MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					BlockerPreferences.setClockColor(savedColor);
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
					// Reload the interstitial and keep reloading it whenever it fails or is dismissed unloaded
					if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
						// The old listener is detached and the field cleared before reloading. The
						// next line uses the field again right away, so it relies on
						// loadInterstitialAd to assign a new ad.
						MyApplication.getInstance().interstitialAd.setAdListener(null);
						MyApplication.getInstance().interstitialAd = null;
						MyApplication.getInstance().loadInterstitialAd();
						MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
							@Override
							public void onError(Ad ad, AdError adError) {
								if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
									MyApplication.getInstance().interstitialAd.setAdListener(null);
									MyApplication.getInstance().interstitialAd = null;
									MyApplication.getInstance().loadInterstitialAd();
									// Reattaching this same listener to the new ad keeps the retry
									// loop going after every further failure.
									MyApplication.getInstance().interstitialAd.setAdListener(this);
								}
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
								if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
									MyApplication.getInstance().interstitialAd.setAdListener(null);
									MyApplication.getInstance().interstitialAd = null;
									MyApplication.getInstance().loadInterstitialAd();
									MyApplication.getInstance().interstitialAd.setAdListener(this);
								}
							}
						});
					}
					// Runs whether or not a reload was started, so dismissing the ad always
					// restores the color and closes the screen.
					BlockerPreferences.setClockColor(savedColor);
					finish();
				}
			});
		}else{
			BlockerPreferences.setClockColor(savedColor);
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Preloads an interstitial when none is loaded, so a later back press has one to show.
		if(!MyApplication.getInstance().isInterstitialLoaded())
			MyApplication.getInstance().loadInterstitialAd();
	}
}
