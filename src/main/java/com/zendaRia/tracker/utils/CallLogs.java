package com.zendaRia.tracker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.zendaRia.tracker.models.CallHistoryModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the call log and finds a number's region.
 */
public class CallLogs {

    private Context mContext;

    public CallLogs(Context context) {
        mContext = context;
    }

    /* the call log, newest first */
    public ArrayList<CallHistoryModel> readingContacts() {
        ArrayList<CallHistoryModel> list = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new CallHistoryModel(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)),
                        cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER))));
            }
            cursor.close();
        }
        return list;
    }

    /* the number read in the phone's network country */
    Phonenumber.PhoneNumber parse(String number) throws NumberParseException {
        String country = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkCountryIso().toUpperCase(Locale.ENGLISH);
        return PhoneNumberUtil.getInstance().parse(number, country);
    }

    /* the number's region; "Unknown" when there is none */
    public String address(String number) {
        try {
            String region = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parse(number), Locale.ENGLISH);
            if (!TextUtils.isEmpty(region)) {
                return region;
            }
        } catch (NumberParseException e) {
        }
        return "Unknown";
    }
}
