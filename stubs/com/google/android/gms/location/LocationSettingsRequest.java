/*
 * Stand-in for Play services' LocationSettingsRequest. The stand-in settings check looks only at
 * whether the GPS provider is on, so the requests and the always-show flag are not kept.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
