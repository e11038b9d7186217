package com.tencent.sdk.example;

import android.app.Activity;

import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity game's part, and no more: it starts the SDK, asks for an ad at a position and prints
 * what the game receives through UnityPlayer.UnitySendMessage. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    @Test
    public void run() throws Exception {
        Activity game = GameHarness.initGame();
        System.out.println("game: AdApi.init done, ad_type " + AdApi.ad_type);

        // a game asks once the SDK says an ad is there to show
        play("AdApi.showAd(10), an interstitial", AdApi::checkFullIsReadyToPlay, () -> AdApi.showAd(10));
        // the SDK drops a second show asked within 2 s of the first
        GameHarness.afterClickGuard();
        play("AdApi.showAd(20), a rewarded video", AdApi::checkVideoIsReadyToPlay, () -> AdApi.showAd(20));

        System.out.println("game received: " + UnityPlayer.messages);
    }

    /** Waits until the SDK is ready, asks, and prints what Unity receives until the ad is closed. */
    private static void play(String what, BooleanSupplier ready, Runnable ask) throws Exception {
        GameHarness.waitFor(what + " ready", ready);
        int from = UnityPlayer.messages.size();
        System.out.println("game: " + what);
        ask.run();
        // "2_<position>": the ad was closed; a rewarded video then sends "1" (or "1_<position>")
        GameHarness.waitFor("an answer", () -> UnityPlayer.messages.size() > from);
        GameHarness.idle(500);
        System.out.println("game: received " + UnityPlayer.messages.subList(from, UnityPlayer.messages.size()));
    }
}
