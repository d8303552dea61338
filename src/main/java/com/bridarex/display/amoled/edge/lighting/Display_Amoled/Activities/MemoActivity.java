/*
 * Memo settings screen. It shows the stored memo text and switches the memo flag from both a
 * button and a switch. It also offers an edit panel for the text and a seek-bar panel whose value
 * is stored as the memo text size. Changes reach BlockerPreferences' static accessors on each
 * toggle or confirm, never on every drag. onCreate also starts Unity Ads with a short delayed load
 * or show and places a banner. Back navigation and interstitial reloading use MemoAdReloader in
 * the same way as the other screens.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.MyApplication;
import com.bridarex.display.amoled.edge.lighting.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Screen for the memo text, its on/off flag and a 0–100 value kept through getMemoTextSize/setMemoTextSize.
 * Two panels, memo and size, expand and collapse independently.
 */
public class MemoActivity extends Activity {
	Button memoButton, chargingOptButton, brightnessButton;
	
	/**
	 * brightnessLayout is the size panel driven by toggleBrightnessPanel. chargingOptLayout is the
	 * memo edit panel driven by toggleMemoPanel.
	 */
	RelativeLayout brightnessLayout,  sizeLayout, applyLayout, textLayout, chargingOptLayout;

	/**
	 * Open or closed state of each panel. The toggle methods flip these flags, and the Apply, OK
	 * and Cancel handlers reset them to false whenever they hide a panel.
	 */
	boolean brightnessExpanded = false, memoExpanded = false;
	
	TextView memosText, brightnessLabel, percentageText;

	Switch  memoSwitch;

	BlockerPreferences settings;

	SeekBar brightnessSeekBar;;
	/**
	 * Pending size from the seek bar, written to preferences only when OK is pressed. The 30 is
	 * overwritten in onCreate before any listener can read it.
	 */
	int memoTextSize = 30;

	/**
	 * Kept in a field so onDestroy can release the banner it loads.
	 */
	private AdView adView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_memo);

		// When isInitialized() already reports true, a load starts and a show is tried 100 ms
		// later if the placement is ready. Otherwise only a load is scheduled after 100 ms.
		UnityAds.initialize(this, MyApplication.appId, MyApplication.unityTestMode);
		// Every callback is empty, so how a Unity ad ends has no effect on this screen.
		UnityAds.setListener(new IUnityAdsListener() {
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
		});
		if (UnityAds.isInitialized()) {
			UnityAds.load(MyApplication.adType);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (UnityAds.isReady(MyApplication.adType)) {
						UnityAds.show(MemoActivity.this, MyApplication.adType);
					}
				}
			}, 100);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					UnityAds.load(MyApplication.adType);
				}
			}, 100);
		}

		// Runs in either branch, right after it; a placement already ready at this moment is shown
		// here.
		UnityAds.load(MyApplication.adType);

		if (UnityAds.isReady(MyApplication.adType)) {
			UnityAds.show(this, MyApplication.adType);
		}

		adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

// Add the ad view to your activity layout
		adContainer.addView(adView);

// Request an ad
		adView.loadAd();

		memosText= findViewById(R.id.txt_memos);
		brightnessLabel = findViewById(R.id.txt_bright_seekbar);
		
		settings = new BlockerPreferences(this);
		// Shows the stored memo at once; the Apply handler later refreshes this same view from the
		// stored value.
		memosText.setText(BlockerPreferences.getMemoText());
		
		memoButton = findViewById(R.id.btn_memo);
		memoSwitch = findViewById(R.id.swh_memo);
		brightnessButton = findViewById(R.id.btn_brightness);
		brightnessLayout = findViewById(R.id.rel_brightness);
		textLayout = findViewById(R.id.rel_Text);
		sizeLayout= findViewById(R.id.rel_size);
		applyLayout = findViewById(R.id.rel_apply);
		
		chargingOptButton = findViewById(R.id.btn_charg_opt);
		chargingOptLayout = findViewById(R.id.rel_charg_opt);
		
		// Seeds memoTextSize with the stored value, so pressing OK without dragging stores the same
		// number.
		memoTextSize = BlockerPreferences.getMemoTextSize();
		
		// Button background and switch both start from the stored flag.
		if(BlockerPreferences.isMemo()){
			memoButton.setBackgroundResource(R.drawable.on);
			memoSwitch.setChecked(true);
		}else{
			memoButton.setBackgroundResource(R.drawable.off);
			memoSwitch.setChecked(false);
		}
		
		brightnessLabel.setText("Size Control");
		
		// Chooses the new state from the stored flag rather than from any view state, so repeated
		// taps alternate on and off.
		memoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(BlockerPreferences.isMemo()){
					memoButton.setBackgroundResource(R.drawable.off);
					BlockerPreferences.setMemo(false);
				}else{
					memoButton.setBackgroundResource(R.drawable.on);
					BlockerPreferences.setMemo(true);
				}
			}

		});

		// The switch flips its own checked state before this click listener runs. The listener
		// then sets it from the stored flag, so the preference, not the view, decides the result.
		memoSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(BlockerPreferences.isMemo()){
					memoButton.setBackgroundResource(R.drawable.off);
					memoSwitch.setChecked(false);
					BlockerPreferences.setMemo(false);
				}else{
					memoButton.setBackgroundResource(R.drawable.on);
					memoSwitch.setChecked(true);
					BlockerPreferences.setMemo(true);
				}
			}

		});

		// The apply row is made visible here in code, whatever the layout file sets.
		applyLayout.setVisibility(View.VISIBLE);
		
		// Both the size row and its arrow button open or close the same size panel.
		sizeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleBrightnessPanel();				
			}
		});
		brightnessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleBrightnessPanel();
			}

		});	
		
		// Both the text row and the charging-option button open or close the same memo edit panel.
		textLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleMemoPanel();				
			}
		});	
		
		chargingOptButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleMemoPanel();				
			}
		});	
	
	}
	
	/**
	 * Each opening looks up and rebinds Apply and Cancel. setOnClickListener replaces any earlier
	 * handler, so only one of each is active. Closing just hides the panel and turns the arrow
	 * back down.
	 */
	public void toggleMemoPanel(){
		if(memoExpanded){
			chargingOptLayout.setVisibility(View.GONE);
			chargingOptButton.setBackgroundResource(R.drawable.down);
			memoExpanded = false;
		}else{
			chargingOptLayout.setVisibility(View.VISIBLE);
			chargingOptButton.setBackgroundResource(R.drawable.up);
			memoExpanded = true;

			final EditText text = findViewById(R.id.edt_memo);
			Button apply = findViewById(R.id.btn_memo_apply), cancel = findViewById(R.id.btn_memo_cancel);


			apply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// An empty field stores an empty memo; otherwise the typed text is stored.
					// Either way memosText is refreshed by reading the preference back.
					if (text.getText().length() == 0) {
						BlockerPreferences.setMemoText("");
						memosText.setText(BlockerPreferences.getMemoText());
					} else {
						BlockerPreferences.setMemoText(text.getText().toString());
						memosText.setText(BlockerPreferences.getMemoText());
					}


					// Closes the panel the same way as the collapse branch, keeping memoExpanded
					// in step with visibility.
					chargingOptLayout.setVisibility(View.GONE);
					chargingOptButton.setBackgroundResource(R.drawable.down);
					memoExpanded = false;
				}
			});

			// Cancel stores nothing; the EditText keeps what was typed for the next opening.
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					chargingOptLayout.setVisibility(View.GONE);
					chargingOptButton.setBackgroundResource(R.drawable.down);
					memoExpanded = false;
				}
			});
		}		
	}
	
	/**
	 * Each opening sets the bar to the stored size and rebinds its listener and buttons. The
	 * number reaches preferences only through OK.
	 */
	public void toggleBrightnessPanel(){
		if(brightnessExpanded){
			brightnessLayout.setVisibility(View.GONE);
			brightnessButton.setBackgroundResource(R.drawable.down);
			brightnessExpanded = false;
		}else{
			brightnessLayout.setVisibility(View.VISIBLE);
			brightnessButton.setBackgroundResource(R.drawable.up);
			brightnessExpanded = true;
			
			Button yesButton = findViewById(R.id.btn_upd_dok);
			final Button cancelButton = findViewById(R.id.btn_upd_dcancel);
			brightnessSeekBar = findViewById(R.id.seekBar);
			brightnessSeekBar.setMax(100);
			// On later openings, the listener from an earlier opening is still attached, so if the
			// bar sits elsewhere this call also resets memoTextSize. Example: drag to 70, Cancel,
			// reopen with 30 stored, and memoTextSize is back to 30.
			brightnessSeekBar.setProgress( BlockerPreferences.getMemoTextSize());
			percentageText = findViewById(R.id.txtPercentage);
			percentageText.setText(BlockerPreferences.getMemoTextSize() + " %");
			// Key presses move the bar one unit out of the 100.
			brightnessSeekBar.setKeyProgressIncrement(1);
			brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				// Fires for both user drags and programmatic setProgress changes; a value of 45,
				// for example, shows as "45 %".
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					memoTextSize = progress;
					percentageText.setText(memoTextSize + " %");
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}


			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					brightnessLayout.setVisibility(View.GONE);
					brightnessButton.setBackgroundResource(R.drawable.down);
					brightnessExpanded = false;
				}
			});
			yesButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stores the last bar position, which stays within the bar's 0–100 range.
					BlockerPreferences.setMemoTextSize(memoTextSize);
					brightnessLayout.setVisibility(View.GONE);
					brightnessButton.setBackgroundResource(R.drawable.down);
					brightnessExpanded = false;
				}
			});				
		}
	}

	@Override
	public void onBackPressed() {
		// Every exit path only calls finish(), returning to the screen beneath.
		if (MyApplication.getInstance().showInterstitialAd()) {
			MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onInterstitialDisplayed(Ad ad) {

					Log.e("TAG", "--> onInterstitialDisplayed");
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {

					// The field is cleared and reloaded, and loadInterstitialAd() must leave a new
					// instance there before setAdListener is called on it.
					if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
						MyApplication.getInstance().interstitialAd.setAdListener(null);
						MyApplication.getInstance().interstitialAd = null;
						MyApplication.getInstance().loadInterstitialAd();
						MyApplication.getInstance().interstitialAd.setAdListener(
								new MemoAdReloader(
										MemoActivity.this));
					}
					finish();
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					// An ad error still closes the screen, with no reload requested.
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
	protected void onResume(){
		super.onResume();
		// Requests a load on each resume while none is loaded, so the next back press has an ad to
		// try.
		if (!MyApplication.getInstance().isInterstitialLoaded()) {
			MyApplication.getInstance().loadInterstitialAd();
		}
	}
}
