package com.tencent.sdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/** What the show tests share, beside GameHarness: the interstitial loaded, and what Unity got. */
final class ShowHarness {
    private ShowHarness() {
    }

    /** AdApi.init on the activity, then waits until the interstitial of the config is loaded. */
    static void initAndWaitForInterstitial(Activity act) throws Exception {
        AdApi.init(act);
        GameHarness.waitFor("an interstitial ready", AdApi::checkFullIsReadyToPlay);
    }

    /** Waits for Unity to receive handleResult(result). */
    static void untilUnity(String result) throws InterruptedException {
        GameHarness.waitForUnity("AdVedioCallBack.handleResult(" + result + ")");
    }

    /** What Unity received since the last call. */
    static List<String> unity() {
        synchronized (UnityPlayer.messages) {
            List<String> got = new ArrayList<>(UnityPlayer.messages);
            UnityPlayer.messages.clear();
            return got;
        }
    }
}
