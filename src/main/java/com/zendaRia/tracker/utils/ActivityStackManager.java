package com.zendaRia.tracker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zendaRia.tracker.R;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.screens.AddFriendActivity;
import com.zendaRia.tracker.screens.ContactsReadingActivity;
import com.zendaRia.tracker.screens.FriendsTracking;
import com.zendaRia.tracker.screens.GetPhoneLocationScreen;
import com.zendaRia.tracker.screens.LiveFriendTracking;
import com.zendaRia.tracker.screens.LiveLocationSharing;
import com.zendaRia.tracker.screens.LocationProviderActivity;
import com.zendaRia.tracker.screens.PhoneTracking;
import com.zendaRia.tracker.screens.SearchByNumberActivity;
import com.zendaRia.tracker.services.LocationService;

/**
 * Opens the app's screens and the outward intents (store, map app, share chooser). A manager acts
 * for the context it was got with; the static openers with no context start from the application.
 */
public class ActivityStackManager {

    private static final int PICK_CONTACT = 200;
    private static Context mAppContext;
    private final Context mContext;

    private ActivityStackManager(Context context) {
        mContext = context;
    }

    public static ActivityStackManager getInstance(Context context) {
        mAppContext = context.getApplicationContext();
        return new ActivityStackManager(context);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void startScreen(Class<?> screen) {
        start(mContext, new Intent(mContext, screen));
    }

    public void startLiveLocationScreen() {
        startScreen(LiveLocationSharing.class);
    }

    public void startFriendsTrackingScreen() {
        startScreen(FriendsTracking.class);
    }

    public void startPhoneTrackingScreen() {
        startScreen(PhoneTracking.class);
    }

    public void searchNumberScreen() {
        startScreen(SearchByNumberActivity.class);
    }

    public void callHistoryScreen() {
        startScreen(ContactsReadingActivity.class);
    }

    public void startGetPhoneLocationScreen() {
        startScreen(GetPhoneLocationScreen.class);
    }

    public void startLiveFriendsTrackingScreen() {
        startScreen(LiveFriendTracking.class);
    }

    public void startaddFriendsScreen() {
        startScreen(AddFriendActivity.class);
    }

    /* the signed-in and signed-out views are both on LiveLocationSharing */
    public void settingsActivity() {
        startScreen(LiveLocationSharing.class);
    }

    public void startMainSignUpScreen() {
        startScreen(LiveLocationSharing.class);
    }

    /* the system contact picker; MainActivity reads the result as PICK_CONTACT */
    public void contactsScreen() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        ((Activity) mContext).startActivityForResult(intent, PICK_CONTACT);
    }

    public void startLocationProviderScreen(String location, String provider, double latitude, double longitude,
                                            String name, String phone_number) {
        Intent intent = new Intent(mContext, LocationProviderActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("provider", provider);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("name", name);
        intent.putExtra("phone_number", phone_number);
        start(mContext, intent);
    }

    /* a row of the track dialog: 0 by number, 1 from contacts, 2 from the call log (same for friend and kid) */
    public void startFriendTrackingScreen(int position, String mode) {
        switch (position) {
            case 0:
                searchNumberScreen();
                break;
            case 1:
                contactsScreen();
                break;
            case 2:
                callHistoryScreen();
                break;
        }
    }

    /* the stored destination, or the current location, in the device's map app */
    public void startMainTrackingScreen(boolean usingMyLocation, String title) {
        double lat = usingMyLocation ? AppPreferences.getLatitude(mContext) : AppPreferences.getDestLatitude(mContext);
        double lng = usingMyLocation ? AppPreferences.getLongitude(mContext) : AppPreferences.getDestLongitude(mContext);
        start(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + lat + "," + lng + "(" + title + ")")));
    }

    public static void startLocationService() {
        mAppContext.startService(new Intent(mAppContext, LocationService.class));
    }

    private static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, "Share via"));
    }

    public void shareLocation(String text) {
        share(mContext, text);
    }

    public static void shareApp() {
        share(mAppContext, "Install this app to find the location of any phone number and track your friends\n"
                + "https://play.google.com/store/apps/details?id=" + mAppContext.getPackageName());
    }

    private static void view(Context context, String uri) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public static void rateUs(Context context) {
        view(context, "market://details?id=" + context.getPackageName());
    }

    public void gotoMyAd(Context context, String packageName) {
        view(context, "market://details?id=" + packageName);
    }

    public void gotoWifiRecoveryApp(Context context) {
        gotoMyAd(context, "com.pappo.wifipasswordrecovery");
    }

    public void gotoGPSrouteFinder(Context context) {
        view(context, "market://search?q=" + Uri.encode("GPS Route Finder"));
    }

    public void gotoFlightSimulator(Context context) {
        view(context, "market://search?q=" + Uri.encode("Flight Simulator"));
    }

    public static void gotoPrivacyPolicy(Context context) {
        view(context, context.getString(R.string.privacy_policy_url));
    }

    /* the map app's search for a place type ("atm", "gas_station") around the stored location */
    public static void gotoNearbyPlacesActivity(Context context, String type) {
        view(context, "geo:" + AppPreferences.getLatitude(context) + "," + AppPreferences.getLongitude(context) + "?q=" + type);
    }
}
