package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

/**
 * Tests that start the stub backend on port 8080 get answers from users.json. Tests that never
 * start it exercise the failed-request path.
 */
public class LocateNumberTest extends Host {

    private BackendServer backend;

    /**
     * Stopped after every test so the next one can bind 8080 again. The null check covers tests
     * that never started it.
     */
    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    private void startBackend() throws Exception {
        backend = BackendServer.start(8080, new File("stubs/backend/users.json"));
    }

    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    private static SearchByNumberActivity search() {
        return Robolectric.buildActivity(SearchByNumberActivity.class).setup().get();
    }

    private static void locate(Activity screen, String number) {
        ((EditText) screen.findViewById(R.id.contactNo)).setText(number);
        screen.findViewById(R.id.LocateNumberBtn).performClick();
    }

    private static boolean busy(Activity screen) {
        return screen.findViewById(R.id.overlay).getVisibility() == View.VISIBLE;
    }

    /** The screen stays busy until the look-up's last answer opens the result. */
    private Intent opened(Activity screen) throws Exception {
        // The overlay must clear before the result is read, and the next started activity must be
        // the result screen.
        awaitMain(() -> !busy(screen));
        Intent opened = nextActivity();
        assertEquals(LocationProviderActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void homeLocatesASharingNumberAndOpensItsResult() throws Exception {
        startBackend();
        MainActivity home = home();
        // The number is typed with spaces, and the result carries it exactly as typed.
        locate(home, "+61 491 570 156");

        Intent result = opened(home);
        assertEquals("Alex Sample", result.getStringExtra("name"));
        assertEquals("+61 491 570 156", result.getStringExtra("phone_number"));
        assertEquals(-33.8688, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(151.2093, result.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("Telstra", result.getStringExtra("provider"));
        assertEquals("Unknown", result.getStringExtra("location"));
    }

    @Test
    public void searchScreenOpensANumberNotSharingWithItsRegionOnly() throws Exception {
        startBackend();
        SearchByNumberActivity search = search();
        locate(search, "+44 20 7946 0123");

        Intent result = opened(search);
        // For a number that is not sharing, name and provider fall back to "Unknown" and the
        // coordinates to 0. Defaults of 1 in getDoubleExtra prove the 0 was actually sent.
        assertEquals("Unknown", result.getStringExtra("name"));
        assertEquals("London", result.getStringExtra("location"));
        assertEquals("Unknown", result.getStringExtra("provider"));
        assertEquals(0, result.getDoubleExtra("latitude", 1), 0);
        assertEquals(0, result.getDoubleExtra("longitude", 1), 0);
    }

    @Test
    public void backendDownSaysNoInternetAndOpensNothing() throws Exception {
        // No backend is running, so the request fails. The screen toasts "No Internet", clears the
        // overlay and opens nothing.
        MainActivity home = home();
        locate(home, "+61 491 570 156");
        awaitMain(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertFalse(busy(home));
        assertNull(nextActivity());
    }

    /**
     * Length counts every character, "+" and spaces included. "12345678" is 8 and "+1 650 555
     * 01234" is 16, so both pass. "1234567" at 7 and "+1 650 555 012345" at 17 are refused, as is
     * plain text.
     */
    @Test
    public void bothScreensAcceptEightToSixteenPhoneCharactersOnly() throws Exception {
        for (final Activity screen : new Activity[]{home(), search()}) {
            EditText field = (EditText) screen.findViewById(R.id.contactNo);
            for (String refused : new String[]{"1234567", "+1 650 555 012345", "call me later"}) {
                // Cleared before each try, so an error left from the previous number cannot
                // satisfy the assertion.
                field.setError(null);
                locate(screen, refused);
                assertEquals(refused, "Invalid number", String.valueOf(field.getError()));
                assertFalse(refused, busy(screen));
            }
            for (String accepted : new String[]{"12345678", "+1 650 555 01234"}) {
                field.setError(null);
                locate(screen, accepted);
                assertTrue(accepted, busy(screen));
                assertNull(field.getError());
                // Each accepted number waits for the overlay to clear. No backend is running, so
                // none opens a result, as checked below.
                awaitMain(() -> !busy(screen));
            }
        }
        assertNull(nextActivity());
    }
}
