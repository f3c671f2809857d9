/*
 * Stand-in for Google Mobile Ads' VideoOptions: the options are accepted and not used (the
 * stand-in ads never play video).
 */
package com.google.android.gms.ads;

public class VideoOptions {

    private VideoOptions() {
    }

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
