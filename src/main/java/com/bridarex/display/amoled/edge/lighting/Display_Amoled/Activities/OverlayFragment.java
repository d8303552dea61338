/*
 * Builds the always-on overlay screen: clock, date, memo, battery level and charge icon, music
 * buttons, a notification list, and tap-to-open lists of missed calls and received SMS with count
 * badges. onCreateView inflates the layout, applies the BlockerPreferences settings, starts a
 * clock refresh thread for styles 0 and 1, and registers three broadcast receivers (notifications,
 * battery, phone state) that onDestroy unregisters. Notifications are read on a worker thread from
 * GetNotiService.instance by LoadNotificationsTask, and onPostExecute applies them to whichever
 * fragment getInstance() returns. SMS arrive as EventBus events between onStart and onStop, and
 * the static smsList and callList hold the entries behind the badges.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ClockListModel;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.FontLoader;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.TapGestureListener;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.SMS_State.StringPair;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.DisplayItemHolder;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.GetNotiService;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.model.KeyValuePair;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.AppGridAdapter;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui.AppInfo;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class OverlayFragment extends Fragment {
    /**
     * Set to the fragment in onCreateView, so it points at the fragment that most recently
     * inflated its view; LoadNotificationsTask writes its results through it.
     */
    public static OverlayFragment instance;
    /**
     * Static, so each onCreateView replaces it with the new view; batteryReceiver shows or hides
     * it.
     */
    public static ImageView chargeStatusIcon;
    /**
     * Grows by one entry for each onNewSmsEvent and is only added to in this class; being static,
     * it keeps its entries across fragment instances, and the SMS badge shows its size.
     */
    public static ArrayList<StringPair> smsList = new ArrayList<>();
    /**
     * Filled by phoneReceiver with (number, "HH:mm") pairs and, being static, kept across fragment
     * instances; the call badge shows its size.
     */
    public static ArrayList<KeyValuePair> callList = new ArrayList<>();

    LinearLayout musicLayout;
    RecyclerView msgRecycler;
    GestureDetector gestureDetector;
    ClockListModel clockStyler;
    RelativeLayout batteryLayout;
    RelativeLayout notiDataLayout;
    BlockerPreferences prefs;
    ListView notiListView;
    TextView batteryText;
    TextView selectDataText;
    TextView dateText;
    TextView memoText;
    TextView musicText;
    TextView selectTitleText;
    TextView callText;
    TextView msgText;
    TextView sosText;
    TextView callBadge;
    TextView msgBadge;
    TextView sosBadge;
    ImageView selectIcon;
    ImageView digitalBackground;
    Button forwardButton;
    Button playButton;
    Button previousButton;
    FontLoader fontLoader ;
    LinearLayout clockLayout;

    /**
     * Replaced by a new empty list at the start of each collectNotifications run and filled there
     * on the worker thread; onPostExecute reads it from the fragment that owns the task.
     */
    public ArrayList<AppInfo> notificationList;
    /**
     * The list most recently applied to the screen; the item click handler indexes into it, so it
     * must match what the adapter shows.
     */
    ArrayList<AppInfo> notifications;
    AppGridAdapter notiAdapter;
    /**
     * Only copied and logged in notiReceiver; the displayed data comes from collectNotifications
     * instead.
     */
    StatusBarNotification currentNotification;
    boolean musicPlaying = true;
    MessageListAdapter smsAdapter;
    CallListAdapter callAdapter;
    /**
     * Loop condition of the clock thread; onDestroy sets it to false, which ends the loop after
     * its current 10-second sleep.
     */
    boolean running = true;
    /**
     * The state seen by the previous phone broadcast, needed to tell a call that rang and then
     * stopped from one that was answered; it starts as idle.
     */
    int lastCallState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Reacts to the notification broadcast by waiting one second and then, once
     * GetNotiService.enabled is true, reloading the whole notification list. Any failure, such as
     * a null lastNotification, is caught and printed, and nothing is reloaded.
     */
    private BroadcastReceiver notiReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The Handler binds to the thread running onReceive, so the delayed reload runs on
            // that same thread one second later rather than inside onReceive.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (GetNotiService.enabled) {
                            currentNotification = GetNotiService.lastNotification;
                            String packageName = currentNotification.getPackageName();
                            String title = currentNotification.getNotification().extras.getString("android.title");
                            String text = currentNotification.getNotification().extras.getString("android.text");
                            Log.e("***vvh***", "Notification title is:" + title);
                            Log.e("***vvh***", "Notification text is:" + text);
                            Log.e("***vvh***", "Notification Package Name is:" + packageName);
                            // Starts a new background collection; the result reaches the screen
                            // through getInstance() in onPostExecute.
                            new NotificationService().loadNotifications();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    };
    /**
     * Reads the "state" and "incoming_number" extras of each phone state broadcast and keeps a
     * list of calls that rang and were not answered.
     */
    public BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String state = intent.getExtras().getString("state");
            String number = intent.getExtras().getString("incoming_number");
            int callState = TelephonyManager.CALL_STATE_IDLE;
            // Maps the call state to CALL_STATE_IDLE (also for any state not listed), CALL_STATE_RINGING
            // or CALL_STATE_OFFHOOK. Only idle is acted on below.
            if (!state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    callState = TelephonyManager.CALL_STATE_RINGING;
                }
            }
            // A call entry is recorded only when the state is idle right after ringing and the
            // broadcast carries a number. The badge shows the list size, such as "3" after three
            // of them.
            int previous = lastCallState;
            lastCallState = callState;
            // For example, RINGING then IDLE records an entry, while RINGING, OFFHOOK, IDLE does
            // not, because previous is OFFHOOK when idle arrives.
            if (callState == TelephonyManager.CALL_STATE_IDLE && previous == TelephonyManager.CALL_STATE_RINGING) {
                // Time of the call in the default locale, such as "09:05", stored next to the
                // number.
                String format = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                if (!TextUtils.isEmpty(number)) {
                    Log.e("---vvh---", "onNewCallEvent sender : " + number);
                    Log.e("---vvh---", "onNewCallEvent time : " + format);
                    callList.add(new KeyValuePair(number, format));
                    Log.e("---vvh---", "onNewCallEvent missdcall : " + callList.size());
                    String count = String.valueOf(callList.size());
                    callBadge.setText(count);
                    if (!callBadge.getText().equals("0")) {
                        callBadge.setVisibility(View.VISIBLE);
                    }
                    Activity activity = getActivity() ;
                    // A new CallListAdapter replaces the one made in onCreateView and is put
                    // straight into msgRecycler. That also replaces the SMS adapter if it was
                    // showing, although the recycler's visibility does not change.
                    callAdapter = new CallListAdapter(activity, "Overlay");
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                    msgRecycler.setLayoutManager(gridLayoutManager);
                    msgRecycler.setAdapter(callAdapter);
                }
            }
        }
    };
    /**
     * BATTERY_CHANGED is a sticky broadcast, so this runs once right at registration with the
     * current state, then again on each change.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
                // The raw level is shown with a percent sign, for example 45 gives "45%", and the
                // same number is stored in BlockerPreferences.
                batteryText.setText(level + "%");
            BlockerPreferences.setBatteryLevel(level);
            // In battery mode a level of 29 or less clears the lock-screen flag and finishes the
            // host activity; at 30 the screen stays. The charge icon code below still runs after
            // finish().
            if (BlockerPreferences.isBatteryMode() && level < 30) {
                BlockerPreferences.setLockScreenShown(false);
                getActivity().finish();
            }
            try {
                // A missing status gives -1, which counts as not charging and hides the icon. Any
                // exception while updating the icon is ignored.
                int status = intent.getIntExtra("status", -1);
                Log.e("---vvh---", "onReceive intExtra : " + level);
                Log.e("---vvh---", "onReceive intExtra2 : " + status);
                // The charge icon shows only while charging.
                if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
                    chargeStatusIcon.setVisibility(View.GONE);
                    return;
                }
                chargeStatusIcon.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    };

    public static OverlayFragment newInstance() {
        return new OverlayFragment();
    }

    public static OverlayFragment getInstance() {
        return instance;
    }

    // Sends a key down followed by a key up media button event
    static void sendMediaKey(Activity activity, int keyCode) {
        // The same key code is sent as a press and then a release.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        Intent intentDown = new Intent("android.intent.action.MEDIA_BUTTON");
        intentDown.putExtra("android.intent.extra.KEY_EVENT", keyEvent);
        // Ordered broadcasts reach their receivers one at a time by priority, and a receiver may
        // stop one from going further.
        activity.sendOrderedBroadcast(intentDown, null);
        KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        Intent intentUp = new Intent("android.intent.action.MEDIA_BUTTON");
        intentUp.putExtra("android.intent.extra.KEY_EVENT", keyEvent2);
        activity.sendOrderedBroadcast(intentUp, null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_overlay, container, false);
        // Published first so that receivers and the notification task can reach this fragment
        // through getInstance().
        instance = this;
        clockStyler = new ClockListModel();
        Log.i("iamind", " Oveerlay fragment" );
        fontLoader = new FontLoader();
        // Taps on the root view reach TapGestureListener through the touch listener set near the
        // end of this method.
        gestureDetector = new GestureDetector(getActivity(), new TapGestureListener(getActivity()));
        clockLayout = inflate.findViewById(R.id.linear_clock);
        batteryLayout = inflate.findViewById(R.id.rel_batteryo);

        selectIcon = inflate.findViewById(R.id.img_select_icon);
        selectTitleText = inflate.findViewById(R.id.txt_select_title);
        selectDataText = inflate.findViewById(R.id.txt_select_data);
        dateText = inflate.findViewById(R.id.tv_date);
        notiDataLayout = inflate.findViewById(R.id.relative_notidata);
        notiListView = inflate.findViewById(R.id.grv_noti);
        batteryText = inflate.findViewById(R.id.txt_battery);

        // Created before any of the static BlockerPreferences getters below are called.
        prefs = new BlockerPreferences(getActivity());
        // Draws the chosen clock style into clockLayout; the timer thread later calls s7Clock or
        // s8Clock on this same clockStyler.
        clockStyler.showStyle(BlockerPreferences.getClockStyle(), clockLayout, getActivity());


        memoText = inflate.findViewById(R.id.txt_memo);
        forwardButton = inflate.findViewById(R.id.btn_farward);
        previousButton = inflate.findViewById(R.id.btn_previous);
        playButton = inflate.findViewById(R.id.btn_play);
        musicText = inflate.findViewById(R.id.tv_music);
        musicLayout = inflate.findViewById(R.id.ll_music);
        digitalBackground = inflate.findViewById(R.id.iv_digi_back);

        chargeStatusIcon = inflate.findViewById(R.id.chargeStatus);
        msgRecycler = inflate.findViewById(R.id.rv_msg);
        // Entries kept from an earlier screen show as soon as a label is tapped.
        msgRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Both adapters are made once here; the Calls and Messages taps swap them into the single
        // shared msgRecycler.
        callAdapter = new CallListAdapter(getActivity(), "Overlay");
        smsAdapter = new MessageListAdapter(getActivity(), "Overlay");
        callText = inflate.findViewById(R.id.txt_call);
        msgText = inflate.findViewById(R.id.txt_msg);
        sosText = inflate.findViewById(R.id.txt_sos);
        callBadge = inflate.findViewById(R.id.txt_call_noti);
        msgBadge = inflate.findViewById(R.id.txt_msg_noti);
        sosBadge = inflate.findViewById(R.id.txt_sos_noti);
        // Badges stay hidden until a tap or a new event gives them a count. The recycler is
        // INVISIBLE, not GONE, so it keeps its layout space.
        callBadge.setVisibility(View.GONE);
        msgBadge.setVisibility(View.GONE);
        sosBadge.setVisibility(View.GONE);
        msgRecycler.setVisibility(View.INVISIBLE);

        Log.e("---vvh---", "Overlay Fragment onCreateView: " );

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // isMusicActive reports whether any app is playing music right now.
                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.isMusicActive()) {
                    // Before API 20 the command is sent as a music-service broadcast. From API 20
                    // on it goes out as a media key instead.
                    // Nothing happens unless music is already playing.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        Intent intent = new Intent("com.android.music.musicservicecommand");
                        intent.putExtra("command", "next");
                        getActivity().sendBroadcast(intent);
                        return;
                    }
                    sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_NEXT);
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.isMusicActive()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        Intent intent = new Intent("com.android.music.musicservicecommand");
                        intent.putExtra("command", "previous");
                        getActivity().sendBroadcast(intent);
                        return;
                    }
                    sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                // This toggles playback. If music is active it pauses, using
                // KEYCODE_MEDIA_PAUSE, and shows the play icon. Otherwise it starts playback
                // with KEYCODE_MEDIA_PLAY and shows the pause icon. musicPlaying is only
                // updated on the pre-API-20 path.
                if (audioManager.isMusicActive()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        Intent intent = new Intent("com.android.music.musicservicecommand");
                        intent.putExtra("command", "pause");
                        musicPlaying = false;
                        getActivity().sendBroadcast(intent);
                    } else {
                        sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PAUSE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                    Intent intent2 = new Intent("com.android.music.musicservicecommand");
                    intent2.putExtra("command", "play");
                    musicPlaying = true;
                    getActivity().sendBroadcast(intent2);
                } else {
                    sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PLAY);
                }
                playButton.setBackgroundResource(R.drawable.ic_pause);
            }
        });
        // The memo and battery texts use the font index and clock color chosen in preferences.
        memoText.setTypeface(FontLoader.loadTypeface(getActivity(), BlockerPreferences.getFontIndex()));
        batteryText.setTypeface(FontLoader.loadTypeface(getActivity(), BlockerPreferences.getFontIndex()));
        memoText.setTextColor(BlockerPreferences.getClockColor());
        batteryText.setTextColor(BlockerPreferences.getClockColor());
        // Only clock styles 0 and 1 get a live clock. A background thread asks the UI thread every
        // 10 seconds to update s7Clock for style 0 or s8Clock for style 1.
        if (BlockerPreferences.getClockStyle() == 1 || BlockerPreferences.getClockStyle() == 0) {
            // Views may only be touched on the UI thread, so each update goes through
            // runOnUiThread. The first update runs at once, then one runs every 10 seconds. The
            // loop stops when running is false or the fragment has no activity, and an interrupt
            // is printed without ending the loop.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Activity activity;
                    while (running && (activity = getActivity()) != null) {
                        try {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (BlockerPreferences.getClockStyle() == 0) {
                                        clockStyler.s7Clock.updateTime();
                                    } else {
                                        clockStyler.s8Clock.updateTime();
                                    }
                                    Log.i("iamino", " Timer call");
                                }
                            });
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        if (BlockerPreferences.isMemo()) {
            memoText.setText(BlockerPreferences.getMemoText());
            // The memo size is capped at 70: a stored 90 gives 70, a stored 40 stays 40.
            if (BlockerPreferences.getMemoTextSize() >= 70) {
                memoText.setTextSize(70.0f);
            } else {
                memoText.setTextSize((float) BlockerPreferences.getMemoTextSize());
            }
        } else {
            memoText.setText("");
        }
        if (BlockerPreferences.isBatteryShown()) {
            batteryLayout.setVisibility(View.VISIBLE);
        } else {
            batteryLayout.setVisibility(View.GONE);
        }
        // Only clock style 3 shows the digital background image.
        if (BlockerPreferences.getClockStyle() == 3) {
            digitalBackground.setVisibility(View.VISIBLE);
        } else {
            digitalBackground.setVisibility(View.GONE);
        }
        // All three receivers are registered on the host activity; onDestroy unregisters the same
        // three through getActivity().
        getActivity().registerReceiver(notiReceiver, new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"));
        getActivity().registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        getActivity().registerReceiver(phoneReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        try {
            // Both formats use the default locale; for example "Mon" and "05 March" give "Mon,05
            // March". If the date_font.otf asset cannot be loaded, the exception is caught below
            // and the visibility and play-icon steps in this block are skipped.
            String format = new SimpleDateFormat("dd MMMM").format(Calendar.getInstance().getTime());
            String format2 = new SimpleDateFormat("EE").format(new Date());
            dateText.setText(format2 + "," + format);
            dateText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "date_font.otf"));
            // This runs after the isBatteryShown check above and overrides it. Clock style 0
            // always hides the battery layout and date, and every other style always shows them,
            // so the earlier visibility choice only lasts until here.
            if (BlockerPreferences.getClockStyle() == 0) {
                batteryLayout.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
            } else {
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
            // The play button starts in the right state: a pause icon while music plays, and a
            // play icon otherwise.
            if (((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
                playButton.setBackgroundResource(R.drawable.ic_pause);
            } else {
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } catch (Exception e) {
            Log.i("iamind", " play_music exception = r = " + e);
        }
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes every touch on the root view, so the gesture detector
                // gets the whole sequence of events.
                return true;
            }
        });
        try {
            // Notifications are loaded only when GetNotiService is among the running services and
            // the notification list or music control is turned on; any exception is printed.
            if (isNotiServiceRunning() && (BlockerPreferences.isNotificationsShown() || BlockerPreferences.isMusicControl())) {
                new NotificationService().loadNotifications();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refreshes the SMS badge from smsList and then toggles the shared list. If it is showing
        // (calls or SMS), it hides. If it is hidden and there are, say, 2 SMS, it shows them. If
        // it is hidden and there are 0, it stays hidden.
        msgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int size = smsList.size();
                Log.e("---vvh---", "onCreateView notiSize : " + size);
                msgBadge.setText(String.valueOf(smsList.size()));
                if (size != 0) {
                    msgBadge.setVisibility(View.VISIBLE);
                } else {
                    msgBadge.setVisibility(View.GONE);
                }
                if (msgRecycler.getVisibility() == View.VISIBLE) {
                    msgRecycler.setVisibility(View.INVISIBLE);
                } else if (msgBadge.getVisibility() == View.VISIBLE) {
                    msgBadge.getText().equals("0");
                    msgRecycler.setAdapter(smsAdapter);
                    msgRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same toggle as the Messages label, but it counts callList and puts callAdapter into the
        // shared recycler.
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int size = callList.size();
                Log.e("---vvh---", "onCreateView notiSize : " + size);
                callBadge.setText(String.valueOf(callList.size()));
                if (size != 0) {
                    callBadge.setVisibility(View.VISIBLE);
                } else {
                    callBadge.setVisibility(View.GONE);
                }
                if (msgRecycler.getVisibility() == View.VISIBLE) {
                    msgRecycler.setVisibility(View.INVISIBLE);
                } else if (callBadge.getVisibility() == View.VISIBLE) {
                    callBadge.getText().equals("0");
                    msgRecycler.setAdapter(callAdapter);
                    msgRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
        return inflate;
    }

    @Override
    public final void onDestroy() {
        // The clock thread is only started for styles 0 and 1, so only then is its flag cleared.
        if (BlockerPreferences.getClockStyle() == 1 || BlockerPreferences.getClockStyle() == 0) {
            running = false;
        }
        // Each unregister pairs with a registration in onCreateView; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(phoneReceiver);
        getActivity().unregisterReceiver(notiReceiver);
        getActivity().unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * Scans the services that ActivityManager reports as running and returns true on the first
     * whose class name equals GetNotiService's, false if none match.
     */
    private boolean isNotiServiceRunning() {
        Log.i("iaminu", "isNLServiceRunning Off");
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (GetNotiService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // EventBus delivers onNewSmsEvent only while the fragment is registered, that is between
        // onStart and onStop; SMS posted outside that window do not reach this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // One received SMS (sender, body) from SmsReceiver
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSmsEvent(StringPair sms) {
        smsList.add(sms);
        msgBadge.setText(String.valueOf(smsList.size()));
        msgBadge.setVisibility(View.VISIBLE);
        msgRecycler.setAdapter(smsAdapter);
    }

    /**
     * An inner class, so each one holds the OverlayFragment that made it; in this fragment it is
     * created with new and loadNotifications is called on it directly. It reads notifications from
     * GetNotiService.instance, not from its own listener state.
     */
    public final class NotificationService extends NotificationListenerService {
        @Override
        public final void onCreate() {
            super.onCreate();
            loadNotifications();
        }

        private void loadNotifications() {
            // Each call starts a new task, so the receiver and onCreateView can each trigger their
            // own rebuild of notificationList.
            new LoadNotificationsTask().execute(new Void[0]);
        }

        /**
         * doInBackground builds the list on a worker thread; onPostExecute then applies it on the
         * main thread.
         */
        final class LoadNotificationsTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected final Void doInBackground(Void... params) {
                return collectNotifications();
            }

            @Override
            public final void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.i("iaminnp", "notiiiiiii ONPOSTEXEcute");
                // Marks notifications as loaded, which lets notiReceiver reload on later
                // broadcasts.
                GetNotiService.enabled = true;
                if (getInstance() != null) {
                    try {
                        final OverlayFragment instance = getInstance();
                        ArrayList<AppInfo> loadedList = notificationList;
                        // For each notification, asks the package manager which activities can
                        // VIEW audio content, and if the notification's package is among them,
                        // shows its text in the music bar. Later matches overwrite earlier ones.
                        // Since the list is stored in reverse order, with active [A, B] stored as
                        // [B, A], A's text wins when both are music apps.
                        if (BlockerPreferences.isMusicControl()) {
                            instance.notifications = loadedList;
                            if (instance.notifications != null) {
                                for (int i = 0; i < instance.notifications.size(); i++) {
                                    String packageName = instance.notifications.get(i).packageName;
                                    Log.i("iamind", " get music");
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setDataAndType(Uri.parse("content://media/internal/audio/media"), "audio/*");
                                    Iterator<ResolveInfo> it = instance.getActivity().getPackageManager().queryIntentActivities(intent, 0).iterator();
                                    Boolean isMusicApp = Boolean.FALSE;
                                    // A linear search that stops at the first package match or
                                    // when the resolved activities run out.
                                    while (true) {
                                        if (it.hasNext()) {
                                            String installedPackage = it.next().activityInfo.applicationInfo.packageName;
                                            Log.i("iamind", " installed app list =  " + installedPackage);
                                            if (packageName.equals(installedPackage)) {
                                                isMusicApp = Boolean.TRUE;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (isMusicApp) {
                                        instance.musicText.setText(instance.notifications.get(i).title);
                                        instance.musicLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        // The notification list is shown only when its preference is on; the
                        // adapter and the click handler both read instance.notifications.
                        if (BlockerPreferences.isNotificationsShown()) {
                            instance.notiListView.setVisibility(View.VISIBLE);
                            instance.notiDataLayout.setVisibility(View.VISIBLE);
                            instance.notifications = loadedList;
                            if (instance.notifications != null) {
                                ArrayList<AppInfo> adapterList = instance.notifications;
                                instance.getActivity();
                                instance.notiAdapter = new AppGridAdapter(adapterList);
                                instance.notiListView.setAdapter(instance.notiAdapter);
                                instance.notiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                                        try {
                                            // Clicking fills the selected area with the item's
                                            // icon, title and label, except for one package name
                                            // fixed in the code. As built in collectNotifications,
                                            // title holds the android.text extra and label holds
                                            // the ticker text.
                                            String packageName = instance.notifications.get(i).packageName;
                                            if (!packageName.equals("com.sink.apps.always.on.display.amoled")) {
                                                Log.i("iamind", " installed app list =  " + packageName);
                                                instance.selectIcon.setImageBitmap(instance.notifications.get(i).icon);
                                                instance.selectTitleText.setText(instance.notifications.get(i).title);
                                                instance.selectDataText.setText(instance.notifications.get(i).label);
                                            }
                                        } catch (Exception e) {
                                            Log.i("iamino", "main broadReceiver model list = null error = " + e);
                                        }
                                    }
                                });
                                return;
                            }
                            Log.i("iaminu", "main broadReceiver model list = null");
                            return;
                        }
                        Log.i("iaminu", "main broadReceiver Notification Off");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * Runs on the worker thread and rebuilds notificationList from
             * GetNotiService.instance.getActiveNotifications(). Each notification becomes an
             * AppInfo with package, ticker, text and icon. A null service instance, or any other
             * uncaught error, stops the run and leaves the entries gathered so far. It always
             * returns null.
             */
            private Void collectNotifications() {
                DisplayItemHolder displayItemHolder = new DisplayItemHolder();
                Log.i("iaminnp", "notiiiiiii doInBackGround");
                notificationList = new ArrayList<>();
                try {
                    for (StatusBarNotification statusBarNotification : GetNotiService.instance.getActiveNotifications()) {
                        // The activity is needed to create a context for the posting app so that
                        // its icon resource can be loaded.
                        Context context = OverlayFragment.this.getActivity();
                        ArrayList<AppInfo> currentList = notificationList;
                        Log.i("iaminn", "notiiiiiii  Receiver = m8704a");
                        // The holder points at notificationList itself, so adding through it fills
                        // that list.
                        displayItemHolder.items = currentList;
                        String packageName = statusBarNotification.getPackageName();
                        Log.i("iaminn", "notiiiiiii  Receiver = statusBarNotification = " + packageName);
                        String ticker = "";
                        String text = "";
                        if (statusBarNotification.getNotification().tickerText != null) {
                            ticker = statusBarNotification.getNotification().tickerText.toString();
                            Log.i("iaminn", "notiiiiiii  Name = " + ticker);
                        }
                        Context packageContext;
                        try {
                            // If the posting package is not found, packageContext is null, and the
                            // icon lookup below then throws and is caught, leaving drawable null.
                            packageContext = context.createPackageContext(statusBarNotification.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            packageContext = null;
                        }
                        // An icon that can't be loaded leaves drawable null; the large icon or a
                        // null icon is used and the other notifications are still collected.
                        Drawable drawable = null;
                        try {
                            drawable = packageContext.getResources().getDrawable(statusBarNotification.getNotification().icon);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap;
                        // The large icon is preferred. Otherwise a BitmapDrawable's bitmap is
                        // reused, or the drawable is drawn into a new ARGB_8888 bitmap of its
                        // intrinsic size. A null drawable, or a size of 0 or less, makes this
                        // throw, and the bitmap becomes null.
                        if (statusBarNotification.getNotification().largeIcon != null) {
                            bitmap = statusBarNotification.getNotification().largeIcon;
                        } else {
                            // Fall back to the small icon drawn into a bitmap
                            try {
                                if (drawable instanceof BitmapDrawable) {
                                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                                } else {
                                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                    drawable.draw(canvas);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                bitmap = null;
                            }
                        }
                        try {
                            statusBarNotification.getNotification().extras.get("android.text");
                            // With no android.text extra, get() returns null and toString()
                            // throws; the catch leaves text as "".
                            text = statusBarNotification.getNotification().extras.get("android.text").toString();
                            Log.i("iaminn", "New Notification str4 = ".concat(String.valueOf(text)));
                        } catch (Exception e) {
                            Log.i("iaminn", "New Notification ERROR = ".concat(String.valueOf(e)));
                        }
                        AppInfo appInfo = new AppInfo();
                        appInfo.packageName = packageName;
                        appInfo.label = ticker;
                        appInfo.title = text;
                        appInfo.icon = bitmap;
                        // Inserting at index 0 reverses the order: active notifications [X, Y, Z]
                        // end up as [Z, Y, X].
                        displayItemHolder.items.add(0, appInfo);
                    }
                } catch (Exception e) {
                    // Any failure stops collecting the remaining notifications
                }
                return null;
            }
        }
    }
}
