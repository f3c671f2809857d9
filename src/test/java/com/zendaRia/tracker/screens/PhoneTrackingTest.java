package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.services.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

public class PhoneTrackingTest extends Host {

    private static void after(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static PhoneTracking open() {
        return Robolectric.buildActivity(PhoneTracking.class).setup().get();
    }

    @Test
    public void startSendsTheLocationBySmsEveryIntervalUntilStopped() {
        AppPreferences.saveLocation(app, new LatLng(40.7, -74.0));
        setGps(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.TrackPhoneBtn).performClick();
        PhoneTracking screen = Robolectric.buildActivity(PhoneTracking.class, nextActivity()).setup().get();
        setGps(true);

        ((EditText) screen.findViewById(R.id.phoneEt1)).setText("+16505550123");
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        idle();
        screen.findViewById(R.id.trackingBtn).performClick();
        AlertDialog disclosure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disclosure!", shadowOf(disclosure).getTitle().toString());
        disclosure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        createRequestedService();

        assertEquals("+16505550123", AppPreferences.getNumberToSendLocation(app));
        assertEquals(60, AppPreferences.getSecToSendLocation(app));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertEquals("+16505550123", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(sms.getLastSentTextMessageParams().getText().contains("q=40.7,-74.0"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        assertTrue((notifications.getNotification(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);

        sms.clearLastSentTextMessageParams();
        after(59);
        assertNull(sms.getLastSentTextMessageParams());
        after(1);
        assertEquals("+16505550123", sms.getLastSentTextMessageParams().getDestinationAddress());

        screen.findViewById(R.id.trackingBtn).performClick();
        assertEquals(0, notifications.size());
        assertFalse(AppPreferences.isTrackMe(app));
        assertFalse(AppPreferences.isLiveTrackMe(app));
        sms.clearLastSentTextMessageParams();
        after(60);
        assertNull(LocationService.run);
        assertNull(sms.getLastSentTextMessageParams());

        ShadowDialog.reset();
        screen.findViewById(R.id.trackingBtn).performClick();
        assertEquals("+16505550123", sms.getLastSentTextMessageParams().getDestinationAddress());
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse("Disclosure!".equals(shadowOf(shown).getTitle().toString()));

        CompoundButton toggle = (CompoundButton) screen.findViewById(R.id.enableSw);
        toggle.setChecked(true);
        assertTrue(AppPreferences.isTrackMe(app));
        toggle.setChecked(false);
        assertFalse(AppPreferences.isTrackMe(app));
        assertEquals(0, notifications.size());
    }

    @Test
    public void emptyNumberIsRejectedGpsOffAsksForGpsAndDisagreeSendsNothing() {
        setGps(false);
        PhoneTracking screen = open();
        EditText number = (EditText) screen.findViewById(R.id.phoneEt1);

        screen.findViewById(R.id.trackingBtn).performClick();
        assertEquals("Invalid Phone Number", number.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        number.setText("+16505550123");
        screen.findViewById(R.id.trackingBtn).performClick();
        AlertDialog gps = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GPS Required!", shadowOf(gps).getTitle().toString());
        assertEquals("", AppPreferences.getNumberToSendLocation(app));
        assertFalse(AppPreferences.isTrackMe(app));

        setGps(true);
        screen.findViewById(R.id.trackingBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(AppPreferences.isTrackMe(app));
        assertEquals(screen.getString(R.string.start_sharing_location), ((TextView) screen.findViewById(R.id.trackingBtn)).getText().toString());
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        createRequestedService();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void storedIntervalPicksItsSpinnerPositionAndUnknownOnesTheFirst() {
        AppPreferences.saveSecToSendLocation(app, 600);
        assertEquals(3, ((Spinner) open().findViewById(R.id.spinner)).getSelectedItemPosition());
        AppPreferences.saveSecToSendLocation(app, 45);
        assertEquals(0, ((Spinner) open().findViewById(R.id.spinner)).getSelectedItemPosition());
    }
}
