/*
 * Shows one friend's live position on a Google map and keeps it current from a Firebase Realtime
 * Database listener. onCreate wires the buttons, loads an interstitial ad and the stored friend,
 * then asks for the map; onMapReady attaches the database listener, and each value it delivers
 * replaces the single marker and moves the camera there. Leaving the screen goes through a rate-us
 * dialog, the interstitial or a plain finish, and closing the interstitial normally ends the
 * activity. The friend model, map and ad object are shared state read by the click handlers and
 * callbacks at the time they fire.
 */
package com.zendaRia.tracker.screens;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.FriendDataModel;
import com.zendaRia.tracker.models.LiveLocationData;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.utils.ActivityStackManager;
import com.zendaRia.tracker.utils.InitAdview;
import com.zendaRia.tracker.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveFriendTracking extends FragmentActivity implements OnMapReadyCallback {

    Button finishBtn;
    FloatingActionButton navigateBtn;
    ImageView mapTypeBtn;
    TextView numberTv;
    /**
     * Always this activity, kept so anonymous listeners can pass it as a Context and register or
     * unregister it on the event bus.
     */
    LiveFriendTracking mCurrentActivity;
    /**
     * Last marker added; onEvent only checks it for null to know a marker has been placed.
     */
    private Marker customMarker;
    private GoogleMap mMap;
    private ActivityStackManager mStackManager;
    private EventBus mEventBus = EventBus.getDefault();
    LatLng currentLocation;

    InterstitialAd mInterstitialAd;
    /**
     * Kept so the navigate button can put this finishing listener back after its own one-off
     * listener has run.
     */
    private AdListener mLeaveListener;

    /**
     * Read from preferences in onCreate; its location is overwritten by every database update, so
     * the navigate button always saves the latest position.
     */
    FriendDataModel friendDataModel;
    private DatabaseReference mDatabaseRef;
    private DatabaseReference mLocationRef;
    private ValueEventListener mLocationListener;
    private FirebaseDatabase database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_friend_tracking);
        mCurrentActivity = this;
        new InitAdview(LiveFriendTracking.this);
        // init must run before anything else touches the event bus or views, because it registers
        // this activity with the bus and looks up every button.
        init();
        initAd();
        // Loaded after init has set the click listeners, which is fine because those listeners
        // read the field only when clicked.
        friendDataModel = AppPreferences.getFriendModel(this);

        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later on the main thread, and the database listener is only
        // attached from there.
        mapFragment.getMapAsync(this);


    }

    private void initAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
        // Default close behaviour: load a fresh ad for any later show, then end the activity, so a
        // shown ad acts as an exit screen.
        mInterstitialAd.setAdListener(mLeaveListener = new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                finish();
            }
        });
        requestNewInterstitial();
    }
    /**
     * Builds a request that marks two devices, whose IDs come from string resources, as test
     * devices, then starts loading; isLoaded stays false until loading finishes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                .build();
        mInterstitialAd.loadAd(adRequest);

    }



    private void init() {
        mCurrentActivity=this;
        mEventBus.register(mCurrentActivity);
        finishBtn = (Button)findViewById(R.id.finishBtn);
        numberTv  = (TextView)findViewById(R.id.numberTv);
        mapTypeBtn  = (ImageView)findViewById(R.id.mapTypeBtn);
        navigateBtn = (FloatingActionButton)findViewById(R.id.navigateBtn);


        navigateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // Starts the next load at once, while the ad is still on screen.
                    requestNewInterstitial();
                    // Showing the ad replaces the listener set in initAd, so closing this ad opens
                    // the tracking screen instead of finishing the activity. Once it has closed,
                    // the listener from initAd is set back for any later show of this ad object.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // With no stored friend or no known location, closing the ad does
                            // nothing further and the user stays on this screen.
                            if (friendDataModel != null) {
                                if (friendDataModel.getLocation() != null) {
                                    AppPreferences.saveDestinationLocation(mCurrentActivity, new LatLng(friendDataModel.getLocation().getLat(), friendDataModel.getLocation().getLng()));
                                    if (friendDataModel.getDetails() != null && friendDataModel.getDetails().getName() != null) {
                                        mStackManager.startMainTrackingScreen(false, friendDataModel.getDetails().getName());
                                    } else {
                                        // Without a stored name, the generic label "friend" is
                                        // passed to the tracking screen.
                                        mStackManager.startMainTrackingScreen(false, "friend");
                                    }
                                }
                            }
                            mInterstitialAd.setAdListener(mLeaveListener);
                        }
                    });

                } else {
                    if (friendDataModel != null) {
                        if (friendDataModel.getLocation() != null) {
                            AppPreferences.saveDestinationLocation(mCurrentActivity, new LatLng(friendDataModel.getLocation().getLat(), friendDataModel.getLocation().getLng()));
                            if (friendDataModel.getDetails() != null && friendDataModel.getDetails().getName() != null) {
                                mStackManager.startMainTrackingScreen(false, friendDataModel.getDetails().getName());
                            } else {
                               mStackManager.startMainTrackingScreen(false, "friend");
                            }
                        }
                    }
                }

            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rate-us dialog is offered only while the preference allows it and the
                // friend's location is known; otherwise the button leaves through the ad, whose
                // close listener finishes, or finishes directly.
                if(AppPreferences.isShowRateUs(mCurrentActivity)&&friendDataModel.getLocation()!=null) {
                    areYouSatisfied();
                } else {
                    if (mInterstitialAd.isLoaded())
                        mInterstitialAd.show();
                    else finish();
                }
            }
        });
    }

    /**
     * Button roles as passed to showDialogRateUs: positive is Rate, negative is "Not Now", neutral
     * is "Never". Rate and Never both turn the prompt off for good; only Never and Not Now leave
     * the screen, and Not Now shows the interstitial first when one is loaded.
     */
    private void areYouSatisfied() {
        if(AppPreferences.isShowRateUs(mCurrentActivity)) {
            showDialogRateUs(getString(R.string.rateusDesciption), getString(R.string.are_u_satisfied),
                    getString(R.string.rate), "Not Now", "Never", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    AppPreferences.saveNeverShowRateUs(mCurrentActivity);
                                    // This activity is not finished here, so the user comes back
                                    // to the map after rating.
                                    ActivityStackManager.rateUs(mCurrentActivity);
                                    break;

                                case DialogInterface.BUTTON_NEUTRAL:
                                    AppPreferences.saveNeverShowRateUs(mCurrentActivity);
                                    dialog.dismiss();
                                    finish();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:

                                    dialog.dismiss();
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    } else finish();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // Fine or coarse permission is enough. Without either, no location listener is attached
        // and the name label is never filled.
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
            mMap.setMyLocationEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);

            mMap.setBuildingsEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.setMyLocationEnabled(true);
            // Seeded from the saved own position; onEvent refreshes it later.
            currentLocation = new LatLng(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));

            // Any null along the friend, details and name chain simply leaves the label unchanged;
            // the catch only handles an exception thrown inside setText.
            try {
                if(friendDataModel!=null)
                    if(friendDataModel.getDetails()!=null)
                        if(friendDataModel.getDetails().getName()!=null)
                            numberTv.setText(friendDataModel.getDetails().getName());


            } catch (NullPointerException e){
                numberTv.setText("no name");
            }

            LocationUpdateListener();

        }

    }


    /**
     * Draws the friend's marker from a layout: the thumbnail is loaded into the layout's image
     * with the user drawable as placeholder, the view is rendered to a bitmap and the bitmap
     * becomes the marker icon. Any exception, such as missing details, is caught and no marker is
     * added.
     */
    public void addMarkers(double lat, double lng){

        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View marker = inflater.inflate(R.layout.map_marker_layout, null);

            ImageView dpIV = (ImageView)marker.findViewById(R.id.dpIV);

            Picasso.with(mCurrentActivity).load(friendDataModel.getDetails().getThumbnail()).placeholder(R.drawable.user).into(dpIV);


            customMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .title(friendDataModel.getDetails().getName())
                            .icon(BitmapDescriptorFactory.fromBitmap(LiveFriendTracking.createDrawableFromView(this, marker)))
            );

        } catch (Exception e){

        }


    }

    /**
     * Renders a view that is not attached to any window: it is laid out at the screen size, and an
     * ARGB_8888 bitmap of its measured width and height is drawn from it. The context must be an
     * Activity, because the display metrics come from its window manager.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    public void animateCameraTo(){

        if (mMap != null) {
            mMap.getCameraPosition();

            // Scrolling is switched off so a drag cannot interrupt the one-second flight to zoom
            // 15, north up.
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            mMap
                    .animateCamera(CameraUpdateFactory
                                    .newCameraPosition(new CameraPosition.Builder()
                                            .target(new LatLng(friendDataModel.getLocation().getLat(), friendDataModel.getLocation().getLng()))
                                            .bearing(0).zoom(15f).build()),
                            1000, new GoogleMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                    // A finished animation turns scrolling back on; a cancelled
                                    // one turns every gesture on.
                                    mMap.getUiSettings().setScrollGesturesEnabled(true);
                                }

                                @Override
                                public void onCancel() {
                                    mMap.getUiSettings().setAllGesturesEnabled(true);
                                }
                            });

        }
    }

    /**
     * Same flight as animateCameraTo, but to the own position saved in preferences instead of the
     * friend's.
     */
    public void animateCameraToMy(){

        if (mMap != null) {
            mMap.getCameraPosition();

            mMap.getUiSettings().setScrollGesturesEnabled(false);
            mMap
                    .animateCamera(CameraUpdateFactory
                                    .newCameraPosition(new CameraPosition.Builder()
                                            .target(new LatLng(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity)))
                                            .bearing(0).zoom(15f).build()),
                            1000, new GoogleMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                    mMap.getUiSettings().setScrollGesturesEnabled(true);
                                }

                                @Override
                                public void onCancel() {
                                    mMap.getUiSettings().setAllGesturesEnabled(true);
                                }
                            });

        }
    }

    /**
     * Posted events are plain strings; only "location-updated", in any letter case, is handled.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equalsIgnoreCase("location-updated")) {
            // Refreshes the own position only after onMapReady has set it and a friend marker
            // exists; before then the event is ignored.
            if (currentLocation != null && customMarker != null) {
                currentLocation = new LatLng(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the bus, then detaches the database listener if one was
        // attached; one is attached only when onMapReady ran with a location permission.
        mEventBus.unregister(mCurrentActivity);
        if (mLocationListener != null) {
            mLocationRef.removeEventListener(mLocationListener);
        }
    }

    public void changeMapType(View view){
        // The next state comes from the stored preference, not from the map's current type:
        // "NORMAL" switches to satellite, and any other stored value switches to normal.
        if(AppPreferences.getMapType(mCurrentActivity).equals("NORMAL")){
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            AppPreferences.saveMapType(mCurrentActivity, "SATELLITE");
            mapTypeBtn.setImageResource(R.drawable.ic_satalite_map_active);
        } else{
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            AppPreferences.saveMapType(mCurrentActivity, "NORMAL");
            mapTypeBtn.setImageResource(R.drawable.ic_satalite_map);
        }

    }

    private void LocationUpdateListener(){
        database = FirebaseDatabase.getInstance();
        mDatabaseRef = database.getReference();
        // Builds the database key from the friend's e-mail. Everything from the '@' onward is
        // dropped; an address with no '@' makes indexOf return -1, and substring then throws.
        String username = friendDataModel.getDetails().getEmail();
        username = username.substring(0, username.indexOf('@'));

        // the member key is the e-mail's local part without non-alphanumeric characters
        Pattern pt = Pattern.compile("[^a-zA-Z0-9]");
        // Example: "john.doe+1" matches "." first, and replaceAll removes every "." at once; "+"
        // is removed on the next match, leaving "johndoe1". Later matches of a character already
        // removed change nothing.
        Matcher match= pt.matcher(username);
        while(match.find())
        {
            String s= match.group();
            // Each matched character is prefixed with a backslash so replaceAll treats it as a
            // literal and not as a regex symbol.
            username = username.replaceAll("\\"+s, "");
        }


        // This listener stays attached and fires once with the current value and again on every
        // change under Members/<key>/location, until onDestroy removes it.
        mLocationRef = mDatabaseRef.child("Members").child(username).child("location");
        mLocationListener = mLocationRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // An existing node replaces the stored location; clearing the map first
                        // keeps exactly one marker, and the camera then follows the friend. A
                        // missing node means the friend is not sharing and triggers the popup.
                        if(dataSnapshot.exists()) {
                            LiveLocationData post = dataSnapshot.getValue(LiveLocationData.class);
                             friendDataModel.setLocation(post);
                             mMap.clear();
                                addMarkers(friendDataModel.getLocation().getLat(), friendDataModel.getLocation().getLng());
                             animateCameraTo();
                        } else {
                            LocationSharingOffPopup();
                        }
                    }



                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    /**
     * Builds one dialog for all three buttons with a shared listener, which tells them apart by
     * the which argument. It cannot be cancelled, so it goes away only through a button, and
     * nothing is shown once the activity is finishing, so no dialog is opened on a closing window.
     */
    private void showDialogRateUs(String message, String title, String positiveBtn, String negativeBtn
            ,String neutralBtn,  DialogInterface.OnClickListener okListener) {

        if (isFinishing())
            return;

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(positiveBtn, okListener)
                .setNegativeButton(negativeBtn, okListener)
                .setNeutralButton(neutralBtn, okListener)
                .create()
                .show();
    }

    /**
     * Shown only while the rate-us preference is on; otherwise a missing location leaves the map
     * as it is. Button roles: positive rates and turns the prompt off, negative (ok) finishes the
     * activity, neutral shares the app and stays on this screen.
     */
    public void LocationSharingOffPopup() {
        if(AppPreferences.isShowRateUs(mCurrentActivity)) {
            showDialogRateUs(getString(R.string.locationOff), getString(R.string.Locationofftittle),
                    getString(R.string.rate), getString(R.string.ok), "Share App", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    AppPreferences.saveNeverShowRateUs(mCurrentActivity);
                                    ActivityStackManager.rateUs(mCurrentActivity);
                                    break;

                                case DialogInterface.BUTTON_NEUTRAL:
                                    ActivityStackManager.shareApp();
                                    dialog.dismiss();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    finish();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        }
    }
}
