package com.zendaRia.tracker.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.FirebaseDatabase;
import com.zendaRia.tracker.models.LiveLocationData;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.prefrences.PreferencesKeys;
import com.zendaRia.tracker.utils.ActivityStackManager;
import com.zendaRia.tracker.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the stored location up to date from the GPS and network providers, and runs the periodic
 * job that sends it by SMS (phone tracking) and to the database (live sharing).
 */
public class LocationService extends Service implements LocationListener {

    /* the periodic job; null while none runs */
    public static Runnable run;
    private static LocationService mRunningService;
    private static boolean mJobRequested;

    private Handler mHandler = new Handler();
    private LocationManager mLocationManager;

    /* starts the job now, or starts the service and the job as soon as it is created */
    public static void startSendingSMS() {
        if (mRunningService == null) {
            mJobRequested = true;
            ActivityStackManager.startLocationService();
        } else {
            mRunningService.startJob();
        }
    }

    static void sendSMS(String number, String text) {
        SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRunningService = this;
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        requestUpdates();
        if (mJobRequested) {
            mJobRequested = false;
            startJob();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestUpdates();
        return START_STICKY;
    }

    private void requestUpdates() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mLocationManager.getAllProviders().contains(provider)) {
                try {
                    mLocationManager.requestLocationUpdates(provider, 10000, 0, this);
                } catch (SecurityException e) {
                }
            }
        }
    }

    private void startJob() {
        if (run != null) {
            mHandler.removeCallbacks(run);
        }
        run = new Runnable() {
            @Override
            public void run() {
                boolean trackMe = AppPreferences.isTrackMe(LocationService.this);
                boolean liveTrackMe = AppPreferences.isLiveTrackMe(LocationService.this);
                if (!trackMe && !liveTrackMe) {
                    LocationService.run = null;
                    return;
                }
                String number = AppPreferences.getNumberToSendLocation(LocationService.this);
                if (trackMe && !number.isEmpty()) {
                    sendSMS(number, Utils.getLocationSMSDetails(LocationService.this));
                }
                if (liveTrackMe && AppPreferences.isSignedInLive(LocationService.this)) {
                    sendLiveLocation();
                }
                mHandler.postDelayed(this, AppPreferences.getSecToSendLocation(LocationService.this) * 1000L);
            }
        };
        run.run();
    }

    /* writes the stored location to Members/<tracking ID>/location */
    private void sendLiveLocation() {
        String email = AppPreferences.getUser(this).getEmail();
        if (email != null) {
            String trackingId = email.substring(0, email.indexOf('@')).replaceAll("[^a-zA-Z0-9]", "");
            LiveLocationData location = new LiveLocationData();
            location.setLat(AppPreferences.getLatitude(this));
            location.setLng(AppPreferences.getLongitude(this));
            FirebaseDatabase.getInstance().getReference().child("Members").child(trackingId).child("location")
                    .setValue(location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        AppPreferences.savePrevLocation(this, new LatLng(AppPreferences.getLatitude(this), AppPreferences.getLongitude(this)));
        AppPreferences.saveLocation(this, new LatLng(location.getLatitude(), location.getLongitude()));
        EventBus.getDefault().post(PreferencesKeys.LOCATION_UPDATED);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        mLocationManager.removeUpdates(this);
        if (run != null) {
            mHandler.removeCallbacks(run);
            run = null;
        }
        mRunningService = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
