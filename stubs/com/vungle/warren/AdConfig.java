// Stand-in for Vungle's AdConfig: play settings; VungleChannel only mutes.
package com.vungle.warren;

public class AdConfig {
    private boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
