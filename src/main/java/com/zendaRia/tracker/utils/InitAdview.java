package com.zendaRia.tracker.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zendaRia.tracker.R;

/**
 * Loads the screen's banner ad, when its layout has one.
 */
public class InitAdview {

    public InitAdview(Activity activity) {
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
