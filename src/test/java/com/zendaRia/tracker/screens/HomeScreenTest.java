package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.prefrences.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class HomeScreenTest extends Host {

    /**
     * Built with setup(), which takes the activity through create, start and resume; idle()
     * follows so every assertion runs after that.
     */
    private MainActivity start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * The drawer toggle has no id here. It is found inside the toolbar by its content description,
     * the navigation_drawer_open string, and the first match is clicked. If no view matches,
     * get(0) throws IndexOutOfBoundsException.
     */
    private static void openDrawer(MainActivity home) {
        ArrayList<View> toggle = new ArrayList<>();
        home.findViewById(R.id.toolbar).findViewsWithText(toggle, home.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
    }

    @Test
    public void opensOnOwnPositionStartsTheServiceAndFollowsItsFixes() throws Exception {
        // Saved before the activity is built, because the camera is expected at 40.7 right after
        // setup.
        AppPreferences.saveLocation(app, new LatLng(40.7, -74.0));
        setGps(true);
        // The controller is kept so the test can drive the lifecycle to destroy at the end.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity home = screen.get();

        GoogleMap map = mapOf(home);
        assertEquals(40.7, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(1, markerCount(map));
        assertEquals(View.GONE, home.findViewById(R.id.enableLocationLay).getVisibility());

        // The requested service is created before the fix is simulated, so the fix arrives while
        // it is running.
        createRequestedService();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();

        // The camera follows the fix to 51.5 while the marker count stays 1, so the fix does not
        // add a second marker.
        assertEquals(51.5, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(1, markerCount(map));
        // The previous latitude still reads the starting 40.7 after the 51.5 fix.
        assertEquals(40.7, AppPreferences.getPrevLatitude(app), 1e-9);

        // Destroy must unregister the screen from the default EventBus. A leftover registration
        // would keep delivering events to a destroyed activity.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void locationOffShowsTheBarWhoseTapResolvesSettingsThenStartsTheService() {
        // GPS is off before start, so the enable-location bar shows and no service has been
        // started yet.
        setGps(false);
        MainActivity home = start();
        View bar = home.findViewById(R.id.enableLocationLay);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertNull(shadowOf(app).getNextStartedService());

        bar.performClick();
        // The bar starts the location source settings for a result. Only the RESULT_OK fed back
        // hides the bar and leads to the service start.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);

        assertEquals(View.GONE, bar.getVisibility());
        createRequestedService();
    }

    @Test
    public void drawerOpensFromTheToolbarAndItsItemsOpenTheirScreens() {
        MainActivity home = start();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        openDrawer(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        View nav = home.findViewById(R.id.nav_view);
        // Drawer items are found by their visible labels, so renaming a label breaks these
        // lookups.
        viewWithText(nav, "Track from call log").performClick();
        // Choosing an item closes the drawer as well as opening its screen.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(ContactsReadingActivity.class.getName(), nextActivity().getComponent().getClassName());

        // Reopened because the first item click closed it.
        openDrawer(home);
        viewWithText(nav, "Privacy policy").performClick();
        assertEquals(home.getString(R.string.privacy_policy_url), nextActivity().getDataString());
    }

    @Test
    public void contactPickedAfterAnotherScreenClosedShowsOnTheHomeCard() {
        MatrixCursor rows = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME, Phone.PHOTO_THUMBNAIL_URI});
        rows.addRow(new Object[]{"+16505550123", "Dana Example", "content://com.android.contacts/photo/1"});
        // One contact row is served for the contacts authority. Its display name is what the home
        // card must show.
        provide(ContactsContract.AUTHORITY, rows);
        MainActivity home = start();
        home.findViewById(R.id.TrackPhoneBtn).performClick();
        // Another screen is opened and fully closed first, so the pick below happens after home
        // has come back from it.
        Robolectric.buildActivity(PhoneTracking.class, nextActivity()).setup().pause().stop().destroy();

        // the picker answers the screen that started it, as on a phone
        Instrumentation.ActivityMonitor picker = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Only the pick intent is expected here. It is answered with RESULT_OK and a
                // contacts data URI, with no real picker shown.
                assertEquals(Intent.ACTION_PICK, intent.getAction());
                return new Instrumentation.ActivityResult(Activity.RESULT_OK,
                        new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
            }
        };
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().addMonitor(picker);
        home.findViewById(R.id.track_contacts).performClick();
        idle();

        assertEquals("Dana Example", ((TextView) home.findViewById(R.id.contactNameTv)).getText().toString());
    }

    @Test
    public void trackDialogOpensEachWayToFindSomeone() {
        MainActivity home = start();
        home.findViewById(R.id.kidTracking).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Track your kid", shadowOf(dialog).getTitle().toString());

        // The dialog's options sit in an AdapterView, reached as the parent of a known row label.
        AdapterView<?> ways = (AdapterView<?>) viewWithText(dialog.getWindow().getDecorView(), "From call log").getParent();
        // Position 2 is the call-log option. Choosing it dismisses the dialog and opens
        // ContactsReadingActivity.
        ways.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        assertEquals(ContactsReadingActivity.class.getName(), nextActivity().getComponent().getClassName());

        home.findViewById(R.id.TrackFriendsBtn).performClick();
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Track a friend", shadowOf(dialog).getTitle().toString());
        ways = (AdapterView<?>) viewWithText(dialog.getWindow().getDecorView(), "By phone number").getParent();
        // In the friend dialog, position 0 opens SearchByNumberActivity and position 1 starts an
        // activity for result with request code 200.
        ways.performItemClick(null, 0, 0);
        assertEquals(SearchByNumberActivity.class.getName(), nextActivity().getComponent().getClassName());
        ways.performItemClick(null, 1, 1);
        assertEquals(200, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void outwardButtonsOpenTheirIntents() {
        // The saved position is what the share text and the ATM map query carry, written as
        // "40.7,-74.0".
        AppPreferences.saveLocation(app, new LatLng(40.7, -74.0));
        MainActivity home = start();

        home.findViewById(R.id.shareLocation).performClick();
        // Share starts a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent shared = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("40.7,-74.0"));

        home.findViewById(R.id.rateUsBtn).performClick();
        assertEquals("market://details?id=com.zendaRia.tracker", nextActivity().getDataString());
        // A tap on rate-us also clears the show-rate-us flag.
        assertFalse(AppPreferences.isShowRateUs(home));

        home.findViewById(R.id.atm).performClick();
        assertEquals("geo:40.7,-74.0?q=atm", nextActivity().getDataString());

        home.findViewById(R.id.installFLP).performClick();
        assertEquals("market://details?id=com.papogames.findmylostphone", nextActivity().getDataString());

        openDrawer(home);
        viewWithText(home.findViewById(R.id.nav_view), "GPS route finder").performClick();
        assertEquals("market://search?q=GPS%20Route%20Finder", nextActivity().getDataString());
    }
}
