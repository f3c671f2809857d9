package com.zendaRia.tracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zendaRia.tracker.screens.CallListenActivity;
import com.zendaRia.tracker.utils.CallLogs;
import com.zendaRia.tracker.utils.Utils;

/**
 * An incoming call (PHONE_STATE, ringing) opens the caller card with the caller's name, number
 * and region.
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                && number != null) {
            Intent screen = new Intent(context, CallListenActivity.class);
            screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            screen.putExtra("phone_number", number);
            screen.putExtra("name", Utils.getContactName(context, number));
            screen.putExtra("location", new CallLogs(context).address(number));
            context.startActivity(screen);
        }
    }
}
