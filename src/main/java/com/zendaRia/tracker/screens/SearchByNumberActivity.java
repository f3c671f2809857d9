/*
 * Lets the user enter a phone number, checks it, and starts tracking it. A valid entry either
 * shows a loaded interstitial ad first or goes straight to locateNumber, and closing the ad
 * resumes the look-up through handleAfterAd. The look-up is a two-step chain of CustomCallback
 * calls: the logged-in user's stored number is matched first, then the location of the entered
 * number is requested. That second result opens the location provider screen through
 * ActivityStackManager. A native ad is loaded into the layout alongside, and the entry box, ads
 * and InterstitialTag fields are shared by the click handler, the ad listeners and the look-up.
 */
package com.zendaRia.tracker.screens;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.interfaces.MyCallback;
import com.zendaRia.tracker.models.LocationProviderModel;
import com.zendaRia.tracker.models.UsersData;
import com.zendaRia.tracker.utils.ActivityStackManager;
import com.zendaRia.tracker.utils.CustomCallback;
import com.zendaRia.tracker.utils.Utils;

public class SearchByNumberActivity extends AppCompatActivity
    {
        private static final String TAG = "AsyncHttpClient";
        /**
         * Holds this activity as a Context; it is passed to the preference lookup, the toasts and
         * each CustomCallback.
         */
        private Context mCurrentActivity;
        /**
         * Obtained once in onCreate and used only to open the location provider screen when a
         * location result arrives.
         */
        private ActivityStackManager mStackManager;
        /**
         * Declared as TextView but holds the EditText found in initUI; getText, setError,
         * requestFocus and setEnabled are all the code uses from it.
         */
        private TextView contactNo;
        private NativeExpressAdView mAdView;
        /**
         * Taken from the native ad view so the load listener can tell whether the received ad
         * carries video.
         */
        private VideoController mVideoController;
        /**
         * Created and first loaded in initAd; onClick checks isLoaded, so a click never waits for
         * an ad to arrive.
         */
        private InterstitialAd mInterstitialAd;
        /**
         * Records why the interstitial was shown so that handleAfterAd knows what to resume once
         * the ad closes; "Search" is the only value set and handled.
         */
        private String InterstitialTag;


        @Override
        protected void onCreate(Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_search_by_number);
                mCurrentActivity = SearchByNumberActivity.this;
                mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
                // Order matters here: the layout must be set before initUI and initNativeAd look
                // up views, and initAd must run before any click because onClick calls isLoaded on
                // the interstitial.
                initUI();
                initNativeAd();
                initAd();
            }

        private void initUI()
            {
                contactNo = (EditText) findViewById(R.id.contactNo);
                Utils.hideKeyboard(SearchByNumberActivity.this);
            }

        public void onClick(View v)
            {
                // Only the locate button id is acted on; any other view passed in falls through
                // the switch and nothing happens.
                switch (v.getId())
                    {
                        case R.id.LocateNumberBtn:
                            // The number is validated before any ad is shown, so an invalid entry
                            // marks the field with an error and keeps focus there instead of
                            // starting a look-up.
                            if (isValidPhoneNumber(contactNo.getText().toString()))
                                {
                                    // If an interstitial is ready it is shown first and the
                                    // look-up is deferred until the ad closes; otherwise the
                                    // look-up starts at once, so a missing ad never blocks the
                                    // search.
                                    if (mInterstitialAd.isLoaded())
                                        {
                                            InterstitialTag = "Search";
                                            mInterstitialAd.show();
                                        }
                                    else
                                    locateNumber();
                                }
                            else
                                {
                                    contactNo.setError("Invalid number");
                                    contactNo.requestFocus();
                                }
                            break;
                    }
            }

        /**
         * Accepts only text of 8 to 16 characters that fully matches the platform phone pattern.
         * For example, "1234567" fails the length test at 7 characters, while "12345678" passes it
         * and then depends on the pattern match. Null or empty text returns false before the
         * length is read.
         */
        private boolean isValidPhoneNumber(CharSequence MobNo)
            {
                if (!TextUtils.isEmpty(MobNo) && MobNo.length()>7&& MobNo.length()<17)
                    {
                        return Patterns.PHONE.matcher(MobNo).matches();
                    }
                return false;

            }
        public void initNativeAd()
            {
                mAdView = (NativeExpressAdView) findViewById(R.id.adViewNative);
                // Video content in the native ad starts muted.
                VideoOptions videoOptions =
                        new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build();
                mAdView.setVideoOptions(videoOptions);

                // The controller is read and its callbacks attached before loadAd is called, so
                // they are in place before any ad can arrive.
                mVideoController = mAdView.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
                    {
                        @Override
                        public void onVideoEnd()
                            {
                                Log.d(TAG, "Video playback is finished.");
                                super.onVideoEnd();
                            }
                    });

                mAdView.setAdListener(new AdListener()
                    {
                        @Override
                        public void onAdLoaded()
                            {
                                // The view is shown only after a successful load; no listener here
                                // reacts to a failed load, so its visibility is then left as the
                                // layout defines it.
                                mAdView.setVisibility(View.VISIBLE);
                                if (mVideoController.hasVideoContent())
                                    Log.d(TAG, "Received an ad that contains a video asset.");
                                else
                                    Log.d(TAG, "Received an ad that does not contain a video asset.");
                            }
                    });

                // Both configured test device ids are added, so those devices receive test ads
                // rather than live ones.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                        .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                        .build();

                mAdView.loadAd(adRequest);
            }
        private void initAd()
            {
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
                // The listener is set before the first request, so every close of an ad is
                // followed by a fresh request and the deferred action.
                mInterstitialAd.setAdListener(new AdListener()
                    {
                        @Override
                        public void onAdClosed()
                            {
                                // A new ad is requested on close because a shown interstitial
                                // cannot be shown again; only then is the deferred action resumed.
                                requestNewInterstitial();
                                handleAfterAd();
                            }
                    });
                requestNewInterstitial();
            }
        private void requestNewInterstitial()
            {
                // Builds the same test-device request as the native ad and loads it into the
                // single interstitial instance; it runs at setup and after every close.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                        .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                        .build();
                mInterstitialAd.loadAd(adRequest);
            }
        private void handleAfterAd()
            {
                // Resumes the action that was deferred behind the ad, keyed by InterstitialTag;
                // "Search" runs locateNumber, which reads the entry box at that moment.
                switch (InterstitialTag)
                    {

                        case "Search":
                            locateNumber();
                            break;
                    }
            }
        private void disableClicks()
            {
                // Locks the entry box and the locate button during a look-up so a second search
                // cannot start while one is pending; enableClicks undoes it.
                contactNo.setEnabled(false);
                findViewById(R.id.LocateNumberBtn).setEnabled(false);
            }

        private void enableClicks()
            {
                contactNo.setEnabled(true);
                findViewById(R.id.LocateNumberBtn).setEnabled(true);
            }

        private void locateNumber()
            {
                // Input is locked before the requests start; each callback path below unlocks it
                // again.
                disableClicks();
                // The stored login number identifies the current user in the first request, with
                // an empty string used when none is saved.
                final String mynumber = PreferenceManager.getDefaultSharedPreferences(mCurrentActivity).getString("loginnumber", "");
                // The entered number is read once here and captured by both callbacks, so it stays
                // fixed for this look-up.
                final String phone_number = contactNo.getText().toString();
                findViewById(R.id.overlay).setVisibility(View.VISIBLE);
                findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);
                // Second stage, which receives the location of the entered number. Only
                // callbackmatchingdata opens the next screen; the other two callbacks just unlock
                // the screen.
                final CustomCallback locationCallback=new CustomCallback(new MyCallback()
                    {
                        @Override
                        public void callbackusersdata(UsersData usersDatas, Boolean isInternet, String message)
                            {
                                enableClicks();
                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                            }

                        @Override
                        public void callbackmatchingdata(LocationProviderModel locationProviderModel, Boolean isInternet, String message)
                            {
                                enableClicks();
                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                                // The name passed to the location provider screen depends on the
                                // result: "Unknown" when the model says so, the returned name
                                // otherwise, and an empty name when isInternet is false. Location,
                                // provider and coordinates come from the model in all three cases.
                                if (isInternet)
                                    {
                                        if (locationProviderModel.getName().equals("Unknown"))
                                            {
                                                enableClicks();
                                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                                                Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();
                                                mStackManager.startLocationProviderScreen(locationProviderModel.getLocation(),locationProviderModel.getProvider(), locationProviderModel.getLatitude(), locationProviderModel.getLongitude(), "Unknown",phone_number);
                                            }
                                        else
                                            {
                                                enableClicks();
                                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                                                Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();
                                                mStackManager.startLocationProviderScreen(locationProviderModel.getLocation(),locationProviderModel.getProvider(), locationProviderModel.getLatitude(), locationProviderModel.getLongitude(), locationProviderModel.getName(),phone_number);
                                            }
                                    }
                                else{
                                    enableClicks();
                                    findViewById(R.id.overlay).setVisibility(View.GONE);
                                    findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                                    Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();
                                    mStackManager.startLocationProviderScreen(locationProviderModel.getLocation(),locationProviderModel.getProvider(), locationProviderModel.getLatitude(), locationProviderModel.getLongitude(), "",phone_number);
                                }
                            }

                        @Override
                        public void callbacksavedata(Boolean isInternet, String message)
                            {
                                enableClicks();
                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                            }
                    },mCurrentActivity);
                // Every callback that ends the look-up re-enables input and hides the overlay and
                // spinner, because disableClicks at the start of locateNumber leaves the screen
                // locked until the last response arrives.
                CustomCallback userCallback =new CustomCallback(new MyCallback()
                    {
                        @Override
                        public void callbackusersdata(UsersData usersDatas, Boolean isInternet, String message)
                            {
                                // First stage result: when isInternet is true, the location
                                // request for the entered number is started, chaining into
                                // locationCallback; otherwise the screen is unlocked and a No
                                // Internet toast is shown.
                                if (isInternet)
                                    {
                                        // Either branch calls calltogetlocation with the user's
                                        // loc_info passed on as given, so its value does not
                                        // change which request is made here.
                                        if (usersDatas.getLoc_info().equalsIgnoreCase("on"))
                                            {
                                                locationCallback.calltogetlocation(phone_number,usersDatas.getLoc_info());
                                            }
                                        else
                                            {
                                                locationCallback.calltogetlocation(phone_number,usersDatas.getLoc_info());
                                            }
                                    }
                                else
                                    {
                                        enableClicks();
                                        findViewById(R.id.overlay).setVisibility(View.GONE);
                                        findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                                        Toast.makeText(mCurrentActivity, "No Internet", Toast.LENGTH_SHORT).show();
                                    }

                            }

                        @Override
                        public void callbackmatchingdata(LocationProviderModel locationProviderModel, Boolean isInternet, String message)
                            {
                                // This stage expects user data; if a matching result arrives
                                // instead, the look-up ends by unlocking the screen and hiding the
                                // overlay.
                                enableClicks();
                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                            }

                        @Override
                        public void callbacksavedata(Boolean isInternet, String message)
                            {
                                // A save result also ends the look-up here without starting the
                                // location request.
                                enableClicks();
                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                            }
                    },mCurrentActivity);

                // Starts the chain: the stored login number is matched first, and only its
                // callbackusersdata reply leads on to the location request.
                userCallback.matchinguser(mynumber);
            }
}
