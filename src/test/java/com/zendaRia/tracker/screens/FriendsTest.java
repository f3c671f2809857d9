package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;
import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.FriendDataModel;
import com.zendaRia.tracker.models.LiveLocationData;
import com.zendaRia.tracker.models.UserDataModel;
import com.zendaRia.tracker.prefrences.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class FriendsTest extends Host {

    private static FriendDataModel friend(String email, String name) {
        UserDataModel details = new UserDataModel();
        details.setEmail(email);
        details.setName(name);
        FriendDataModel friend = new FriendDataModel();
        friend.setDetails(details);
        return friend;
    }

    private List<String> savedEmails() {
        List<String> emails = new ArrayList<>();
        for (FriendDataModel saved : AppPreferences.getFriendsList(app)) {
            emails.add(saved.getDetails().getEmail());
        }
        return emails;
    }

    private AddFriendActivity addFriend(String trackingId) {
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.trackingIdEt)).setText(trackingId);
        screen.findViewById(R.id.addFriendBtn).performClick();
        return screen;
    }

    @Test
    public void listsSavedFriendsOrSaysThereAreNone() {
        FriendsTracking empty = Robolectric.buildActivity(FriendsTracking.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_frnds_aded).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.frndsLv).getVisibility());

        AppPreferences.setFriendsList(app, friend("ann.lee@x.com", "Ann Lee"));
        AppPreferences.setFriendsList(app, friend("bo.ray@x.com", "Bo Ray"));
        FriendsTracking screen = Robolectric.buildActivity(FriendsTracking.class).setup().get();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.no_frnds_aded).getVisibility());
        View list = screen.findViewById(R.id.frndsLv);
        assertEquals(2, ((ListView) list).getCount());
        assertEquals(R.id.nameTv, viewWithText(list, "Bo Ray").getId());
        assertEquals(R.id.trackingIdTv, viewWithText(list, "annlee").getId());

        screen.findViewById(R.id.adFrnds).performClick();
        assertEquals(AddFriendActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedFriendOpensLiveTracking() {
        AppPreferences.setFriendsList(app, friend("ann.lee@x.com", "Ann Lee"));
        AppPreferences.setFriendsList(app, friend("bo.ray@x.com", "Bo Ray"));
        FriendsTracking screen = Robolectric.buildActivity(FriendsTracking.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.frndsLv);
        list.performItemClick(null, 1, 1);

        assertEquals(LiveFriendTracking.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("ann.lee@x.com", AppPreferences.getFriendModel(app).getDetails().getEmail());
    }

    @Test
    public void anExistingTrackingIdIsAddedAndTheScreenCloses() {
        FriendDataModel member = friend("cy.fox@x.com", "Cy Fox");
        LiveLocationData location = new LiveLocationData();
        location.setLat(35.68);
        location.setLng(139.69);
        member.setLocation(location);
        FirebaseDatabase.getInstance().getReference().child("Members").child("cyfox").setValue(member);

        AddFriendActivity screen = addFriend("cyfox");

        assertTrue(screen.isFinishing());
        FriendDataModel added = AppPreferences.getFriendsList(app).get(0);
        assertEquals("Cy Fox", added.getDetails().getName());
        assertEquals(139.69, added.getLocation().getLng(), 1e-9);
    }

    @Test
    public void anUnknownOrEmptyTrackingIdIsRefused() {
        AddFriendActivity unknown = addFriend("nobody");
        assertEquals("No user with this tracking ID", ((EditText) unknown.findViewById(R.id.trackingIdEt)).getError());
        assertFalse(unknown.isFinishing());

        AddFriendActivity empty = addFriend("  ");
        assertEquals("Enter a tracking ID", ((EditText) empty.findViewById(R.id.trackingIdEt)).getError());
        assertFalse(empty.isFinishing());
        assertNull(AppPreferences.getFriendsList(app));
    }

    @Test
    public void friendsListKeepsTheNewestFirstOncePerEmailAndAtMostSix() {
        for (int i = 0; i < 7; i++) {
            AppPreferences.setFriendsList(app, friend("f" + i + "@x.com", "F" + i));
        }
        assertEquals(List.of("f6@x.com", "f5@x.com", "f4@x.com", "f3@x.com", "f2@x.com", "f1@x.com"), savedEmails());

        AppPreferences.setFriendsList(app, friend("F3@X.com", "F3 again"));
        assertEquals(List.of("F3@X.com", "f6@x.com", "f5@x.com", "f4@x.com", "f2@x.com", "f1@x.com"), savedEmails());
    }
}
