package com.bridarex.display.amoled.edge.lighting.Display_Amoled.SMS_State;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives SMS_RECEIVED and posts one StringPair (sender, body) per message on EventBus, where the
 * always-on screen's fragments add it to their SMS list.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            Log.e("---vvh---", "onNewSmsEvent sender : " + message.getDisplayOriginatingAddress());
            EventBus.getDefault().post(new StringPair(message.getDisplayOriginatingAddress(), message.getDisplayMessageBody()));
        }
    }
}
