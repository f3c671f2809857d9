/*
 * Stand-in for Google Maps' GoogleMap: it keeps its markers and its camera position and renders
 * nothing. animateCamera moves the camera at once and then calls the callback's onFinish.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private int mMapType = MAP_TYPE_NORMAL;

    GoogleMap() {
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void clear() {
        mMarkers.clear();
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        mCameraPosition = update.mCameraPosition;
        callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * Ignored here and never throws, while the library throws SecurityException without location
     * permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public interface CancelableCallback {

        void onFinish();

        void onCancel();
    }
}
