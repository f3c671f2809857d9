package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.LiveLocationData;
import com.zendaRia.tracker.models.UserDataModel;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.services.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class LiveLocationSharingTest extends Host {

    /**
     * Turns GPS on, taps sign-in and answers request 9001 with email, name and photo extras. The
     * email decides the member key.
     */
    private LiveLocationSharing signIn(String email) {
        setGps(true);
        LiveLocationSharing screen = Robolectric.buildActivity(LiveLocationSharing.class).setup().get();
        screen.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra("email", email).putExtra("name", "Jo Doe").putExtra("photo", "file:///none/jo.png"));
        idle();
        return screen;
    }

    /**
     * This relies on the listener firing inside addValueEventListener. If it has not fired,
     * value[0] is still null and the cast and getValue throw NullPointerException.
     */
    private static <T> T read(String path, Class<T> type) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return ((DataSnapshot) value[0]).getValue(type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInCreatesTheMemberShowsTheIdAndShareAndCopyCarryIt() {
        LiveLocationSharing screen = signIn("jodoe@x.com");

        UserDataModel details = read("Members/jodoe/details", UserDataModel.class);
        assertEquals("jodoe@x.com", details.getEmail());
        assertEquals("Jo Doe", details.getName());
        assertEquals("file:///none/jo.png", details.getThumbnail());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.laySignedIn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.laySignedOut).getVisibility());
        // The tracking ID shown is the email's local part.
        assertEquals("jodoe", text(screen, R.id.usernameTv));

        screen.findViewById(R.id.shareBtn).performClick();
        Intent shared = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("My Tracking ID is:\njodoe\n"));

        screen.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("jodoe", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingWritesTheLocationKeepsItUpdatedAndStops() {
        // Created by hand before sign-in and destroyed in finally, so it never outlives a failing
        // assertion.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        try {
            AppPreferences.saveLocation(app, new LatLng(40.7, -74.0));
            LiveLocationSharing screen = signIn("jodoe@x.com");
            NotificationManager notifications = app.getSystemService(NotificationManager.class);

            // The first tap asks for confirmation, and the positive button turns live tracking on.
            screen.findViewById(R.id.trackingBtn).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            screen.findViewById(R.id.shareBtn).performClick();
            assertTrue(AppPreferences.isLiveTrackMe(app));
            // The first write carries the saved position, 40.7.
            assertEquals(40.7, read("Members/jodoe/location", LiveLocationData.class).getLat(), 1e-9);
            List<Notification> posted = shadowOf(notifications).getAllNotifications();
            assertEquals("Location Sharing on", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

            AppPreferences.saveLocation(app, new LatLng(51.5, -0.12));
            // The service sends the saved position, not a live fix. After 51.5 is saved, advancing
            // the main looper 31 seconds must be enough for one update to reach the node.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            LiveLocationData moved = read("Members/jodoe/location", LiveLocationData.class);
            assertEquals(51.5, moved.getLat(), 1e-9);
            assertEquals(-0.12, moved.getLng(), 1e-9);

            // A second tap stops sharing with no dialog and removes the notification. A later save
            // and another 31 seconds leave the node at 51.5.
            screen.findViewById(R.id.trackingBtn).performClick();
            assertFalse(AppPreferences.isLiveTrackMe(app));
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
            AppPreferences.saveLocation(app, new LatLng(48.85, 2.35));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals(51.5, read("Members/jodoe/location", LiveLocationData.class).getLat(), 1e-9);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void deleteAccountRemovesTheMemberSignsOutAndStopsItsLocation() {
        LiveLocationSharing screen = signIn("jodoe@x.com");
        screen.findViewById(R.id.trackingBtn).performClick();
        createRequestedService();
        screen.findViewById(R.id.deleteAccount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advancing 31 seconds gives any still-running update the chance to rewrite the deleted
        // node. The null read below shows none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertNull(read("Members/jodoe", Object.class));
        assertFalse(AppPreferences.isSignedInLive(app));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.laySignedOut).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.laySignedIn).getVisibility());
    }

    @Test
    public void trackingIdIsTheLocalPartWithoutSymbolsKeepingItsCase() {
        // "a.b_c+d" becomes "abcd": dots, underscore and plus are dropped, and the email itself is
        // stored unchanged.
        assertEquals("abcd", text(signIn("a.b_c+d@x.com"), R.id.usernameTv));
        assertEquals("a.b_c+d@x.com", read("Members/abcd/details", UserDataModel.class).getEmail());

        // Case is kept, so "Jo.Doe" becomes "JoDoe" and no lowercase "jodoe" node appears.
        assertEquals("JoDoe", text(signIn("Jo.Doe@x.com"), R.id.usernameTv));
        assertEquals("Jo.Doe@x.com", read("Members/JoDoe/details", UserDataModel.class).getEmail());
        assertNull(read("Members/jodoe", Object.class));
    }
}
