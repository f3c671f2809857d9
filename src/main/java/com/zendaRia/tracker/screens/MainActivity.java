/*
 * Runs the app's home screen: a navigation drawer and a set of buttons that open tracking,
 * contact, call-log, nearby-place and settings screens through ActivityStackManager, a Google map
 * centred on the location saved in AppPreferences, and a phone-number look-up. Most navigation
 * first checks whether the interstitial ad is loaded; if it is, the ad is shown and a string tag
 * is stored in InterstitialTag, and the ad's close callback runs handleAfterAd(), which opens the
 * screen that tag names. onCreate must call initialize() before checkGPS() and the
 * tracking-service check, because both read mCurrentActivity and mStackManager, which initialize()
 * sets. Location changes arrive as a "location-updated" EventBus string, which re-centres the map
 * while usingMyLocation stays true. The GPS prompt uses a Google Play services settings check
 * whose answer comes back through onActivityResult with REQUEST_LOCATION.
 */
package com.zendaRia.tracker.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.interfaces.MyCallback;
import com.zendaRia.tracker.models.LocationProviderModel;
import com.zendaRia.tracker.models.PlacesResult;
import com.zendaRia.tracker.models.UsersData;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.services.LocationService;
import com.zendaRia.tracker.utils.ActivityStackManager;
import com.zendaRia.tracker.utils.CustomCallback;
import com.zendaRia.tracker.utils.CustomSupportMapFragment;
import com.zendaRia.tracker.utils.Dialogs;
import com.zendaRia.tracker.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own drawer listener, map-ready callback and click listener, so all three kinds of
 * callback land in methods of this class.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback, View.OnClickListener {

    /**
     * Default process-wide bus; this activity registers in initialize(), unregisters in
     * onDestroy() and receives String events through onEvent().
     */
    private EventBus mEventBus = EventBus.getDefault();

    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart only by these
     * values, so they must stay distinct from REQUEST_INVITE (1234) and REQUEST_LOCATION (199).
     */
    private static int SEARCH_PLACE = 201;
    private static int PICK_CONTACT = 200;
    private GoogleMap mMap;
    /**
     * True while the map follows the device; a place returned for SEARCH_PLACE sets it false,
     * after which location-updated events no longer move the camera.
     */
    private boolean usingMyLocation = true;
    private PlacesResult mPlace;
    /**
     * Assigned to this in initialize() and null until then, so any code that reads it must run
     * after initialize().
     */
    private MainActivity mCurrentActivity;
    private Marker GymMarker, OfficeMarker, homeMarker, customMarker;
    private FloatingActionButton fab1, fab2, fab3, fab4;
    EditText phoneNo;
    private String country, city;
    ScrollView mScrollView;
    /**
     * Either "friend" or "Kid", set just before the tracking dialog opens; mItemClickListener
     * reads it when a row is tapped and passes it to the tracking screen.
     */
    private String trackingMode = "friend";

    /*get contact Name and address */
    TextView userName, userAddress, userSimProvider;
    ImageView contactImgV;
    private EditText contactNo;
    private ActivityStackManager mStackManager;
    /**
     * Names the screen to open after the interstitial closes; handleAfterAd() switches on it. It
     * starts empty, which matches no case, and it is not cleared after use.
     */
    private String InterstitialTag = "";
    private String AddressIntent = "";
    private int InstallAdTag = 1;
    private final String PLUS_ONE_URL = "https://market.android.com/details?id=com.zendaRia.tracker";
    private GoogleApiClient googleApiClient;
    protected static final String TAG = "LocationOnOff";
    /**
     * Request code for the location-settings resolution dialog started in enableLoc(); its result
     * is handled in onActivityResult().
     */
    static final int REQUEST_LOCATION = 199;
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    /*NativeAds*/
    private VideoController mVideoController;
    private NativeExpressAdView mAdView;
    public LinearLayout enableLocationLay;

    /* ads  Tags for Redirecting to new screens*/
    private String nearbyTag;

    /**
     * Request code whose result carries the IDs of sent app invitations.
     */
    private static final int REQUEST_INVITE = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        contactNo = (EditText) findViewById(R.id.contactNo);

        // generate interstitial ads
        initAd();
        // generate Native ads
        initNativeAd();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's menu icon to the drawer; syncState() makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // On a fresh create mMap is still null, so the map is requested here and delivered later
        // to onMapReady().
        if (mMap == null) {
            CustomSupportMapFragment mapFragment = (CustomSupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        // initialize() has to come before checkGPS(), which calls methods on mCurrentActivity and
        // mStackManager that are set there.
        initialize();
        checkGPS();


        // start location updating service
        if (AppPreferences.isTrackMe(mCurrentActivity)) {
            // Starts the sender only when LocationService.run is null, so re-creating the activity
            // does not start a second one.
            if (LocationService.run == null) {
                LocationService.startSendingSMS();
            }
        }

    }

    /**
     * Shows the enable-location banner only when the device has a GPS provider and it is switched
     * off. In every other case, GPS on or no GPS hardware at all, the banner is hidden and the
     * location service starts; for example a device without a GPS provider fails the third check
     * and takes the else branch.
     */
    private void checkGPS() {
        mCurrentActivity.setFinishOnTouchOutside(true);
        final LocationManager manager = (LocationManager) mCurrentActivity.getSystemService(Context.LOCATION_SERVICE);

        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(mCurrentActivity)) {
        }

        if (!hasGPSDevice(mCurrentActivity)) {
        }
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(mCurrentActivity)) {
            Log.e("GpsCheck", "Gps already enabled");

            // The banner's id matches the enableLocationLay case in onClick(), which starts the
            // settings check in enableLoc().
            findViewById(R.id.enableLocationLay).setVisibility(View.VISIBLE);
        } else {
            Log.e("GpsCheck", "Gps already enabled");
            findViewById(R.id.enableLocationLay).setVisibility(View.GONE);
            mStackManager.startLocationService();
        }

    }

    /**
     * Reports whether a GPS provider exists at all, enabled or not, since getAllProviders() lists
     * disabled providers too; a missing manager or provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /* enabling gps*/
    private void enableLoc() {

        // With a client already present the method does nothing, so the settings check runs only
        // on a call that finds the field null.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                            // Reconnects after a suspension so the client stays usable for the
                            // settings check.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.d("Location error", "Location error " + result.getErrorCode());
                        }
                    }).build();
            // connect() is asynchronous; the settings check below is issued right after it,
            // without waiting for onConnected, which is empty.
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            // High accuracy needs GPS, so the check reports a problem when GPS is off; the 30 s
            // interval and 5 s fastest interval only describe the request being checked, nothing
            // here subscribes to updates.
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // Makes the system dialog appear without the option to never ask again.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED leads to an action; any other status code,
                    // including success, leaves the screen as it is.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(mCurrentActivity, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }

    }

    /**
     * Creates the single interstitial used by every navigation path and starts loading it;
     * isLoaded() stays false until that load completes, so early taps navigate without an ad.
     */
    private void initAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial is shown once per load, so a new request starts before
                // handleAfterAd() opens the target screen, letting the next ad load in the
                // background.
                requestNewInterstitial();
                handleAfterAd();
            }
        });
        requestNewInterstitial();
    }


    /**
     * Loads the native express ad at R.id.adViewNative with video muted at start and makes the
     * view visible once an ad arrives; the video callback and the load listener otherwise only
     * log.
     */
    public void initNativeAd() {
        mAdView = (NativeExpressAdView) findViewById(R.id.adViewNative);
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        mAdView.setVideoOptions(videoOptions);

        mVideoController = mAdView.getVideoController();

        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d("AsyncHttpClient", "Video playback is finished.");
                super.onVideoEnd();
            }
        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                if (mVideoController.hasVideoContent()) {
                    Log.d("AsyncHttpClient", "Received an ad that contains a video asset.");
                } else {
                    Log.d("AsyncHttpClient", "Received an ad that does not contain a video asset.");
                }
            }
        });


        // Both ad requests register the same two test device ids from string resources, so those
        // devices receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                .build();
        mAdView.loadAd(adRequest);
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shared by initAd(), every click handler and onAdClosed; it is assigned in initAd() during
     * onCreate, before any click can arrive.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Maps the stored tag to its screen. Tags are the strings set in the click and drawer
     * handlers, compared exactly and case-sensitively, so "callLogs" or "contacts" must match
     * letter for letter; an unknown or empty tag opens nothing.
     */
    private void handleAfterAd() {
        switch (InterstitialTag) {
            case "LIVE_LOCATION":
                mStackManager.startLiveLocationScreen();
                break;
            case "LIVE_FRIEND_LOCATION":
                mStackManager.startFriendsTrackingScreen();
                break;
            case "PHONE_TRACKIN":
                mStackManager.startPhoneTrackingScreen();
                break;
            case "FRIENDS_TRACKING":
                // trackingMode is set before the dialog opens because mItemClickListener reads it
                // later, when the user picks a row.
                trackingMode = "friend";
                Dialogs.INSTANCE.showTrackFriendDialog(mCurrentActivity, mItemClickListener, false);
                break;
            case "KIDS_TRACKING":
                trackingMode = "Kid";
                Dialogs.INSTANCE.showTrackFriendDialog(mCurrentActivity, mItemClickListener, true);
                break;

            case "Search":
                // Reads the number from contactNo at this moment, after the ad has closed, not
                // when the button was tapped.
                locateNumber();

                break;
            case "SEARCH_NUMBER":
                mStackManager.searchNumberScreen();
                break;

            case "contacts":
                mStackManager.contactsScreen();
                break;

            case "callLogs":
                mStackManager.callHistoryScreen();
                break;
            case "GETPHONE_LOCATION":
                mStackManager.startGetPhoneLocationScreen();
                break;
            case "mylocation":
                mStackManager.startMainTrackingScreen(usingMyLocation, "My Location");
                break;
            case "settings":
                // Settings need a signed-in user; without one the sign-up screen opens instead.
                if (AppPreferences.isSignedIn(this))
                    mStackManager.settingsActivity();
                else
                    mStackManager.startMainSignUpScreen();
                break;
            case "PRIVACY_POLICY":
                ActivityStackManager.gotoPrivacyPolicy(this);
                break;
            case "NEARBY_PLACES":
                ActivityStackManager.gotoNearbyPlacesActivity(this, nearbyTag);
                break;

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        CustomSupportMapFragment fragment = (CustomSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // A touch on the map tells the enclosing ScrollView not to intercept the gesture, so
        // dragging the map pans it instead of scrolling the page.
        fragment.setListener(new CustomSupportMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        // Hides the map toolbar that otherwise appears when a marker is tapped.
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Starts on the last coordinates saved in AppPreferences, before any new fix arrives.
        animateCameraTo(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
    }

    /**
     * Places the user marker and flies the camera to zoom 15 over 1000 ms. Scrolling is off during
     * the flight so a drag cannot fight the animation; onFinish turns scrolling back on and
     * onCancel enables all gestures. With no map yet the call does nothing.
     */
    public void animateCameraTo(double lat, double lng) {
        if (mMap != null) {
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            // A saved user gets a marker with their picture; without one a plain You marker is
            // drawn, and only that path clears the map first.
            if (AppPreferences.getUser(mCurrentActivity) != null) {
                addPictureMarker(lat, lng);
            } else {
                AddMarkers(lat, lng);
            }
            mMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(lat, lng), 15f)),
                    1000, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mMap.getUiSettings().setScrollGesturesEnabled(true);
                        }

                        @Override
                        public void onCancel() {
                            mMap.getUiSettings().setAllGesturesEnabled(true);
                        }
                    }
            );
        }
    }

    /**
     * Renders map_marker_layout to a bitmap through LiveFriendTracking.createDrawableFromView and
     * uses it as the icon, titled with the user's name. The view is captured right after Picasso's
     * into() call, so the icon holds whatever dpIV shows then, the placeholder unless the
     * thumbnail was already in Picasso's memory cache. Any exception leaves no marker and is not
     * reported.
     */
    private void addPictureMarker(double lat, double lng) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View marker = inflater.inflate(R.layout.map_marker_layout, null);
            ImageView dpIV = (ImageView) marker.findViewById(R.id.dpIV);
            Picasso.with(mCurrentActivity)
                    .load(AppPreferences.getUser(mCurrentActivity).getThumbnail())
                    .placeholder(R.drawable.user)
                    .into(dpIV);
            // The map is not cleared here; callers that want a single marker clear it first, as
            // onEvent() does.
            customMarker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .title(AppPreferences.getUser(mCurrentActivity).getName())
                    .icon(BitmapDescriptorFactory.fromBitmap(LiveFriendTracking.createDrawableFromView(this, marker))));
        } catch (Exception e) {

        }
    }

    /**
     * Clears every marker and overlay, then adds one marker titled You with the white location
     * icon; the marker's tag holds the same LatLng as its position.
     */
    public void AddMarkers(double lat, double lng) {
        mMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(lat, lng);
        // Setting the position for the marker
        markerOptions.position(latLng);
        markerOptions.title("You");
        markerOptions.icon(getMarkerIconFromDrawable(getResources().getDrawable(R.drawable.ic_location_white)));
        mMap.addMarker(markerOptions).setTag(latLng);

    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap at 4 bytes per pixel, so a
     * 48 by 48 icon takes 9216 bytes. The drawable needs positive intrinsic sizes, since
     * createBitmap rejects a width or height of zero or less.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Receives every String posted on the default bus; only "location-updated", matched ignoring
     * case, is handled. Clearing the map first makes the marker from animateCameraTo() replace the
     * old one instead of stacking on it.
     */
    @Subscribe
    public void onEvent(String string) {
        if (string.equalsIgnoreCase("location-updated")) {
            if (usingMyLocation) {
                if (mCurrentActivity != null && mMap != null) {
                    mMap.clear();
                }
                animateCameraTo(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
            }
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Each drawer item shows the interstitial if it is loaded and stores a tag so handleAfterAd()
     * can open the screen later. Otherwise it opens the screen at once.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The drawer is closed before navigating so it is not left open when the user returns.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // Counts every drawer selection in AppPreferences, including the external-app items that
        // never show an ad.
        AppPreferences.IncrementClick(MainActivity.this);
        if (id == R.id.privacyPolicy) {
            if (!mInterstitialAd.isLoaded()) {
                ActivityStackManager.gotoPrivacyPolicy(this);
            } else {
                // show() only starts the ad. onAdClosed runs later, so setting the tag after
                // show() still happens before handleAfterAd() reads it.
                mInterstitialAd.show();
                InterstitialTag = "PRIVACY_POLICY";
            }

        } else if (id == R.id.nav_call_history) {

            if (!mInterstitialAd.isLoaded()) {
                mStackManager.callHistoryScreen();
            } else {
                mInterstitialAd.show();
                InterstitialTag = "callLogs";
            }

        } else if (id == R.id.search_number) {
            if (!mInterstitialAd.isLoaded()) {
                mStackManager.searchNumberScreen();
            } else {
                mInterstitialAd.show();
                InterstitialTag = "SEARCH_NUMBER";
            }

        } else if (id == R.id.nav_contacts) {

            if (!mInterstitialAd.isLoaded()) {
                mStackManager.contactsScreen();
            } else {
                mInterstitialAd.show();
                InterstitialTag = "contacts";
            }

        } else if (id == R.id.offline_frnds) {
            if (!mInterstitialAd.isLoaded()) {
                trackingMode = "friend";
                Dialogs.INSTANCE.showTrackFriendDialog(mCurrentActivity, mItemClickListener, false);
            } else {
                mInterstitialAd.show();
                InterstitialTag = "FRIENDS_TRACKING";
            }

        } else if (id == R.id.offline_kids) {
            if (!mInterstitialAd.isLoaded()) {
                trackingMode = "Kid";
                Dialogs.INSTANCE.showTrackFriendDialog(mCurrentActivity, mItemClickListener, true);
            } else {
                mInterstitialAd.show();
                InterstitialTag = "KIDS_TRACKING";
            }

        } else if (id == R.id.trackmyPhone) {
            if (!mInterstitialAd.isLoaded()) {
                mStackManager.startPhoneTrackingScreen();
            } else {
                mInterstitialAd.show();
                InterstitialTag = "PHONE_TRACKIN";
            }

        } else if (id == R.id.locationSharing) {
            if (!mInterstitialAd.isLoaded()) {
                mStackManager.startLiveLocationScreen();
            } else {
                mInterstitialAd.show();
                InterstitialTag = "LIVE_LOCATION";
            }

        } else if (id == R.id.TrackLiveFrndsBtn) {
            if (!mInterstitialAd.isLoaded()) {
                mStackManager.startFriendsTrackingScreen();
            } else {
                mInterstitialAd.show();
                InterstitialTag = "LIVE_FRIEND_LOCATION";
            }

        } else if (id == R.id.wifirecovery) {
            // The last three items open other apps directly and never show the interstitial.
            mStackManager.gotoWifiRecoveryApp(this);
        } else if (id == R.id.gpsRouteFinder) {
            mStackManager.gotoGPSrouteFinder(this);
        } else if (id == R.id.flightsimulator) {
            mStackManager.gotoFlightSimulator(this);
        }

        // Returning true marks the item as handled and shows it as selected.
        return true;
    }


    /**
     * Sets mCurrentActivity and mStackManager, which the rest of the class relies on, registers
     * for bus events and wires the four floating buttons to onClick(). The rate-us panel is only
     * revealed here when AppPreferences allows it; nothing here hides it.
     */
    private void initialize() {
        mCurrentActivity = this;
        // EventBus throws if the same subscriber registers twice, so this must run once per
        // instance; onDestroy() holds the matching unregister.
        mEventBus.register(mCurrentActivity);
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
        mScrollView = (ScrollView) findViewById(R.id.scrollMap);
        enableLocationLay = (LinearLayout) findViewById(R.id.enableLocationLay);

        mScrollView.setVerticalScrollBarEnabled(false);
        fab1 = (FloatingActionButton) findViewById(R.id.fab);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);

        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);
        fab4.setOnClickListener(this);


        /*get contact Name and Address*/
        userName = (TextView) findViewById(R.id.contactNameTv);
        userAddress = (TextView) findViewById(R.id.contactAddressTv);
        userSimProvider = (TextView) findViewById(R.id.contactProviderTv);
        contactImgV = (ImageView) findViewById(R.id.contactImgV);

        if (AppPreferences.isShowRateUs(MainActivity.this)) {
            findViewById(R.id.layRateUs).setVisibility(View.VISIBLE);
        }

    }


    /**
     * Dispatches on the clicked view's id. Each screen button follows the same rule as the drawer:
     * show the loaded interstitial and store a tag for handleAfterAd(), or open the screen at once
     * when no ad is ready. Every click is counted in AppPreferences first.
     */
    @Override
    public void onClick(View v) {

        AppPreferences.IncrementClick(MainActivity.this);
        switch (v.getId()) {
            case R.id.myLocationFab:
                animateCameraTo(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
                break;

            case R.id.LocateNumberBtn:
                // to locate the number and get address
                if (isValidPhoneNumber(contactNo.getText().toString())) {
                    if (mInterstitialAd.isLoaded()) {
                        InterstitialTag = "Search";
                        mInterstitialAd.show();
                    } else {
                        locateNumber();
                    }
                } else {
                    contactNo.setError("Invalid number");
                    contactNo.requestFocus();
                }
                break;
            case R.id.enableLocationLay:
                // Setting this to null makes enableLoc() build a new client and run the settings
                // check again. The previous client is disconnected first.
                if (googleApiClient != null) {
                    googleApiClient.disconnect();
                }
                googleApiClient = null;
                enableLoc();
                break;

            case R.id.LiveTrackbtn:
                if (!mInterstitialAd.isLoaded()) {
                    mStackManager.startLiveLocationScreen();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "LIVE_LOCATION";
                }
                break;
            case R.id.TrackLiveFrndsBtn:
                if (!mInterstitialAd.isLoaded()) {
                    mStackManager.startFriendsTrackingScreen();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "LIVE_FRIEND_LOCATION";
                }
                break;
            case R.id.flpAdBtn:
                // Opens the install prompt built by showAd() for another app's package instead of
                // a screen of this app.
                showAd("Alert", "com.pappo.wifipasswordrecovery");
                break;
            case R.id.TrackPhoneBtn:
                if (!mInterstitialAd.isLoaded()) {
                    mStackManager.startPhoneTrackingScreen();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "PHONE_TRACKIN";
                }
                break;
            case R.id.TrackFriendsBtn:
                if (!mInterstitialAd.isLoaded()) {
                    trackingMode = "friend";
                    Dialogs.INSTANCE.showTrackFriendDialog(mCurrentActivity, mItemClickListener, false);
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "FRIENDS_TRACKING";
                }
                break;
            case R.id.kidTracking:
                if (!mInterstitialAd.isLoaded()) {
                    trackingMode = "Kid";
                    Dialogs.INSTANCE.showTrackFriendDialog(mCurrentActivity, mItemClickListener, true);
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "KIDS_TRACKING";
                }

                break;
            case R.id.search_track:
                if (!mInterstitialAd.isLoaded()) {
                    mStackManager.searchNumberScreen();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "SEARCH_NUMBER";
                }

                break;
            case R.id.track_contacts:
                if (!mInterstitialAd.isLoaded()) {
                    mStackManager.contactsScreen();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "contacts";
                }
                break;
            case R.id.track_logs:
                if (!mInterstitialAd.isLoaded()) {
                    mStackManager.callHistoryScreen();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "callLogs";
                }
                break;
            case R.id.getPhoneLocation:
                if (!mInterstitialAd.isLoaded()) {
                    mStackManager.startGetPhoneLocationScreen();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "GETPHONE_LOCATION";
                }
                break;
            case R.id.shareLocation:
                // Passes the SMS text built from the saved location straight to the share action,
                // with no ad.
                mStackManager.shareLocation(Utils.getLocationSMSDetails(mCurrentActivity));
                break;
            case R.id.atm:
                // Place buttons pass a place-type string such as "atm" or "gas_station" to
                // performClickAction(), which decides between ad and direct navigation.
                performClickAction("atm");
                break;
            case R.id.hospital:
                performClickAction("hospital");
                break;
            case R.id.restaurant:
                performClickAction("restaurant");
                break;
            case R.id.school:
                performClickAction("school");
                break;
            case R.id.gasstation:
                performClickAction("gas_station");
                break;
            case R.id.bookstore:
                performClickAction("book_store");
                break;
            case R.id.installFLP:
                // Opens the store page for the given package directly, without the install prompt.
                mStackManager.gotoMyAd(mCurrentActivity, "com.papogames.findmylostphone");
                break;
            case R.id.gym:
                performClickAction("gym");
                break;
            case R.id.shoppingmall:
                performClickAction("shopping_mall");
                break;
            case R.id.university:
                performClickAction("university");
                break;
            case R.id.church:
                performClickAction("church");
                break;
            case R.id.movieTheater:
                performClickAction("movie_theater");
                break;
            case R.id.airport:
                performClickAction("airport");
                break;
            case R.id.mosque:
                performClickAction("mosque");
                break;
            case R.id.park:
                performClickAction("park");
                break;
            case R.id.salon:
                performClickAction("beauty_salon");
                break;
            case R.id.installFLPWifi:
                showAd("Alert", "com.pappo.wifipasswordrecovery");
                break;
            case R.id.bank:
                performClickAction("bank");
                break;
            case R.id.busStation:
                performClickAction("bus_station");
                break;
            case R.id.hinduTemple:
                performClickAction("hindu_temple");
                break;
            case R.id.parking:
                performClickAction("parking");
                break;
            case R.id.pharmacy:
                performClickAction("pharmacy");
                break;
            case R.id.rateUsBtn:
                // Records the choice before opening the rating page; initialize() reads
                // isShowRateUs on each create to decide whether to show the panel.
                AppPreferences.saveNeverShowRateUs(mCurrentActivity);
                ActivityStackManager.rateUs(mCurrentActivity);
                break;
        }
    }

    /**
     * With an ad loaded the type goes into nearbyTag under the NEARBY_PLACES tag and
     * handleAfterAd() opens the list once the ad closes; without one the list opens at once. For
     * example tapping the pharmacy button with no ad ready calls gotoNearbyPlacesActivity(this,
     * "pharmacy").
     */
    private void performClickAction(String tag) {
        if (mInterstitialAd.isLoaded()) {
            InterstitialTag = "NEARBY_PLACES";
            nearbyTag = tag;
            mInterstitialAd.show();
        } else {
            ActivityStackManager.gotoNearbyPlacesActivity(this, tag);
        }
    }

    /**
     * Shows a three-button prompt for the given package with text from R.string.app_install_text.
     * INSTALL opens the package's store page, Rate Us records never-show and opens the rating
     * page, and Cancel dismisses.
     */
    private void showAd(final String title, final String package_name) {
        String message = getString(R.string.app_install_text);
        showAppInstallPopup(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        mStackManager.gotoMyAd(MainActivity.this.mCurrentActivity, package_name);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        AppPreferences.saveNeverShowRateUs(MainActivity.this.mCurrentActivity);
                        ActivityStackManager.rateUs(MainActivity.this.mCurrentActivity);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }

        });
    }

    /**
     * setCancelable(false) keeps back presses and outside taps from closing the dialog, so one of
     * the three buttons must be pressed; all three report to the same listener, which tells them
     * apart by its which argument.
     */
    private void showAppInstallPopup(String title, String body, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setTitle(title)
                .setCancelable(false)
                .setMessage(body)
                .setPositiveButton("INSTALL", listener)
                .setNegativeButton("Cancel", listener)
                .setNeutralButton("Rate Us", listener)
                .create()
                .show();
    }

    /**
     * Accepts 8 to 16 characters that also match Patterns.PHONE. For example "5551234" has 7
     * characters and fails the length test even though it matches the pattern, a 17-character
     * entry fails as well, and "12345678" passes both checks. Empty input returns false through
     * TextUtils.isEmpty.
     */
    private boolean isValidPhoneNumber(CharSequence target) {
        return !(TextUtils.isEmpty(target) || target.length() <= 7 || target.length() >= 17) && android.util.Patterns.PHONE.matcher(target).matches();
    }

    /**
     * Handles a row tap in the tracking dialog: closes the dialog and opens tracking for that row
     * position, in the mode held by trackingMode at the time of the tap.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Dialogs.INSTANCE.dismissDialog();
            mStackManager.startFriendTrackingScreen(position, trackingMode);
        }
    };

    /**
     * Runs a two-step look-up. The user's own number, read from default preferences under
     * loginnumber and empty if missing, goes to matchinguser(); only a successful answer there
     * triggers calltogetlocation() for the number typed into contactNo. The overlay and spinner
     * shown here are hidden by whichever callback ends the flow.
     */
    private void locateNumber() {
        String mynumber = PreferenceManager.getDefaultSharedPreferences(mCurrentActivity).getString("loginnumber", "");
        // Captured as final so both anonymous callbacks use the number as typed at call time, even
        // if the field changes while the request runs.
        final String phone_number = contactNo.getText().toString();
        findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);
        // The button stays disabled while a request runs so it cannot be sent twice. Every
        // callback that ends the look-up hides the overlay and enables the button again.
        findViewById(R.id.LocateNumberBtn).setEnabled(false);


        // get location for the entered number
        final CustomCallback locationCallback = new CustomCallback(new MyCallback() {
            @Override
            public void callbackusersdata(UsersData usersData, Boolean type, String message) {
                findViewById(R.id.overlay).setVisibility(View.GONE);
                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                findViewById(R.id.LocateNumberBtn).setEnabled(true);
            }

            @Override
            public void callbackmatchingdata(LocationProviderModel locationProviderModelData, Boolean type, String message) {

                findViewById(R.id.overlay).setVisibility(View.GONE);
                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                findViewById(R.id.LocateNumberBtn).setEnabled(true);
                if (type) {
                    if (locationProviderModelData.getName().equals("Unknown")) {
                        findViewById(R.id.overlay).setVisibility(View.GONE);
                        findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                        findViewById(R.id.LocateNumberBtn).setEnabled(true);
                        Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();

                        mStackManager.startLocationProviderScreen(locationProviderModelData.getLocation(), locationProviderModelData.getProvider(),
                                locationProviderModelData.getLatitude(), locationProviderModelData.getLongitude(), "", phone_number);
                    } else {
                        findViewById(R.id.overlay).setVisibility(View.GONE);
                        findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                        findViewById(R.id.LocateNumberBtn).setEnabled(true);
                        Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();
                        mStackManager.startLocationProviderScreen(locationProviderModelData.getLocation(), locationProviderModelData.getProvider(),
                                locationProviderModelData.getLatitude(), locationProviderModelData.getLongitude(), locationProviderModelData.getName(), phone_number);
                    }
                } else {
                    findViewById(R.id.overlay).setVisibility(View.GONE);
                    findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                    findViewById(R.id.LocateNumberBtn).setEnabled(true);
                    Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();
                    mStackManager.startLocationProviderScreen(locationProviderModelData.getLocation(), locationProviderModelData.getProvider(),
                            locationProviderModelData.getLatitude(), locationProviderModelData.getLongitude(), "", phone_number);
                }
            }

            @Override
            public void callbacksavedata(Boolean type, String message) {

            }
        }, mCurrentActivity);

        // match the own number first, then request the location
        CustomCallback userCallback = new CustomCallback(new MyCallback() {
            // If this callback fires, the loading state ends and no location request is made.
            @Override
            public void callbacksavedata(Boolean type, String message) {
                findViewById(R.id.overlay).setVisibility(View.GONE);
                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                findViewById(R.id.LocateNumberBtn).setEnabled(true);
            }

            @Override
            public void callbackmatchingdata(LocationProviderModel locationProviderModelData, Boolean type, String message) {
                findViewById(R.id.overlay).setVisibility(View.GONE);
                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                findViewById(R.id.LocateNumberBtn).setEnabled(true);
            }

            @Override
            public void callbackusersdata(UsersData usersDatas, Boolean type, String message) {

                // A successful match forwards the user's loc_info value, on or otherwise, to the
                // location request; both branches make the same call.
                if (type) {

                    if (usersDatas.getLoc_info().equalsIgnoreCase("on")) {
                        locationCallback.calltogetlocation(phone_number, usersDatas.getLoc_info());
                    } else {
                        locationCallback.calltogetlocation(phone_number, usersDatas.getLoc_info());
                    }
                } else {
                    // A failed match is reported as no connection and ends the flow without
                    // requesting a location.
                    findViewById(R.id.overlay).setVisibility(View.GONE);
                    findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                    findViewById(R.id.LocateNumberBtn).setEnabled(true);
                    Toast.makeText(mCurrentActivity, "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        }, mCurrentActivity);
        // This starts the chain. locationCallback runs only from inside this callback.
        userCallback.matchinguser(mynumber);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SEARCH_PLACE) {
            if (resultCode == RESULT_OK) {
                // A returned place is kept in mPlace and stops the map from following the device.
                mPlace = data.getParcelableExtra("places_result");
                usingMyLocation = false;

            }
        } else if (requestCode == PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                contactPicked(data);
            }
        } else if (requestCode == REQUEST_INVITE) {
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                // getInvitationIds returns one ID per invitation sent; each is only logged.
                for (String id : ids) {
                    Log.d("Invitation", "onActivityResult: sent invitation " + id);
                }
            } else {
                Log.d("Invitation", "onActivityResult: sent invitation Failed");
            }
        } else if (requestCode == REQUEST_LOCATION) {

            // The result code is not checked here: the banner is hidden and the location service
            // started after the settings dialog closes either way.
            findViewById(R.id.enableLocationLay).setVisibility(View.GONE);
            mStackManager.startLocationService();
        }
    }

    /**
     * Reads the first row of the picked contact URI and shows its display name and thumbnail; the
     * address field is set to Unknown. Any exception, including a null cursor or a missing
     * thumbnail column from getColumnIndexOrThrow, is printed and ends the method, while the
     * finally block still closes the cursor.
     */
    private void contactPicked(Intent data) {

        Cursor cursor = null;
        try {
            Uri uri = data.getData();
            cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            cursor.getString(phoneIndex);
            String userNameData = cursor.getString(nameIndex);

            userName.setText(userNameData);
            userAddress.setText("Unknown");

            String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
            // Uri.parse throws on a null path and the catch absorbs it, so a contact without a
            // thumbnail leaves the previous image in place.
            contactImgV.setImageURI(Uri.parse(imgPath));


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initialize(); without it the bus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        mEventBus.unregister(mCurrentActivity);
    }


    /**
     * Reverse-geocodes one result and returns "city,country", for example "Paris,France", also
     * storing both parts in the city and country fields. An empty result returns "Unknown", and an
     * IOException is printed and yields an empty string. Geocoder does its lookup synchronously,
     * so the calling thread waits for it.
     */
    public String getLocation(double lat, double lng) {

        StringBuilder stringBuilder = new StringBuilder();

        Geocoder gc = new Geocoder(this);

        try {
            List<Address> list = gc.getFromLocation(lat, lng, 1);

            if (list.size() == 0) {
                stringBuilder.append("Unknown");


            } else {
                Address address = list.get(0);

                country = address.getCountryName();
                city = address.getLocality();

                stringBuilder.append(city);
                stringBuilder.append(",");
                stringBuilder.append(country);

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /* sharing the app */
    public void inviteFriends(View view) {
        // The View argument is ignored; sharing is done entirely by
        // ActivityStackManager.shareApp().
        ActivityStackManager.shareApp();
    }

}
