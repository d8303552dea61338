/*
 * A full-screen clock panel that shows two clocks, the date, the battery level with charging
 * icons, and lists of missed calls and received SMS. Missed calls come from a PHONE_STATE receiver
 * and SMS from EventBus events. Both are appended to static lists that CallListAdapter and
 * MessageListAdapter read with source "SideBar", and a single RecyclerView, messageList, shows
 * whichever list was chosen last. Views are bound in onCreateView, receivers run from
 * onActivityCreated until onDestroy, and the EventBus subscription lasts from onStart to onStop.
 * Clock colour, typeface and the edge the panel sits on come from BlockerPreferences.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.CustomDigitalClock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.FontLoader;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.TapGestureListener;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.UnusedHolder;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.SMS_State.StringPair;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.model.KeyValuePair;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("FieldCanBeLocal")
public final class ClockFragment extends Fragment {

    /**
     * Each badge shows the size of its list. Badges start GONE and are shown once a count is set.
     */
    TextView callBadge, messageBadge, sosBadge;
    public ImageView chargeIconOne;
    public ImageView chargeIconTwo;
    public ImageView chargeIconThree;
    public ImageView chargeIconFour;
    /**
     * These lists are static, so entries outlive the fragment and are shared with the adapters.
     * Only the adapters' close buttons remove entries.
     */
    public static ArrayList<StringPair> smsMessages = new ArrayList<>();
    public static ArrayList<KeyValuePair> missedCalls = new ArrayList<>();
    FontLoader fontHelper;
    CustomDigitalClock leftClock, rightClock;
    UnusedHolder unusedHolder;
    GestureDetector gestureDetector;
    LinearLayout leftLayout, rightLayout, topLayout, bottomLayout;
    TextView leftBatteryText, batteryText, rightDateText, leftDateText;
    TextView callText, messageText, sosText;
    RecyclerView messageList;
    Context context;
    BlockerPreferences settings;
    CallListAdapter callAdapter;
    MessageListAdapter messageAdapter;
    /**
     * Holds the state of the previous broadcast. This tells a missed call (RINGING then IDLE)
     * apart from an answered call (OFFHOOK then IDLE).
     */
    int lastStateCode = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Turns PHONE_STATE broadcasts into missed-call entries. Only an IDLE state right after
     * ringing, with a non-empty number, adds one, stamped with the arrival time.
     */
    public BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {

            // The broadcast must carry extras with EXTRA_STATE, because state is dereferenced
            // below without a null check.
            String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            // When the number is missing or empty, no entry is added below.
            String incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // Any unrecognised state keeps CALL_STATE_IDLE, so it is handled like
            // IDLE below.
            int stateCode = TelephonyManager.CALL_STATE_IDLE;

            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                stateCode = TelephonyManager.CALL_STATE_IDLE;
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                stateCode = TelephonyManager.CALL_STATE_OFFHOOK;
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                stateCode = TelephonyManager.CALL_STATE_RINGING;
            }

            String sender = null;
            // The time uses the default locale; a call ending at 9:05 pm is stored as "21:05".
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

            // Only IDLE has a case. RINGING and OFFHOOK just update lastStateCode at the end.
            switch (stateCode) {

                case TelephonyManager.CALL_STATE_IDLE:
                    // RINGING followed by IDLE with a number adds an entry. RINGING, then OFFHOOK,
                    // then IDLE does not, because lastStateCode is OFFHOOK when IDLE arrives.
                    if (!TextUtils.isEmpty(incomingNumber) && lastStateCode == TelephonyManager.CALL_STATE_RINGING) {
                        sender = incomingNumber;
                        Log.e("---vvh---", "onNewCallEvent sender : " + sender);
                        Log.e("---vvh---", "onNewCallEvent time : " + time);
                        missedCalls.add(new KeyValuePair(sender, time));
                        Log.e("---vvh---", "onNewCallEvent missdcall : " + missedCalls.size());

                        // The size is at least 1 after the add, so the "0" check never keeps the
                        // badge hidden here.
                        String notiSize = String.valueOf(missedCalls.size());

                        callBadge.setText(notiSize);
                        if (!callBadge.getText().equals("0")) {

                            callBadge.setVisibility(View.VISIBLE);
                        }

                        Activity activity = getActivity();
                        // Setting a new adapter refreshes the list, and it makes messageList hold
                        // calls even if it was showing messages.
                        callAdapter = new CallListAdapter(activity, "SideBar");
                        getActivity();
                        messageList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        messageList.setAdapter(callAdapter);
                    }
                    break;
            }
            // This is updated after the switch, so the check above always compares with the
            // previous broadcast's state.
            lastStateCode = stateCode;

        }
    };

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at once
     * as well as later changes.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level is shown as it arrives with a percent sign; 57 becomes "57%", and a
            // missing level shows "0%".
            int level = intent.getIntExtra("level", 0);
            leftBatteryText.setText(level + "%");
            batteryText.setText(level + "%");

            // Any exception here is swallowed, so the level labels set above stay updated.
            try {
                int status = intent.getIntExtra("status", -1);

                Log.e("---vvh---", "onReceive intExtra : " + level);
                Log.e("---vvh---", "onReceive intExtra2 : " + status);
                // Only BATTERY_STATUS_CHARGING shows the icons. Every other status,
                // including full and the missing value -1, hides all four icons.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    chargeIconOne.setVisibility(View.VISIBLE);
                    chargeIconTwo.setVisibility(View.VISIBLE);
                    chargeIconThree.setVisibility(View.VISIBLE);
                    chargeIconFour.setVisibility(View.VISIBLE);
                } else {
                    chargeIconOne.setVisibility(View.GONE);
                    chargeIconTwo.setVisibility(View.GONE);
                    chargeIconThree.setVisibility(View.GONE);
                    chargeIconFour.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

        }
    };


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_side_bar_clock_frag, container, false);

        leftLayout = rootView.findViewById(R.id.ll_left);
        rightLayout = rootView.findViewById(R.id.ll_right);
        topLayout = rootView.findViewById(R.id.ll_top);
        bottomLayout = rootView.findViewById(R.id.ll_bottom);
        leftClock = rootView.findViewById(R.id.DigitalClockl);
        rightClock = rootView.findViewById(R.id.DigitalClockr);
        leftDateText = rootView.findViewById(R.id.tv_datel);
        rightDateText = rootView.findViewById(R.id.tv_dater);
        leftBatteryText = rootView.findViewById(R.id.txt_batteryl);
        batteryText = rootView.findViewById(R.id.txt_battery);
        chargeIconOne = rootView.findViewById(R.id.chargeStatus);
        chargeIconTwo = rootView.findViewById(R.id.chargeStatus1);
        chargeIconThree = rootView.findViewById(R.id.chargeStatus2);
        chargeIconFour = rootView.findViewById(R.id.chargeStatus3);

        // One RecyclerView serves both lists; the label taps and the receivers swap its adapter.
        messageList = rootView.findViewById(R.id.rv_msg);
        // Entries kept from an earlier screen show as soon as a label is tapped.
        messageList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Both adapters are built once and reused by the label taps. The phone-state receiver
        // replaces callAdapter with a new instance.
        callAdapter = new CallListAdapter(getActivity(), "SideBar");
        messageAdapter = new MessageListAdapter(getActivity(), "SideBar");
        callText = rootView.findViewById(R.id.txt_call);
        messageText = rootView.findViewById(R.id.txt_msg);
        sosText = rootView.findViewById(R.id.txt_sos);
        callBadge = rootView.findViewById(R.id.txt_call_noti);
        messageBadge = rootView.findViewById(R.id.txt_msg_noti);
        sosBadge = rootView.findViewById(R.id.txt_sos_noti);

        // Badges and the list start hidden until a tap or a new entry reveals them.
        callBadge.setVisibility(View.GONE);
        messageBadge.setVisibility(View.GONE);
        sosBadge.setVisibility(View.GONE);
        messageList.setVisibility(View.INVISIBLE);

        context = getActivity();
        //gesture
        gestureDetector = new GestureDetector(getActivity(), new TapGestureListener(getActivity()));

        // Every touch goes to TapGestureListener's detector. Returning true claims the gesture, so
        // the move and up events after the down keep arriving.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });


        // Refreshes the badge from the list size, then toggles the list. A visible list is hidden.
        // A hidden list is filled with messages and shown only when the badge is visible, which
        // means at least one message is stored. Either branch of the "0" test does the same. For
        // example, with 2 messages and the list hidden, the badge shows "2" and the list appears;
        // a second tap hides it.
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int notiSize = smsMessages.size();
                Log.e("---vvh---", "onCreateView notiSize : " + notiSize);

                messageBadge.setText(String.valueOf(smsMessages.size()));

                if (notiSize != 0) {
                    messageBadge.setVisibility(View.VISIBLE);
                } else {
                    messageBadge.setVisibility(View.GONE);
                }

                // A visible list is hidden even when it shows calls, so switching from calls to
                // messages takes two taps.
                if (messageList.getVisibility() == View.VISIBLE) {
                    messageList.setVisibility(View.INVISIBLE);
                    return;
                }
                if (messageBadge.getVisibility() == View.VISIBLE) {
                    if (messageBadge.getText().equals("0")) {
                        messageList.setAdapter(messageAdapter);
                        messageList.setVisibility(View.VISIBLE);

                    } else {
                        messageList.setAdapter(messageAdapter);
                        messageList.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Same toggle for calls.
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int notiSize = missedCalls.size();
                Log.e("---vvh---", "onCreateView notiSize : " + notiSize);

                callBadge.setText(String.valueOf(missedCalls.size()));

                if (notiSize != 0) {
                    callBadge.setVisibility(View.VISIBLE);
                } else {
                    callBadge.setVisibility(View.GONE);
                }

                if (messageList.getVisibility() == View.VISIBLE) {
                    messageList.setVisibility(View.INVISIBLE);
                    return;
                }
                // With no missed calls the badge is GONE, so the tap leaves the list hidden.
                if (callBadge.getVisibility() == View.VISIBLE) {
                    if (callBadge.getText().equals("0")) {
                        messageList.setAdapter(callAdapter);
                        messageList.setVisibility(View.VISIBLE);
                    } else {
                        messageList.setAdapter(callAdapter);
                        messageList.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        return rootView;


    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        settings = new BlockerPreferences(getActivity());
        unusedHolder = new UnusedHolder();
        fontHelper = new FontLoader();

        // Colour and typeface come from the preferences TextFontsActivity writes (setClockColor and
        // setFontIndex).
        rightClock.setTextColor(BlockerPreferences.getClockColor());
        leftClock.setTextColor(BlockerPreferences.getClockColor());
        leftClock.setTypeface(FontLoader.loadTypeface(getActivity(), BlockerPreferences.getFontIndex()));
        rightClock.setTypeface(FontLoader.loadTypeface(getActivity(), BlockerPreferences.getFontIndex()));

        // Both receivers write to views bound in onCreateView, which has already run by now. Both
        // are unregistered in onDestroy.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The platform delivers PHONE_STATE only while the app holds the phone-state permission.
        getActivity().registerReceiver(phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));

        // The date is formatted once, so it does not change if the fragment stays open past
        // midnight. The month name follows the default locale.
        String date = new SimpleDateFormat("dd,MMM,yyyy").format(Calendar.getInstance().getTime());

        leftDateText.setText(date);
        rightDateText.setText(date);

        //check position of clock
        if (BlockerPreferences.getSidebarPosition() == 0) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (BlockerPreferences.getSidebarPosition() == 1) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (BlockerPreferences.getSidebarPosition() == 2) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }


    }


    public static ClockFragment newInstance() {
        return new ClockFragment();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(batteryReceiver);
        getActivity().unregisterReceiver(phoneStateReceiver);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The subscription only lasts from onStart to onStop. SMS events posted while the fragment
        // is stopped are not delivered and never reach smsMessages.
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
        // ThreadMode.MAIN runs this on the UI thread, so views can be changed directly. Setting
        // the adapter refreshes the list and switches it to messages even if calls were showing.
        smsMessages.add(sms);
        messageBadge.setText(String.valueOf(smsMessages.size()));
        messageBadge.setVisibility(View.VISIBLE);
        messageList.setAdapter(messageAdapter);
    }


}
