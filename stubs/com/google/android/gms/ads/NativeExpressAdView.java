/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView: an empty view from XML that never loads an
 * ad, so its AdListener's onAdLoaded is never called and the view keeps its layout visibility.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {
    private final VideoController mVideoController = new VideoController();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions options) {
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
