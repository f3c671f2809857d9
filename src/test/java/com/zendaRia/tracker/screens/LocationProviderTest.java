package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.utils.ActivityStackManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The Geocoding shadow stands in for Geocoder in every test of this class.
 */
@Config(shadows = LocationProviderTest.Geocoding.class)
public class LocationProviderTest extends Host {

    private static final String NUMBER = "+16505550123";

    /** The geocoding service's answer (Robolectric's ShadowGeocoder answers per instance, never the app's own). */
    @Implements(Geocoder.class)
    public static class Geocoding {
        static Address answer;
        static String asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The max argument is ignored, and one Address is always returned.
            return Collections.singletonList(answer);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Records the name the app asked for, so a test can check which place it geocoded.
            asked = name;
            return Collections.singletonList(answer);
        }
    }

    @Before
    public void geocoderAnswer() {
        Geocoding.answer = new Address(Locale.US);
        Geocoding.answer.setAddressLine(0, "1 Main St");
        Geocoding.answer.setAddressLine(1, "Mountain View");
        Geocoding.answer.setCountryName("United States");
        Geocoding.answer.setLatitude(39.5);
        Geocoding.answer.setLongitude(-98.35);
        // Reset so each test sees only its own query.
        Geocoding.asked = null;
    }

    private LocationProviderActivity open(String location, String provider, double lat, double lng, String name) {
        // Started through the app's own starter, so the intent carries the extras the screen
        // reads. The activity is built from that intent.
        ActivityStackManager.getInstance(app).startLocationProviderScreen(location, provider, lat, lng, name, NUMBER);
        LocationProviderActivity screen = Robolectric.buildActivity(LocationProviderActivity.class, nextActivity()).setup().get();
        idle();
        return screen;
    }

    private static String text(LocationProviderActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void press(int which, String label) {
        Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        assertEquals(label, button.getText().toString());
        button.performClick();
        idle();
    }

    @Test
    public void showsTheContactAtTheReverseGeocodedAddressAndSharesCallsTexts() throws Exception {
        MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
        contact.addRow(new Object[]{"Dana (work)"});
        provide(ContactsContract.AUTHORITY, contact);
        LocationProviderActivity screen = open("California", "AT&T", 37.3861, -122.0839, "Dana Example");

        // The name found in contacts for the number takes precedence on screen over the name
        // passed in.
        assertEquals("Dana (work)", text(screen, R.id.NameTv));
        assertEquals(NUMBER, text(screen, R.id.phonenumberTv));
        assertEquals("AT&T", text(screen, R.id.providerTv));
        // Address lines are joined with ", " and followed by the passed location string.
        assertEquals("1 Main St, Mountain View, California", text(screen, R.id.locatioTv));
        GoogleMap map = mapOf(screen);
        assertEquals(1, markerCount(map));
        assertEquals(37.3861, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-122.0839, map.getCameraPosition().target.longitude, 1e-9);

        screen.findViewById(R.id.shareBtn).performClick();
        Intent shared = nextActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Name: Dana Example\nPhone Number: " + NUMBER + "\nLocation: Mountain View California\n"));

        screen.findViewById(R.id.callBtn).performClick();
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + NUMBER, dial.getDataString());

        screen.findViewById(R.id.smsBtn).performClick();
        Intent sms = nextActivity();
        assertEquals("sms", sms.getData().getScheme());
        assertEquals(NUMBER, sms.getData().getSchemeSpecificPart());
    }

    @Test
    public void withoutCoordinatesOrNameShowsTheNumberAtThePhonesCountry() throws Exception {
        // Zero coordinates and "Unknown" count as missing. The provider and phone rows hide, the
        // number takes the name's place, and the camera goes to the position the geocoder returns
        // for "United States".
        LocationProviderActivity screen = open("Unknown", "Unknown", 0, 0, "Unknown");

        assertEquals(View.GONE, screen.findViewById(R.id.providerTv).getVisibility());
        assertEquals(NUMBER, text(screen, R.id.NameTv));
        assertEquals(View.GONE, screen.findViewById(R.id.phonenumberTv).getVisibility());
        assertEquals("United States", Geocoding.asked);
        assertEquals("You have tracked person. Location: United States", text(screen, R.id.locatioTv));
        GoogleMap map = mapOf(screen);
        assertEquals(1, markerCount(map));
        assertEquals(39.5, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-98.35, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void withoutExtrasSaysNoDataAndShowsThePhonesCountry() {
        // Built with no extras at all, and the screen falls back to "No Data".
        LocationProviderActivity screen = Robolectric.buildActivity(LocationProviderActivity.class).setup().get();
        idle();
        assertEquals("No Data", text(screen, R.id.NameTv));
        assertEquals("United States", Geocoding.asked);
    }

    @Test
    public void fabMenuShowsItsRowsAndRequestsTheExactLocationBySms() {
        LocationProviderActivity screen = open("California", "Unknown", 0, 0, "Dana Example");
        int[] rows = {R.id.fab01_layout, R.id.fab1_layout, R.id.fab3_layout};

        screen.findViewById(R.id.fab0).performClick();
        for (int row : rows) {
            assertEquals(View.VISIBLE, screen.findViewById(row).getVisibility());
        }

        screen.findViewById(R.id.fab01).performClick();
        Intent sms = nextActivity();
        assertEquals(NUMBER, sms.getData().getSchemeSpecificPart());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Hey, I would like to check your current location"));
        // 220 ms lets the menu finish closing before the rows are read as GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(220));
        for (int row : rows) {
            assertEquals(View.GONE, screen.findViewById(row).getVisibility());
        }

        // the menu closed by an option opens again with one tap
        screen.findViewById(R.id.fab0).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab01_layout).getVisibility());
    }

    @Test
    public void exitPromptFinishesOnNoAndLeadsToTheStorePageOnYes() {
        LocationProviderActivity screen = open("California", "Unknown", 0, 0, "Dana Example");
        viewWithText(screen.getWindow().getDecorView(), "Done").performClick();
        // "No" finishes the screen.
        press(AlertDialog.BUTTON_NEGATIVE, "No");
        assertTrue(screen.isFinishing());

        screen = open("California", "Unknown", 0, 0, "Dana Example");
        viewWithText(screen.getWindow().getDecorView(), "Done").performClick();
        // "Yes" leads to a second prompt whose "Rate" opens the store page, clears the rate-us
        // flag and leaves the screen open.
        press(AlertDialog.BUTTON_POSITIVE, "Yes");
        press(AlertDialog.BUTTON_POSITIVE, "Rate");
        assertEquals("market://details?id=com.zendaRia.tracker", nextActivity().getDataString());
        assertFalse(AppPreferences.isShowRateUs(app));
        assertFalse(screen.isFinishing());
    }
}
