/*
 * Stand-in for Play services' SettingsApi, over the framework's LocationManager: the check answers
 * SUCCESS when the GPS provider is on, else RESOLUTION_REQUIRED, whose resolution is the system's
 * location settings screen. The check is made in the call; the PendingResult hands its answer to
 * the callback as soon as one is set (inside setResultCallback).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        LocationManager manager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Status status;
        // Only GPS is checked here, while the library checks whatever the request's priority
        // needs.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS, null);
        } else {
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(status));
    }
}
