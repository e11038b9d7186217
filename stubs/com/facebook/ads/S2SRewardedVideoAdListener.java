// Stand-in for Facebook Audience Network's S2SRewardedVideoAdListener: adds the server-side reward
// check results (the stand-in has no reward server, so it never calls these two).
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardServerFailed();

    void onRewardServerSuccess();
}
