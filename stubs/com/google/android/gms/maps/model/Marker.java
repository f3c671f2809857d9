/*
 * Stand-in for Google Maps' Marker: a marker on the stand-in map, holding the position, title and
 * icon of its options and the tag the caller sets.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;
    private final BitmapDescriptor mIcon;
    private Object mTag;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mIcon = options.mIcon;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
