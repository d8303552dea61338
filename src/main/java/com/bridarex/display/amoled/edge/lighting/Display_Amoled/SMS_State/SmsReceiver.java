/*
 * Collects all parts of an incoming SMS batch into a LinkedHashMap keyed by displayed sender.
 * Senders are therefore posted in the order their first part arrived. Each body is that sender's
 * parts concatenated with no separator.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.SMS_State;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives SMS_RECEIVED and posts one StringPair (sender, body) per sender on EventBus, the bodies
 * of a message's parts joined in order, where the always-on screen's fragments add it to their SMS
 * list.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // A null result from the platform helper means nothing is posted.
        if (messages == null) {
            return;
        }
        Map<String, StringBuilder> bodies = new LinkedHashMap<>();
        for (SmsMessage message : messages) {
            String sender = message.getDisplayOriginatingAddress();
            // A multi-part message arrives as several parts with the same sender. For example,
            // parts "Hel" and "lo" from one sender become one pair with body "Hello".
            if (!bodies.containsKey(sender)) {
                bodies.put(sender, new StringBuilder());
            }
            bodies.get(sender).append(message.getDisplayMessageBody());
        }
        for (Map.Entry<String, StringBuilder> body : bodies.entrySet()) {
            // One event is posted per sender, not per part, on the thread running onReceive.
            EventBus.getDefault().post(new StringPair(body.getKey(), body.getValue().toString()));
        }
    }
}
