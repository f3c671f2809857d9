/*
 * Stand-in for Google Maps' SupportMapFragment (served only by Google's own repository, which is
 * not reachable here). Its view is a plain light green box that shows where the map would be; it
 * draws no tiles or markers. getMapAsync answers later, posted on the main looper, with the one
 * GoogleMap of this fragment.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View box = new View(inflater.getContext());
        box.setBackgroundColor(Color.rgb(200, 230, 201));
        return box;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
