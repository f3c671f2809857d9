package com.zendaRia.tracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.zendaRia.tracker.models.GetPhoneLocationModel;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.utils.Utils;

/**
 * While "get phone location" is enabled, an SMS whose text is the stored command is answered
 * with the phone's location.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GetPhoneLocationModel model = AppPreferences.getGetPhoneLocationModel(context);
        if (model == null || !Boolean.TRUE.equals(model.getEnabled())) {
            return;
        }
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (message.getMessageBody().trim().equalsIgnoreCase(model.getCommand().trim())) {
                LocationService.sendSMS(message.getOriginatingAddress(), Utils.getLocationSMSDetails(context));
            }
        }
    }
}
