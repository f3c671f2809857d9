/*
 * Stand-in for Google Mobile Ads' AdListener: the ad events a caller may override. The stand-in
 * ads never fill, so nothing calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
