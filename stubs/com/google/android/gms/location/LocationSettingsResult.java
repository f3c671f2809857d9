/*
 * Stand-in for Play services' LocationSettingsResult: the status of a location settings check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult {
    private final Status mStatus;

    LocationSettingsResult(Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
