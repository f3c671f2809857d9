/*
 * Shows one tracked person as labels and a map marker, using the launching Intent's extras, and
 * offers ways to call, message, invite or share that person. onCreate requests the map
 * asynchronously, reads the extras in initViews into the shared location, latitude and longitude
 * fields, and prepares an interstitial ad. When the map is ready, onMapReady geocodes those fields
 * and moves the camera before a marker is drawn. When no ad is loaded, a menu action runs at once;
 * otherwise the ad is shown and the action is recorded in InterstitialTag, which the ad's close
 * callback replays through handleAfterAd. The satisfaction and rating dialogs close the screen the
 * same way, through the ad when one is loaded.
 */
package com.zendaRia.tracker.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.utils.ActivityStackManager;
import com.zendaRia.tracker.utils.Dialogs;
import com.zendaRia.tracker.utils.InitAdview;
import com.zendaRia.tracker.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the map-ready callback and as the click listener that initializeUi registers on four
 * of the menu buttons.
 */
public class LocationProviderActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener{


    TelephonyManager tm;
    /**
     * "Unknown" is more than a label: onMapReady compares location to this exact text to decide
     * whether to fall back to the network country, and shareWithOthers sends it when there are no
     * coordinates.
     */
    String location = "Unknown",provider,name;
    String phone_number;
    TextView locationTv,providerTv,phonenumberTv,NameTv;
    FloatingActionButton callBtn,smsBtn,shareBtn;

    private GoogleMap map;
    private Marker customMarker;
    private boolean animate=true;
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so it is shared by every instance of this screen and keeps its value between them.
     * Each deferred action writes its name here when the ad is shown, and onAdClosed hands it to
     * handleAfterAd.
     */
    private static String InterstitialTag;

    /**
     * 0.0 for both values means "no coordinates". onMapReady and shareWithOthers test latitude ==
     * 0 && longitude == 0 to choose the text-based path instead of reverse geocoding.
     */
    Double latitude = 0.0, longitude = 0.0;
    /**
     * Holds this activity as the Context for geocoding, preferences, the loader and the rating
     * calls made from inner callbacks.
     */
    LocationProviderActivity mCurrentActivity;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_provider);
        new InitAdview(LocationProviderActivity.this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mCurrentActivity=LocationProviderActivity.this;

            // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives through a later callback, so map stays null until onMapReady runs;
        // animateCameraTo and animateCameraToCity check for that before moving the camera.
        mapFragment.getMapAsync(this);

        // initViews fills location, latitude and longitude, which onMapReady reads. initAd creates
        // mInterstitialAd, which every action branch and every dialog exit dereferences through
        // isLoaded().
        initViews();
        initializeUi();
        initAd();
    }

    /**
     * Creates the single interstitial, starts loading it and registers a close listener. A shown
     * ad must be reloaded, so closing it first starts the next load and then performs the action
     * the user picked before the ad appeared.
     */
    private void initAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                handleAfterAd();
            }
        });
        requestNewInterstitial();
    }
    /**
     * Loads asynchronously. isLoaded() stays false until the load completes, so actions chosen in
     * the meantime run directly, without an ad. The identifiers of the two test devices are read
     * from string resources.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Maps the tag saved when the ad was shown to the deferred action. A tag matching none of the
     * four cases does nothing. "FINISH", set only by the satisfaction and rating dialogs, closes
     * the screen once the ad is dismissed.
     */
    private void handleAfterAd(){
        switch (InterstitialTag) {
            case "exactlocation":
                requestExactLocation();
                break;
            case "sharewithothers":
                shareWithOthers();
                break;
            case "sendSMS":
                sendSMS();
                break;
            case "FINISH":
                finish();
                break;
        }
    }
    /**
     * Binds the expandable menu: fab0 opens and closes it, while fab01, fab1 and fab3 carry
     * actions. Each action button sits in a layout with a text label, and the animation methods
     * move and show those layouts and labels.
     */
    private void initializeUi() {

        fab01 = findViewById(R.id.fab01);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fab3 = findViewById(R.id.fab3);
        fab0 = findViewById(R.id.fab0);

        fab01_layout = findViewById(R.id.fab01_layout);
        fab1_layout = findViewById(R.id.fab1_layout);
        fab2_layout = findViewById(R.id.fab2_layout);
        fab3_layout = findViewById(R.id.fab3_layout);

        fab01_tv = findViewById(R.id.fab01_tv);
        fab1_tv = findViewById(R.id.fab1_tv);
        fab2_tv = findViewById(R.id.fab2_tv);
        fab3_tv = findViewById(R.id.fab3_tv);

        fab01.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Each action button follows one pattern: with no loaded ad the action runs now; with one,
        // the ad is shown and the action is recorded for handleAfterAd. Either way the menu
        // collapses.
        switch (view.getId()) {
            case R.id.fab3:
                if (!mInterstitialAd.isLoaded()) {
                    sendSMS();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "sendSMS";
                }
                setReverseAnimation();
                break;

            case R.id.fab01:

                if (!mInterstitialAd.isLoaded()) {
                    requestExactLocation();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "exactlocation";
                }
                setReverseAnimation();
                break;

            case R.id.fab1:

                if (!mInterstitialAd.isLoaded()) {
                    shareWithOthers();
                } else {
                    mInterstitialAd.show();
                    InterstitialTag = "sharewithothers";
                }

                setReverseAnimation();
                break;

            case R.id.fab0:

                // animate is true while the menu is closed. setReverseAnimation also resets it to
                // true, so after an action button collapses the menu, the next fab0 press opens it
                // again.
                if (animate) {
                    animate = false;
                    setForwardAnimation();
                } else {
                    animate = true;
                    setReverseAnimation();
                }

                break;
        }

    }
    /**
     * Reads the number from the Intent again and opens an sms: URI addressed to it with no message
     * body.
     */
    private void sendSMS() {
        phone_number = getIntent().getStringExtra("phone_number");
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.fromParts("sms", phone_number, null)));
    }
    /**
     * Shares the location text and, when coordinates exist, the place name found by reverse
     * geocoding them.
     */
    private void shareWithOthers() {
        if (latitude == 0 && longitude == 0) {
            Sharelocation(location, "");
        } else {

            try {
                Geocoder gc = new Geocoder(LocationProviderActivity.this);
                // Address line 1 of the first Geocoder result is used as the city. If there is no
                // result, get(0) throws, and the catch shares the location text alone.
                String city = (gc.getFromLocation(latitude, longitude, 1)).get(0).getAddressLine(1);

                // Keeps the same text from appearing twice. With location "A" and city "B" the
                // shared line reads "Location: B A". With location "B" and city "B", location is
                // passed as "" and the line reads "Location: B ".
                if (!location.equals(city)) {
                    Sharelocation(location, city);
                } else {
                    Sharelocation("", city);
                }

            } catch (Exception e) {
                Sharelocation(location, "");
            }
        }
    }

    /**
     * Builds an invitation that names the app and links to its store page, derived from the
     * package name, then opens the SMS composer for the tracked number. The text is placed both in
     * the URI fragment and in the sms_body extra.
     */
    private void requestExactLocation() {

        String message = "Hey, I would like to check your current location using this app, Install this now and check my location too";
        message += "\n " + getResources().getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        phone_number = getIntent().getStringExtra("phone_number");
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.fromParts("sms", phone_number, message)).putExtra("sms_body", message));
    }

    /**
     * Menu views, bound in initializeUi and driven by the two animation methods.
     */
    FloatingActionButton fab0;
    FloatingActionButton fab01;
    FloatingActionButton fab1;
    FloatingActionButton fab2;
    FloatingActionButton fab3;
    LinearLayout fab01_layout, fab1_layout, fab2_layout, fab3_layout;
    TextView fab01_tv, fab1_tv, fab2_tv, fab3_tv;

    /**
     * Opens the menu. Labels and containers are made visible first so the slide can be seen; then
     * the three action rows rise above fab0, the buttons turn and the overlay appears. withLayer()
     * exists only from API 16, hence the version check; both branches animate to the same values.
     */
    private void setForwardAnimation() {
        fab01_tv.setVisibility(View.VISIBLE);
        fab1_tv.setVisibility(View.VISIBLE);
        fab3_tv.setVisibility(View.VISIBLE);

        fab01_layout.setVisibility(View.VISIBLE);
        fab1_layout.setVisibility(View.VISIBLE);
        fab3_layout.setVisibility(View.VISIBLE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // The offsets step by 60: fab3's row rises by 80 dp, fab1's by 140 dp and fab01's by
            // 200 dp, stacking the rows above their resting place.
            fab01_layout.animate().withLayer().translationY(Utils.dpToPx(this, -200)).withLayer().setDuration(200);
            fab1_layout.animate().withLayer().translationY(Utils.dpToPx(this, -140)).withLayer().setDuration(200);
            fab3_layout.animate().withLayer().translationY(Utils.dpToPx(this, -80)).withLayer().setDuration(200);

            fab0.animate().withLayer().setDuration(200).rotation(45f);
            fab01.animate().withLayer().setDuration(200).rotation(45f);
            // Rotation targets are absolute: fab0 and fab01 end tilted at 45 degrees, while a
            // target of 360 makes fab1 and fab3 spin and end upright.
            fab1.animate().withLayer().setDuration(200).rotation(360f);
            fab3.animate().withLayer().setDuration(200).rotation(360f);

        } else {
            fab01_layout.animate().translationY(Utils.dpToPx(this, -200)).setDuration(200);
            fab1_layout.animate().translationY(Utils.dpToPx(this, -140)).setDuration(200);
            fab3_layout.animate().translationY(Utils.dpToPx(this, -80)).setDuration(200);

            fab0.animate().setDuration(200).rotation(45f);
            fab01.animate().setDuration(200).rotation(45f);
            fab1.animate().setDuration(200).rotation(360f);
            fab3.animate().setDuration(200).rotation(360f);
        }

        findViewById(R.id.overlay).setVisibility(View.VISIBLE);
    }

    /**
     * Closes the menu. Labels vanish at once, the rows slide back to offset 0 and the buttons turn
     * back. The containers are hidden only after the delay in setVisibilityGone, so the slide
     * stays visible.
     */
    private void setReverseAnimation() {
        animate = true;
        fab01_tv.setVisibility(View.GONE);
        fab1_tv.setVisibility(View.GONE);
        fab3_tv.setVisibility(View.GONE);


        setVisibilityGone();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            fab01_layout.animate().translationY(0).withLayer().setDuration(200);
            fab1_layout.animate().translationY(0).withLayer().setDuration(200);
            // fab3's row slides for 220 ms, the longest of the three, and that equals the delay in
            // setVisibilityGone, so no container is hidden before its slide has had time to end.
            fab3_layout.animate().translationY(0).withLayer().setDuration(220);

            fab0.animate().setDuration(200).rotation(0f);
            fab01.animate().setDuration(200).rotation(0f);
            // Starting from 360, a target of -360 turns the button two full turns backwards, and
            // it still ends upright.
            fab1.animate().withLayer().setDuration(200).rotation(-360f);
            fab3.animate().withLayer().setDuration(200).rotation(-360f);

        } else {
            fab01_layout.animate().translationY(0).setDuration(200);
            fab1_layout.animate().translationY(0).setDuration(200);
            fab3_layout.animate().translationY(0).setDuration(220);

            fab01.animate().setDuration(200).rotation(0f);
            fab0.animate().setDuration(200).rotation(0f);
            fab1.animate().setDuration(200).rotation(-360f);
            fab3.animate().setDuration(200).rotation(-360f);
        }

        findViewById(R.id.overlay).setVisibility(View.GONE);
    }

    /**
     * Posts to a Handler created on the calling thread, so the GONE change runs 220 ms later,
     * after the reverse slides set up in setReverseAnimation.
     */
    private void setVisibilityGone() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                fab1_layout.setVisibility(View.GONE);
                fab01_layout.setVisibility(View.GONE);
                fab3_layout.setVisibility(View.GONE);

            }
        }, 220);
    }


    /**
     * Binds the info labels and the bottom buttons, then copies the extras into the shared fields
     * that the map, share and SMS code read later.
     */
    private void initViews() {

        locationTv = (TextView)findViewById(R.id.locatioTv);
        providerTv = (TextView)findViewById(R.id.providerTv);
        NameTv = (TextView)findViewById(R.id.NameTv);
        phonenumberTv = (TextView) findViewById(R.id.phonenumberTv);
        callBtn = (FloatingActionButton)findViewById(R.id.callBtn);
        smsBtn = (FloatingActionButton) findViewById(R.id.smsBtn);
        shareBtn = (FloatingActionButton) findViewById(R.id.shareBtn);

        // With no extras at all, every label shows "No Data". location, latitude and longitude
        // then keep their defaults, "Unknown" and 0/0, which onMapReady reads.
        Bundle extras = getIntent().getExtras();

        // getExtras() is null only when the Intent carries no extras at all. If any extras are
        // present, this branch runs, and missing keys read as null for text or 0 for coordinates.
        if (extras != null) {

            location = getIntent().getStringExtra("location");
            provider = getIntent().getStringExtra("provider");
            name = getIntent().getStringExtra("name");
            // Missing coordinates default to 0, the same "no coordinates" pair that the rest of
            // the class tests for.
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
            phone_number = getIntent().getStringExtra("phone_number");
            // A provider of "Unknown", in any letter case, hides its label. Any other value,
            // including null, takes the branch that shows the label with that text.
            if (provider != null && provider.equalsIgnoreCase("Unknown")) {

                providerTv.setVisibility(View.GONE);

            } else {
                providerTv.setVisibility(View.VISIBLE);
                providerTv.setText(provider);
            }
            // A saved contact name for the number takes precedence over the name extra when
            // Utils.getContactName returns one. For example, with no contact and a name extra of
            // "X", the chosen name is "X".
            String name_ = Utils.getContactName(LocationProviderActivity.this, phone_number) != null ?
                    Utils.getContactName(LocationProviderActivity.this, phone_number) : name;

            // When the chosen name is "Unknown" in any letter case, the number moves into the name
            // slot and the separate number label is hidden, so the number isn't shown twice.
            if ("Unknown".equalsIgnoreCase(name_)) {

                NameTv.setText(phone_number);
                phonenumberTv.setVisibility(View.GONE);

            } else {

                NameTv.setText(Utils.getContactName(LocationProviderActivity.this, phone_number) != null ?
                        Utils.getContactName(LocationProviderActivity.this, phone_number) : name);
                phonenumberTv.setText(phone_number);
            }


        } else {

            locationTv.setText("No Data");
            providerTv.setText("No Data");
            NameTv.setText("No Data");
            phonenumberTv.setText("No Data");

        }

    }

    /**
     * Handles the three bottom buttons by view id. Unlike the menu actions, none of these shows
     * the interstitial.
     */
    public void btnclick(View view) {
        switch (view.getId()) {

            case R.id.shareBtn:
                // The share button bypasses the interstitial.
                shareWithOthers();
                break;
            case R.id.callBtn:
                try {
                    // call action code is here

                    phone_number = getIntent().getStringExtra("phone_number");

                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone_number));
                    startActivity(intent);
                } catch (SecurityException se) {
                    // A SecurityException from starting the dialer is caught and shown as a toast
                    // containing its text.
                    Toast.makeText(this, se.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.smsBtn:
                // sms action code is here

                phone_number = getIntent().getStringExtra("phone_number");

                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.fromParts("sms", phone_number, null)));
                break;
        }
    }

    /**
     * Forward geocodes placeName to its first match, stores that match's coordinates in the shared
     * latitude and longitude fields and moves the camera there at the wider zoom 7. Any exception,
     * including get(0) on an empty result list or a geocoder failure, falls back to the
     * coordinates stored in AppPreferences with a fixed label.
     */
    public void showlocation(String placeName) throws IOException {

        try {

            List<Address> addressList = new Geocoder(mCurrentActivity).getFromLocationName(placeName, 1);

            Address address = addressList.get(0);
            latitude = address.getLatitude();
            longitude = address.getLongitude();
            // The match's country name is passed to animateCameraTo as cityName.
            String cityName = address.getCountryName();


            animateCameraTo(latitude, longitude, 7, cityName);
        } catch (Exception e) {

            animateCameraTo(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity), 7, "The person is with you");
        }

    }

    /**
     * Nothing is configured or moved unless fine or coarse location permission is already granted;
     * this method does not ask for permission. With coordinates present it reverse geocodes them;
     * otherwise it geocodes the location text.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


            // The map toolbar, buildings and compass are turned on only inside this permission
            // branch.
            map.getUiSettings().setMapToolbarEnabled(true);

            map.setBuildingsEnabled(true);
            map.getUiSettings().setCompassEnabled(true);


            if (latitude == 0 && longitude == 0) {

                // For "Unknown", the network country ISO code is turned into a display country
                // name, for example "DE" becomes "Germany". That name then replaces location
                // before it is geocoded.
                if (location.equals("Unknown")) {
                    tm = (TelephonyManager) mCurrentActivity.getSystemService(Context.TELEPHONY_SERVICE);
                    String locale_country_code = null;
                    try {
                        locale_country_code = tm.getNetworkCountryIso();
                        if (locale_country_code != null) {
                            Locale loc = new Locale("", locale_country_code);
                            location = loc.getDisplayCountry();
                        }

                        // On success, showlocation also overwrites latitude and longitude, so a
                        // later shareWithOthers reverse geocodes the found coordinates instead of
                        // sharing the text alone.
                        showlocation(location);

                    } catch (IOException e) {
                        locationTv.setText("You have tracked person. Location: " + location);
                    }
                } else {
                    try {
                        showlocation(location);
                    } catch (IOException e) {
                        locationTv.setText("You have tracked person. Location: " + location);
                    }
                }


            } else {
                try{
                    // With real coordinates, the map zooms to street level, 12, and shows a
                    // reverse-geocoded address. On a geocoder failure it zooms there with the
                    // location text instead.
                    animateCameraToCity(latitude, longitude, 12);
                }catch (Exception e){
                    animateCameraTo(latitude, longitude, 12, location);
                }
            }
        }
    }

    /**
     * Does nothing while map is null. Scroll gestures are off during the one-second camera move
     * and return when it finishes; if the move is cancelled, all gestures are enabled instead.
     * Both outcomes draw the marker, so it appears only once the camera has stopped.
     */
    public void animateCameraTo(final double lat, final double lng, final int zoom, final String cityName) {

        if (map != null) {

            map.getCameraPosition();

            map.getUiSettings().setScrollGesturesEnabled(false);


            map.animateCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(new LatLng(lat, lng),
                            zoom)), 1000, new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    map.getUiSettings().setScrollGesturesEnabled(true);


                    AddMarkers(lat, lng, cityName);


                }

                @Override
                public void onCancel() {
                    map.getUiSettings().setAllGesturesEnabled(true);


                    AddMarkers(lat, lng, cityName);

                }
            });
        }
    }

    public void animateCameraToCity(final double lat, final double lng, final int zoom) throws IOException {

        Geocoder gc = new Geocoder(LocationProviderActivity.this);
        Address address = (gc.getFromLocation(lat, lng, 1)).get(0);
        String addressLine1 = address.getAddressLine(0);
        String addressLine2 = address.getAddressLine(1);
        final String fullAddress = addressLine1 + ", " + addressLine2 + ", " + location;

        if (map != null) {

            map.getCameraPosition();

            map.getUiSettings().setScrollGesturesEnabled(false);


            map.animateCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(new LatLng(lat, lng),
                            zoom)), 1000, new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    map.getUiSettings().setScrollGesturesEnabled(true);


                    AddMarkersCity(lat, lng, fullAddress);


                }

                @Override
                public void onCancel() {
                    map.getUiSettings().setAllGesturesEnabled(true);
                    AddMarkersCity(lat, lng, fullAddress);
                }
            });
        }
    }

    /**
     * Clears everything on the map first, so only one marker exists at a time. It then places a
     * marker whose icon is the inflated map_marker_layout turned into a bitmap. The text label
     * shows the location field.
     */
    public void AddMarkers(double lat, double lng, String cityName) {

        map.clear();


        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View marker = li.inflate(R.layout.map_marker_layout, null);

        customMarker = map.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromBitmap(LiveFriendTracking.createDrawableFromView(this, marker))));


        locationTv.setText("You have tracked person. Location: " + location);
        // setSelected(true) is what lets a TextView with marquee ellipsizing scroll its text.
        locationTv.setSelected(true);

    }

    /**
     * Works like AddMarkers but uses the tracking_marker layout. The label shows fullAddress when
     * it is non-null and non-empty, and falls back to the location text otherwise.
     */
    public void AddMarkersCity(double lat, double lng, String fullAddress) {

        map.clear();


        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View marker = li.inflate(R.layout.tracking_marker, null);
        customMarker = map.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromBitmap(LiveFriendTracking.createDrawableFromView(this, marker))));

        if (fullAddress != null && !fullAddress.equals("")) {
            locationTv.setText(fullAddress);
        } else {
            locationTv.setSelected(true);
            locationTv.setText("You have tracked person. Location: " + location);
        }


    }

    /**
     * The parameter location shadows the field of the same name. Callers pass "" here to drop the
     * location line when it matches the city.
     */
    private void Sharelocation(String location, String city) {
        // Builds the shared text from the name, the number, "city location" and a store link, then
        // sends it as an ACTION_SEND Intent of type text/plain. For example, city "B" and location
        // "A" give "Location: B A". The loader is dismissed before the share Intent starts.
        Dialogs.INSTANCE.showLoader(mCurrentActivity);

        String locationintent = "Name: " + name + "\nPhone Number: " + phone_number + "\nLocation: " + city + " " + location + "\nShared by " + getResources().getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, locationintent);
        sendIntent.setType("text/plain");
        Dialogs.INSTANCE.dismissDialog();

        startActivity(sendIntent);

    }

    /**
     * Runs the base class back handling directly.
     */
    public void goBack(View view) {
        super.onBackPressed();
    }
    /**
     * Asks for a rating while AppPreferences still allows it. Rate stores the never-show flag and
     * opens the rating flow but keeps the screen open; No leaves; Never Show this stores the flag
     * and leaves. Leaving goes through the ad when one is loaded, with the tag "FINISH" so that
     * finish() follows the ad's close. When the preference is off, the screen simply leaves.
     */
    public void areYouSatisfied(){
        if (AppPreferences.isShowRateUs(mCurrentActivity)) {
            showDialogRateUs(getString(R.string.rateusDesciption),
                    getString(R.string.ratethisapp),
                    getString(R.string.rate),
                    getString(R.string.no),
                    "Never Show this", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    AppPreferences.saveNeverShowRateUs(mCurrentActivity);
                                    ActivityStackManager.rateUs(mCurrentActivity);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    if (mInterstitialAd.isLoaded()) {
                                        InterstitialTag = "FINISH";
                                        mInterstitialAd.show();
                                    } else {
                                        finish();
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEUTRAL:
                                    dialog.dismiss();
                                    AppPreferences.saveNeverShowRateUs(mCurrentActivity);
                                    if (mInterstitialAd.isLoaded()) {
                                        InterstitialTag = "FINISH";
                                        mInterstitialAd.show();
                                    } else {
                                        finish();
                                    }
                                    break;
                            }
                        }
                    });

        } else {
            if (mInterstitialAd.isLoaded()) {
                InterstitialTag = "FINISH";
                mInterstitialAd.show();
            } else {
                finish();
            }
        }
    }
    /**
     * A satisfaction prompt with a never-show option. Yes chains into areYouSatisfied, which reads
     * the same unchanged preference and so shows the rating prompt. No leaves. Never Show this
     * stores the flag and leaves, so later calls of either method skip straight to leaving.
     */
    public void yourAreSatisfied2(View view) {
        if (AppPreferences.isShowRateUs(mCurrentActivity)) {
            showDialogRateUs(getString(R.string.are_you_satisfied),
                    getString(R.string.are_u_satisfied),
                    getString(R.string.yes),
                    getString(R.string.no),
                    "Never Show this",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    areYouSatisfied();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    if (mInterstitialAd.isLoaded()) {
                                        InterstitialTag = "FINISH";
                                        mInterstitialAd.show();
                                    } else {
                                        finish();
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEUTRAL:
                                    dialog.dismiss();
                                    AppPreferences.saveNeverShowRateUs(mCurrentActivity);
                                    if (mInterstitialAd.isLoaded()) {
                                        InterstitialTag = "FINISH";
                                        mInterstitialAd.show();
                                    } else {
                                        finish();
                                    }
                                    break;
                            }
                        }
                    });

        } else {
            if (mInterstitialAd.isLoaded()) {
                InterstitialTag = "FINISH";
                mInterstitialAd.show();
            } else {
                finish();
            }
        }
    }
    /**
     * A two-button variant that ignores the rate-us preference and does not close the screen. Yes
     * opens the rating prompt, and No opens the invitation prompt from showAlertDialogue.
     */
    public void yourAreSatisfied(View view) {


        showDialogOK(getString(R.string.are_you_satisfied),
                getString(R.string.are_u_satisfied),
                getString(R.string.yes),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                RateUsDialogue();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                showAlertDialogue();
                                break;
                        }
                    }
                });
    }
    /**
     * Request sends the SMS invitation through requestExactLocation; Cancel only dismisses.
     */
    private void showAlertDialogue() {
        showDialogOK(getString(R.string.use_location_privacypolicy),
                getString(R.string.userPrivacyTitle),
                getString(R.string.request),
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                requestExactLocation();
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * Rate opens the rating flow without storing the never-show flag, so the preference-driven
     * prompts can still appear later.
     */
    private void RateUsDialogue() {

        showDialogOK(getString(R.string.rateusDesciption),
                getString(R.string.ratethisapp),
                getString(R.string.rate),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                ActivityStackManager.rateUs(mCurrentActivity);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * Non-cancelable, so back presses and outside taps don't close it and one of the two buttons
     * must be used. A single listener serves both buttons and tells them apart by which.
     */
    private void showDialogOK(String message, String title, String positiveBtn, String negativeBtn, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(positiveBtn, okListener)
                .setNegativeButton(negativeBtn, okListener)
                .create()
                .show();
    }
    /**
     * Same as showDialogOK, with a third, neutral button for the never-show choice, reported to
     * the listener as BUTTON_NEUTRAL.
     */
    private void showDialogRateUs(String message, String title, String positiveBtn, String negativeBtn,String neverShowBtn, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(positiveBtn, okListener)
                .setNegativeButton(negativeBtn, okListener)
                .setNeutralButton(neverShowBtn, okListener)
                .create()
                .show();
    }



}
