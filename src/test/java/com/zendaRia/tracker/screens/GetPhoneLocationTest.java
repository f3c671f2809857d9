package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.prefrences.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class GetPhoneLocationTest extends Host {

    private static GetPhoneLocationScreen open() {
        return Robolectric.buildActivity(GetPhoneLocationScreen.class).setup().get();
    }

    private static void save(GetPhoneLocationScreen screen, String command, boolean enabled) {
        ((EditText) screen.findViewById(R.id.commandEt)).setText(command);
        ((CompoundButton) screen.findViewById(R.id.enableSw)).setChecked(enabled);
        viewWithText(screen.getWindow().getDecorView(), "Save").performClick();
    }

    /** The SMS as the radio delivers it: an SMS-DELIVER PDU (UCS-2 text) in an SMS_RECEIVED broadcast. */
    private ShadowSmsManager receiveSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.substring(1);
        pdu.write(0);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0);
        pdu.write(0x08);
        byte[] time = {0x42, 0x10, 0x51, 0x21, 0, 0, 0};
        pdu.write(time, 0, time.length);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()})
                .putExtra("format", SmsMessage.FORMAT_3GPP));
        idle();
        return sms;
    }

    @Test
    public void savedCommandIsRestoredAndAnSmsWithItIsAnsweredWithTheLocation() {
        AppPreferences.saveLocation(app, new LatLng(40.7, -74.0));
        GetPhoneLocationScreen screen = open();
        save(screen, "where are you", true);
        assertTrue(screen.isFinishing());

        GetPhoneLocationScreen again = open();
        assertEquals("where are you", ((TextView) again.findViewById(R.id.commandEt)).getText().toString());
        assertTrue(((CompoundButton) again.findViewById(R.id.enableSw)).isChecked());

        ShadowSmsManager sms = receiveSms("+16505550199", "where are you");
        assertEquals("+16505550199", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(sms.getLastSentTextMessageParams().getText().contains("q=40.7,-74.0"));
    }

    @Test
    public void emptyCommandIsNotSaved() {
        GetPhoneLocationScreen screen = open();
        save(screen, "  ", true);
        assertFalse(screen.isFinishing());
        assertNull(AppPreferences.getGetPhoneLocationModel(app));
    }

    @Test
    public void helpShowsThePopup() {
        GetPhoneLocationScreen screen = open();
        shadowOf(screen).clickMenuItem(R.id.help);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.helpImageView));
    }

    @Test
    public void smsIsNotAnsweredWhenDisabledOrWithAnotherText() {
        assertNull(receiveSms("+16505550199", "where are you").getLastSentTextMessageParams());
        save(open(), "where are you", false);
        assertNull(receiveSms("+16505550199", "where are you").getLastSentTextMessageParams());
        save(open(), "where are you", true);
        assertNull(receiveSms("+16505550199", "hello").getLastSentTextMessageParams());
    }
}
