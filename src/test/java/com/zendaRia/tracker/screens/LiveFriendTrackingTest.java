package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.database.FirebaseDatabase;
import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.FriendDataModel;
import com.zendaRia.tracker.models.LiveLocationData;
import com.zendaRia.tracker.models.UserDataModel;
import com.zendaRia.tracker.prefrences.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The saved friend's email reduces to the member key mialane, the same local-part rule the sharing
 * tests check. share() writes under that key.
 */
public class LiveFriendTrackingTest extends Host {

    @Before
    public void saveFriend() {
        UserDataModel details = new UserDataModel();
        details.setEmail("mia.lane@x.com");
        details.setName("Mia");
        FriendDataModel friend = new FriendDataModel();
        friend.setDetails(details);
        AppPreferences.saveFriendModel(app, friend);
    }

    private static void share(double lat, double lng) {
        LiveLocationData location = new LiveLocationData();
        location.setLat(lat);
        location.setLng(lng);
        // Written straight to the friend's location node, as the friend's own device would write
        // it.
        FirebaseDatabase.getInstance().getReference().child("Members/mialane/location").setValue(location);
    }

    private static LiveFriendTracking start() {
        LiveFriendTracking screen = Robolectric.buildActivity(LiveFriendTracking.class).setup().get();
        idle();
        return screen;
    }

    private static void assertAt(GoogleMap map, double lat, double lng) {
        assertEquals(lat, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(lng, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void followsTheFriendsLocationOnTheMap() throws Exception {
        share(48.85, 2.35);
        LiveFriendTracking screen = start();
        GoogleMap map = mapOf(screen);
        assertEquals(1, markerCount(map));
        assertAt(map, 48.85, 2.35);

        // No idle() follows this write, so the update must reach the map before setValue returns.
        // One marker is moved to the new position, not joined by a second.
        share(51.5, -0.12);
        assertEquals(1, markerCount(map));
        assertAt(map, 51.5, -0.12);
    }

    @Test
    public void aClosedScreenNoLongerFollowsTheFriend() {
        share(48.85, 2.35);
        ActivityController<LiveFriendTracking> screen = Robolectric.buildActivity(LiveFriendTracking.class).setup();
        idle();
        screen.pause().stop().destroy();
        // The screen must be off the EventBus once destroyed.
        assertFalse(EventBus.getDefault().isRegistered(screen.get()));

        // A missing location shows the sharing-off dialog on a live screen. After destroy, no
        // dialog may appear, which proves the database listener is gone too.
        FirebaseDatabase.getInstance().getReference().child("Members/mialane/location").setValue(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noLocationShowsThatSharingIsOff() throws Exception {
        LiveFriendTracking screen = start();
        // With no location node, the screen shows the Locationofftittle dialog and places no
        // marker.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.Locationofftittle), shadowOf(popup).getTitle().toString());
        assertEquals(0, markerCount(mapOf(screen)));
    }

    @Test
    public void navigateOpensTheMapAppAtTheFriend() {
        share(48.85, 2.35);
        start().findViewById(R.id.navigateBtn).performClick();
        Intent map = nextActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI keeps 0,0 as its centre and puts the friend's coordinates and name in the
        // query.
        assertEquals("geo:0,0?q=48.85,2.35(Mia)", map.getDataString());
    }

    @Test
    public void mapTypeTogglesAndIsRemembered() {
        share(48.85, 2.35);
        ImageView button = (ImageView) start().findViewById(R.id.mapTypeBtn);
        // Each tap flips the stored map type between "SATELLITE" and "NORMAL" and swaps the button
        // icon to match.
        button.performClick();
        assertEquals("SATELLITE", AppPreferences.getMapType(app));
        assertEquals(R.drawable.ic_satalite_map_active, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals("NORMAL", AppPreferences.getMapType(app));
        assertEquals(R.drawable.ic_satalite_map, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
