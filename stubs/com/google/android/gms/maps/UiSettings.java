/*
 * Stand-in for Google Maps' UiSettings: the stand-in map has no controls or gestures, so the
 * settings are accepted and not kept.
 */
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
