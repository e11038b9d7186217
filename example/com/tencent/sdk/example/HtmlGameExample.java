package com.tencent.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import app.ads.AdManager;
import app.ads.js.JsAdBridge;

import com.tencent.sdk.GameHarness;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/**
 * The HTML game host's part, and no more: an Activity with a WebView, JsAdBridge added as the
 * page's "android" object, AdManager.init, then the bridge called as the page's script calls it
 * (off the UI thread), printing what the page is told (wx.OnVideoClose / wx.OnFullClose).
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlGameExample {
    private WebView page;

    @Test
    public void run() throws Exception {
        Activity game = GameHarness.startGame(StandInServer.DEFAULT_DATA);
        page = new WebView(game);
        page.getSettings().setJavaScriptEnabled(true);
        JsAdBridge bridge = new JsAdBridge(game, page);
        page.addJavascriptInterface(bridge, "android");
        AdManager.init(game);
        System.out.println("host: AdManager.init done, JsAdBridge added as window.android");

        GameHarness.idle(3000); // the ads load
        fromPage("android.isVideoCanPlay()", bridge::isVideoCanPlay);
        fromPage("android.showRewardedVideoAd()", () -> { bridge.showRewardedVideoAd(); return null; });
        printWhatThePageIsTold();

        GameHarness.afterClickGuard(); // the SDK drops a show that follows another within 2 s
        fromPage("android.isFullCanPlay()", bridge::isFullCanPlay);
        fromPage("android.showInterstitialAd()", () -> { bridge.showInterstitialAd(); return null; });
        printWhatThePageIsTold();
    }

    /** Calls the bridge from a worker thread, as a page's script does, and prints the call. */
    private static Object fromPage(String call, Callable<Object> bridgeCall) throws Exception {
        FutureTask<Object> task = new FutureTask<>(bridgeCall);
        new Thread(task, "JavaBridge").start();
        Object answer = task.get();
        System.out.println("page: " + call + (answer == null ? "" : " -> " + answer));
        return answer;
    }

    private void printWhatThePageIsTold() throws InterruptedException {
        String before = shadowOf(page).getLastLoadedUrl();
        GameHarness.waitFor("the page to be told", () -> !Objects.equals(before, shadowOf(page).getLastLoadedUrl()));
        System.out.println("page told: " + shadowOf(page).getLastLoadedUrl());
    }
}
