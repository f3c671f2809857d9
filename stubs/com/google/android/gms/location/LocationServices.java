/*
 * Stand-in for Play services' LocationServices: the location API a GoogleApiClient is built for
 * and its settings check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api<Void> API = new Api<Void>();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
