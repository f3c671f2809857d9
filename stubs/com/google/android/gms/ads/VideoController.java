/*
 * Stand-in for Google Mobile Ads' VideoController: the stand-in ads never load, so there is never
 * video content and no video event.
 */
package com.google.android.gms.ads;

public class VideoController {

    VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
