/*
 * Lets a user sign in with a Google account, derive a tracking ID from the e-mail address, and
 * turn live location sharing on or off. A sign-in result goes from onActivityResult to
 * handleSignInResult and then to createUser. createUser writes the profile under
 * Members/<id>/details in Firebase Realtime Database, marks the user signed in locally, redraws
 * the screen and pushes the last stored coordinates through updateLocation. The first successful
 * location write, while no friends list is stored, calls addFrnd to load the member node into
 * preferences. The enable field, mirrored by the live-track preference flag, sets the button's
 * colour and text and decides whether a tap starts or stops sharing. Starting may go through an
 * interstitial ad whose close handler finishes the work, so the ad listener is state that the copy
 * and friends buttons also change.
 */
package com.zendaRia.tracker.screens;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.FriendDataModel;
import com.zendaRia.tracker.models.LiveLocationData;
import com.zendaRia.tracker.models.UserDataModel;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.services.LocationService;
import com.zendaRia.tracker.utils.ActivityStackManager;
import com.zendaRia.tracker.utils.InitAdview;
import com.zendaRia.tracker.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener for the sign-in button and its own connection-failure
 * listener for the auto-managed sign-in client.
 */
public class LiveLocationSharing extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    /**
     * Request code that onActivityResult uses to tell the sign-in result apart from
     * REQUEST_LOCATION, which is the result of the location-settings prompt started in enableLoc.
     */
    private static final int RC_SIGN_IN = 9001;
    static final int REQUEST_LOCATION = 199;
    TextView helpTv, usernameTv;
    String trackingId;
    ImageView dpIV;
    /**
     * In-memory sharing state. initViews loads it from the live-track preference, updateUI paints
     * the button from it, and startStopLocationSharing and the start-sharing ad listener flip it.
     */
    private boolean enable=false;
    private Button trackingBtn;
    private ActivityStackManager mStackManager;
    LiveLocationSharing mCurrentActivity;
    private GoogleApiClient mGoogleApiClient;
    private FirebaseDatabase database;
    private DatabaseReference mDatabaseRef;
    InterstitialAd mInterstitialAd;
    /**
     * Keeps the first listener built in initAd so startStopLocationSharing can put it back after
     * the copy or friends handlers have replaced it.
     */
    private AdListener mStartSharingListener;
    /**
     * googleApiClient is a second client, used only for the location-settings check. enableLoc
     * builds it lazily and onDestroy disconnects it, while mGoogleApiClient serves sign-in and is
     * managed by the activity lifecycle.
     */
    private FirebaseAuth mAuth;private GoogleApiClient googleApiClient;

    /**
     * initViews must run before checkGPS because checkGPS reads mCurrentActivity, which initViews
     * assigns. The start-sharing ad listener set up in initAd only touches trackingBtn when an ad
     * closes, which is after initViews has found the button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_location_sharing);
        initAd();
        new InitAdview(this);
        initViews();
        checkGPS();
    }


    /**
     * mCurrentActivity is set first because updateUI and every preference read below go through
     * it.
     */
    private void initViews() {
        mCurrentActivity = this;
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);

        usernameTv = (TextView) findViewById(R.id.usernameTv);
        helpTv = (TextView) findViewById(R.id.helpTv);
        dpIV = (ImageView) findViewById(R.id.dpIV);
        trackingBtn=(Button) findViewById(R.id.trackingBtn) ;


       // The flag is read before updateUI so the button shows Stop or Start to match the sharing
       // state saved from an earlier session.
       enable=AppPreferences.isLiveTrackMe(this);
            updateUI();

        // Asks for an ID token for the web client ID from resources, plus the e-mail. The e-mail
        // is the only source of the tracking ID.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        SignInButton signBt=(SignInButton) findViewById(R.id.sign_in_button);
        signBt.setSize(SignInButton.SIZE_STANDARD);
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        findViewById(R.id.sign_in_button).setOnClickListener(this);
    }

    /**
     * Shows the signed-in layout and the friends button only when the signed-in flag is set and a
     * user is stored. Otherwise it shows the signed-out layout.
     */
    private void updateUI() {

        if (AppPreferences.isSignedInLive(mCurrentActivity) && AppPreferences.getUser(mCurrentActivity) != null) {
                findViewById(R.id.laySignedIn).setVisibility(View.VISIBLE);
                findViewById(R.id.track_frnds).setVisibility(View.VISIBLE);
                findViewById(R.id.laySignedOut).setVisibility(View.GONE);

                // The tracking ID is the e-mail's local part with all non-alphanumeric characters removed
                 trackingId = AppPreferences.getUser(mCurrentActivity).getEmail();
                // Example: the local part a.b_1 first loses "." because the pattern \. is applied
                // through replaceAll. The matcher keeps scanning the original string, finds "_",
                // and yields ab1. An address with no '@' makes substring throw, because indexOf
                // returns -1.
                trackingId = trackingId.substring(0, trackingId.indexOf('@'));
                Pattern pt = Pattern.compile("[^a-zA-Z0-9]");
                Matcher match = pt.matcher(trackingId);
                while (match.find()) {
                    String s = match.group();
                    trackingId = trackingId.replaceAll("\\" + s, "");
                }
                usernameTv.setText(trackingId);
                helpTv.setText(trackingId + " " + getString(R.string.tracking_help));

                // Red with the Stop text means sharing is on. Green with the Start text means it
                // is off, which matches what startStopLocationSharing and the ad listener set.
                if(enable){
                    trackingBtn.setBackgroundColor(getResources().getColor(R.color.red));
                    trackingBtn.setText(getResources().getString(R.string.stop_sharing_location));
                }else{
                    trackingBtn.setBackgroundColor(getResources().getColor(R.color.green_btn));
                    trackingBtn.setText(getResources().getString(R.string.start_sharing_location));
                }

                // The thumbnail is the stored photo URL string. The user drawable shows while it
                // loads or if loading fails.
                Picasso.with(mCurrentActivity).load(AppPreferences.getUser(mCurrentActivity).getThumbnail()).placeholder(R.drawable.user).into(dpIV);


        } else {

            findViewById(R.id.laySignedIn).setVisibility(View.GONE);
            findViewById(R.id.track_frnds).setVisibility(View.GONE);
            findViewById(R.id.laySignedOut).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs when sharing starts. It stores the flag, writes the last coordinates kept in
     * preferences to the database, starts the service's SMS sending, posts the ongoing
     * notification and then may offer the share dialog.
     */
    private void saveData() {
        AppPreferences.saveLiveTrackMeEnable(mCurrentActivity,true);
        LiveLocationData location=new LiveLocationData();
        location.setLng(AppPreferences.getLongitude(mCurrentActivity));
        location.setLat(AppPreferences.getLatitude(mCurrentActivity));
        if(location!=null){
            updateLocation(location);
        }
        LocationService.startSendingSMS();
        sendNotificationLocationSharing();
        shareTrackingID();
    }

    /**
     * Builds the interstitial once per activity and starts loading the first ad, so isLoaded can
     * be true by the time a button is tapped.
     */
    private void initAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
        // This first listener is the start-sharing path. Closing the ad is what turns sharing on
        // when startStopLocationSharing chose to show the ad. The onClick handlers for the copy
        // and friends buttons replace this listener, so startStopLocationSharing sets it back
        // before it shows an ad.
        mInterstitialAd.setAdListener(mStartSharingListener = new AdListener() {
            @Override
            public void onAdClosed() {

                // A new ad is requested as soon as this one closes so the next button tap can show
                // one.
                requestNewInterstitial();
                trackingBtn.setBackgroundColor(getResources().getColor(R.color.red));

                enable=true;
                trackingBtn.setText(getResources().getString(R.string.stop_sharing_location));
                // saveData stores the flag, so a restart of the screen reads sharing as on.
                saveData();


            }
        });
        requestNewInterstitial();

    }

    /**
     * Builds the ad request with two test-device IDs read from string resources, then starts an
     * asynchronous load.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar)).build();
        mInterstitialAd.loadAd(adRequest);
    }



    /**
     * The REQUEST_LOCATION branch starts the location service for any result code, including when
     * the settings prompt was declined.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }else if(requestCode==REQUEST_LOCATION){
            mStackManager.startLocationService();
        }
    }

    /**
     * The result comes back through onActivityResult with RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Only a non-null, successful result is handled. Any exception here, including one from
     * createUser, is caught and ignored, so the screen stays signed out.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            if (result != null) {
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    UserDataModel user = new UserDataModel();
                    user.setEmail(account.getEmail());
                    user.setName(account.getDisplayName());
                    // String.valueOf turns the photo Uri into the string that Picasso later loads
                    // in updateUI.
                    user.setThumbnail(String.valueOf(account.getPhotoUrl()));

                    // The user is stored locally before the remote write, but updateUI still shows
                    // the signed-out layout until the signed-in flag is set in createUser's
                    // success callback.
                    AppPreferences.saveUserData(mCurrentActivity, user);


                    createUser(user);


                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The profile is written to Members/<id>/details, where <id> is derived from the e-mail as in
     * updateUI. If the e-mail is null nothing is written and the signed-in flag stays off.
     */
    private void createUser(UserDataModel user) {

        database = FirebaseDatabase.getInstance();
        mDatabaseRef = database.getReference();
        String email = user.getEmail();
        if (email != null) {
            email = email.substring(0, email.indexOf('@'));
            Pattern pt = Pattern.compile("[^a-zA-Z0-9]");
            Matcher match = pt.matcher(email);
            while (match.find()) {
                String s = match.group();
                email = email.replaceAll("\\" + s, "");
            }

            // Everything below runs only after the database confirms the write. A failed write
            // leaves the user signed out locally.
            mDatabaseRef.child("Members").child(email).child("details").setValue(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                    // The flag is set before updateUI because updateUI checks it to choose the
                    // signed-in layout.
                    AppPreferences.saveSignedInLive(mCurrentActivity, true);
                    updateUI();

                    LiveLocationData location=new LiveLocationData();
                    location.setLng(AppPreferences.getLongitude(mCurrentActivity));
                    location.setLat(AppPreferences.getLatitude(mCurrentActivity));
                    if(location!=null){
                        updateLocation(location);
                    }
                }
            });
        }

    }

    /**
     * Loads the current user's whole member node and stores it as the friends list. It derives the
     * node key from the e-mail with the same steps as createUser.
     */
    private void addFrnd() {

        database = FirebaseDatabase.getInstance();
        mDatabaseRef = database.getReference();
        String username = AppPreferences.getUser(this).getEmail();
        if (username != null) {
            username = username.substring(0, username.indexOf('@'));
            Pattern pt = Pattern.compile("[^a-zA-Z0-9]");
            Matcher match = pt.matcher(username);
            while (match.find()) {
                String s = match.group();
                username = username.replaceAll("\\" + s, "");
            }
        }


        // This lookup uses the ID's case as it stands, as the writes in createUser,
        // updateLocation and deleteAccount do, so all of them point to the same node.
        mDatabaseRef.child("Members").child(username).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()){
                    // Maps the whole node, including details and location, onto FriendDataModel.
                    // The friends button is shown only when the node exists and maps to a non-null
                    // object.
                    FriendDataModel post = dataSnapshot.getValue(FriendDataModel.class);
                    if(post.getLocation()==null){

                    }
                    if (post != null) {
                        AppPreferences.setFriendsList(mCurrentActivity, post);

                        findViewById(R.id.track_frnds).setVisibility(View.VISIBLE);
                    }
                }



            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Called by the auto-managed sign-in client when a connection cannot be resolved. It does
     * nothing.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Dispatches taps by view ID. The copy and friends actions run at once when no ad is loaded,
     * and only after the ad closes when one is shown.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.shareBtn:
                AppPreferences.saveLiveTrackMeEnable(mCurrentActivity, enable);
                // Sharing the ID stores the live-track flag as the in-memory enable field holds
                // it, so the flag, the button and the notification agree.
                mStackManager.shareLocation("My Tracking ID is:\n" + trackingId + "\n\nTrack my location with this id in GPS Phone Tracker App\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.copyBtn:
                // When an ad is loaded, the copy waits for the ad to close. Otherwise the ID goes
                // to the clipboard at once under the label Tracking ID.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    // The listener is set after show, so closing this ad copies the ID. It also
                    // replaces the start-sharing listener from initAd until sharing is started.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Tracking ID", trackingId);
                            clipboard.setPrimaryClip(clip);
                        }
                    });
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Tracking ID", trackingId);
                    clipboard.setPrimaryClip(clip);
                }
                break;
            case R.id.trackingBtn:
                // startStopLocationSharing decides between the GPS prompt, stopping, starting at
                // once, and starting after an ad.
                startStopLocationSharing();
                break;
            case R.id.track_frnds:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    // The listener is set after show, so closing this ad opens the friends screen,
                    // and this listener stays in place for later ads until sharing is started.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            mStackManager.startFriendsTrackingScreen();
                        }
                    });
                } else {
                    mStackManager.startFriendsTrackingScreen();
                }

                break;
            case R.id.deleteAccount:
                // Deletion only happens after the user confirms in the dialog built by
                // showWarning.
                showWarning("Alert");
                break;
            case R.id.sign_in_button: {
                // Sign-in starts only when Utils.isConnected reports a connection. Otherwise the
                // tap does nothing.
                if (Utils.isConnected(mCurrentActivity)) {
                    signIn();
                }
                break;
            }
        }
    }


    /**
     * Confirms account deletion. Yes dismisses the dialog and calls deleteAccount, and Cancel only
     * dismisses it.
     */
    private void showWarning(final String title) {
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        deleteAccount();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        showPopup(title, getString(R.string.delete_account), okListener);
    }

    /**
     * The isFinishing check keeps a dialog from being attached to an activity that is closing.
     * setCancelable(false) means only the two buttons can close it.
     */
    private void showPopup(String appName, String message, DialogInterface.OnClickListener okListener) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(appName)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton("Yes", okListener)
                    .setNegativeButton("Cancel", okListener)
                    .create()
                    .show();

        }

    }


    /**
     * setValue(null) removes the whole Members/<id> node, so details and location go together.
     * After success only the signed-in flag is cleared, and updateUI then shows the signed-out
     * layout.
     */
    private void deleteAccount() {
        if (AppPreferences.isSignedInLive(mCurrentActivity)) {
            if (AppPreferences.getUser(mCurrentActivity) != null) {
                database = FirebaseDatabase.getInstance();
                UserDataModel user = AppPreferences.getUser(mCurrentActivity);
                mDatabaseRef = database.getReference();
                String email = user.getEmail();
                if (email != null) {
                    email = email.substring(0, email.indexOf('@'));
                    Pattern pt = Pattern.compile("[^a-zA-Z0-9]");
                    Matcher match = pt.matcher(email);
                    while (match.find()) {
                        String s = match.group();
                        email = email.replaceAll("\\" + s, "");
                    }

                    mDatabaseRef.child("Members").child(email).setValue(null).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            AppPreferences.saveSignedInLive(mCurrentActivity, false);
                            updateUI();
                        }
                    });
                }

            }
        }
    }

    /**
     * With GPS off, only starting is blocked. Stopping still works so sharing can be turned off at
     * any time. Starting goes straight through saveData when no ad is ready, and otherwise waits
     * for the ad to close.
     */
    private void startStopLocationSharing() {
        if (!gpsState()&&!enable) {
            showGPSDialog();
        } else {
            if (enable) {
                // Stopping updates the field, button, stored flag and notification together, then
                // may show the rating dialog.
                enable=false;
                trackingBtn.setBackgroundColor(getResources().getColor(R.color.green_btn));
                trackingBtn.setText(getResources().getString(R.string.start_sharing_location));
                Toast.makeText(mCurrentActivity, "Tracking stopped", Toast.LENGTH_SHORT).show();
                AppPreferences.saveLiveTrackMeEnable(mCurrentActivity,false);
                cancelNotification();
                areYouSatisfied();
            } else {
                    if (!mInterstitialAd.isLoaded()) {
                        // No ad is ready, so sharing starts at once with the same steps the
                        // start-sharing listener runs when an ad closes.
                        trackingBtn.setBackgroundColor(getResources().getColor(R.color.red));

                        enable=true;
                        trackingBtn.setText(getResources().getString(R.string.stop_sharing_location));
                        AppPreferences.saveLiveTrackMeEnable(mCurrentActivity,true);
                        saveData();

                    } else {
                        // The listener is put back before show because the copy or friends
                        // handlers may have replaced it. No new ad is requested here because the
                        // listener's onAdClosed does that.
                        mInterstitialAd.setAdListener(mStartSharingListener);
                        mInterstitialAd.show();
                    }

                }


        }
    }



    /**
     * Reports only whether the GPS provider is enabled. Network location is not considered.
     */
    public boolean gpsState() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the system location-source settings screen. The user has to come back on their own,
     * and the next tap checks gpsState again.
     */
    public void openGPSSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    /**
     * The three buttons map to opening location settings, dismissing the dialog, and the rate-us
     * action from ActivityStackManager.
     */
    public void showGPSDialog() {
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        openGPSSetting();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        ActivityStackManager.rateUs(mCurrentActivity);
                        break;
                }
            }
        };


        showDialogOK("Please turn on your GPS to get the most accurate location", okListener);
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its three buttons. All three
     * share the listener, which tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle("GPS Required!")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Settings", okListener)
                .setNegativeButton(R.string.cancel, okListener)
                .setNeutralButton("Rate us", okListener)
                .create()
                .show();
    }

    /**
     * Shows the help layout in a plain Dialog, which can be cancelled by default.
     */
    private void showPopUP() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.help_layout);

        dialog.show();
    }


    /**
     * Generic non-cancelable three-button dialog used for the rate and share prompts. One listener
     * receives all three buttons.
     */
    private void showDialogRateUs(String message, String title, String positiveBtnTitle, String negativeBtnTitle, String neutralBtnTitle, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(positiveBtnTitle, okListener)
                .setNegativeButton(negativeBtnTitle, okListener)
                .setNeutralButton(neutralBtnTitle, okListener)
                .create()
                .show();
    }


    /**
     * Shown after sharing stops, only while the rate-us preference allows it. Rate and Never Show
     * both set the never flag, so after either one the dialog stops appearing. No leaves the flag,
     * so it appears on the next stop.
     */
    public void areYouSatisfied() {
        if (AppPreferences.isShowRateUs(mCurrentActivity)) {
            showDialogRateUs(getString(R.string.rateusDesciption), "Location Sharing Off!!", getString(R.string.rate), getString(R.string.no), "Never Show this", new DialogInterface.OnClickListener() {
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
                            break;
                        case DialogInterface.BUTTON_NEUTRAL:
                            AppPreferences.saveNeverShowRateUs(mCurrentActivity);
                            dialog.dismiss();
                            break;

                    }
                }
            });
        }
    }

    /**
     * Shown each time sharing starts, while the share preference allows it. Only Never Show sets
     * the never flag, so choosing Share or Cancel keeps the prompt for later starts.
     */
    public void shareTrackingID() {
        if (AppPreferences.isShowShareApp(mCurrentActivity)) {
            showDialogRateUs(getString(R.string.ShareDescription), "Share App", "Share", getString(R.string.cancel), "Never Show this", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            // Choosing Share stores the live-track flag as it stands, the same as
                            // the share button.
                            AppPreferences.saveLiveTrackMeEnable(mCurrentActivity, enable);
                            mStackManager.shareLocation("My Tracking ID is:\n" + trackingId + "\n\nTrack my location with this id in Phone Number Locator\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_NEUTRAL:
                            AppPreferences.saveNeverShowShareApp(mCurrentActivity);
                            dialog.dismiss();
                            break;

                    }
                }
            });
        }
    }


    /**
     * Non-cancelable disclosure dialog with Agree, Disagree and Privacy Policy buttons. All three
     * go to the caller's listener.
     */
    private void showPrivacyPolicyAgreement(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle("Disclosure!")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("I Agree", okListener)
                .setNegativeButton("Disagree", okListener)
                .setNeutralButton("Privacy Policy", okListener)
                .create()
                .show();
    }


    /**
     * Posts the ongoing sharing notification. It cannot be swiped away and uses notification ID 0,
     * the same ID cancelNotification removes.
     */
    public void sendNotificationLocationSharing() {
        Intent notificationIntent = new Intent(mCurrentActivity, LiveLocationSharing.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of this screen from the task
        // instead of stacking another copy on top of it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This uses request code 0 with FLAG_UPDATE_CURRENT, so every tap opens the screen.
        PendingIntent intent = PendingIntent.getActivity(mCurrentActivity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mCurrentActivity)
                .setSmallIcon(R.drawable.ic_my_location)
                .setContentTitle("Location Sharing on")
                .setContentText("Click to stop")
                .setOngoing(true)
                .setSound(defaultSoundUri)
                .setContentIntent(intent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Also clears the live-track flag, so cancelling the notification always leaves sharing marked
     * off. Cancelling ID 0 matches the notify call in sendNotificationLocationSharing.
     */
    public void cancelNotification() {
        AppPreferences.saveLiveTrackMeEnable(mCurrentActivity, false);
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(0);
    }

    /**
     * Writes the coordinates to Members/<id>/location, deriving <id> as createUser does. After a
     * confirmed write it calls addFrnd, but only while no friends list is stored.
     */
    public void updateLocation(LiveLocationData locationData) {
        database = FirebaseDatabase.getInstance();
        mDatabaseRef = database.getReference();
        String email = AppPreferences.getUser(mCurrentActivity).getEmail();
        if (email != null) {
            email = email.substring(0, email.indexOf('@'));
            Pattern pt = Pattern.compile("[^a-zA-Z0-9]");
            Matcher match = pt.matcher(email);
            while (match.find()) {
                String s = match.group();
                email = email.replaceAll("\\" + s, "");
            }

            mDatabaseRef.child("Members").child(email).child("location").setValue(locationData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if(AppPreferences.getFriendsList(mCurrentActivity)==null){
                        addFrnd();
                    }
                }
            });
        }
    }

    /**
     * Only the lazily built location-settings client is disconnected here, because the sign-in
     * client is auto-managed and disconnects itself.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * The settings check in enableLoc runs only when the device has a GPS provider and that
     * provider is off. Otherwise the method only logs.
     */
    private void checkGPS(){
        // With this set, touching outside the activity's window finishes it when the activity is
        // shown as a dialog-style window.
        mCurrentActivity.setFinishOnTouchOutside(true);
            LocationManager manager = (LocationManager) mCurrentActivity.getSystemService( Context.LOCATION_SERVICE );
            if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && hasGPSDevice(mCurrentActivity) ) {

            }
            if(!hasGPSDevice(mCurrentActivity)){

            }
            if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && hasGPSDevice(mCurrentActivity)){
                Log.e("GpsCheck","Gps already enabled");
                    enableLoc();
            }
            else{
                Log.e("GpsCheck","Gps already enabled");
            }


    }

    /**
     * Returns false when there is no LocationManager or no provider list, and otherwise reports
     * whether the GPS provider exists, whether or not it is enabled.
     */
    private boolean hasGPSDevice(Context context)
    {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * The null guard builds the client and runs the check once for each activity instance, so
     * later calls do nothing.
     */
    private void enableLoc() {


        if(googleApiClient == null) {

            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection is reconnected right away.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                            Log.d("Location error","Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // 30 * 1000 ms asks for updates every 30 seconds, and the fastest interval of 5 * 1000
            // ms accepts them as often as every 5 seconds. Together with high accuracy, these
            // settings are what the check compares against the device.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // setAlwaysShow(true) shows the enable-location dialog without an option to stop it
            // from appearing again.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();

                    // SUCCESS needs no action. RESOLUTION_REQUIRED opens the system dialog, whose
                    // answer returns to onActivityResult as REQUEST_LOCATION. Any other status
                    // code is ignored.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:

                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // A SendIntentException from the resolution intent is caught and
                                // ignored, so no settings dialog appears and the location service
                                // is not started from here.
                                status.startResolutionForResult(mCurrentActivity, REQUEST_LOCATION);



                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                    }
                }
            });
        }
    }
}
