/*
 * Stand-in for Google Mobile Ads' InterstitialAd (served only by Google's own repository, which is
 * not reachable here). It never fills: isLoaded() stays false, so every caller takes its no-ad path.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
