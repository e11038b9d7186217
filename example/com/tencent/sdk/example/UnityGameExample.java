package com.tencent.sdk.example;

import android.app.Activity;

import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;
import com.unity3d.player.UnityPlayer;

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

        System.out.println("game: AdApi.showAd(10), an interstitial");
        AdApi.showAd(10);
        GameHarness.idle(3000);

        System.out.println("game: AdApi.showAd(20), a rewarded video");
        AdApi.showAd(20);
        GameHarness.idle(3000);

        System.out.println("game received: " + UnityPlayer.messages);
    }
}
