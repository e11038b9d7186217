// Stand-in for Google Mobile Ads' VideoController: holds the lifecycle callbacks of a native ad's
// video. The stand-in's native ads carry no video, so no video event is ever reported.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
