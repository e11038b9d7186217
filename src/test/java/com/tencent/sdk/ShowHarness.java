package com.tencent.sdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONObject;

import stubserver.StandInServer;

/** What the show tests share, beside GameHarness: edited copies of the server data, and Unity. */
final class ShowHarness {
    private ShowHarness() {
    }

    /** Copies the stand-in server's data into dir and returns the copy's ad configuration. */
    static JSONObject copyData(File dir) throws Exception {
        Path from = StandInServer.DEFAULT_DATA.toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dir.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        return new JSONObject(new String(Files.readAllBytes(config(dir)), StandardCharsets.UTF_8));
    }

    static void writeConfig(File dir, JSONObject config) throws Exception {
        Files.write(config(dir), config.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Path config(File dir) {
        return dir.toPath().resolve("ad_config_1001.json");
    }

    /** AdApi.init on the activity, then waits until the interstitial of the config is loaded. */
    static void initAndWaitForInterstitial(Activity act) throws Exception {
        AdApi.init(act);
        until("an interstitial ready", AdApi::checkFullIsReadyToPlay);
    }

    /**
     * Like GameHarness.waitFor, but lets the looper's clock run, so the SDK's delayed posts (its
     * shows are posted 1 ms ahead) run too.
     */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; Unity got " + UnityPlayer.messages);
            }
            GameHarness.idle(50);
        }
    }

    /** Waits for Unity to receive handleResult(result). */
    static void untilUnity(String result) throws InterruptedException {
        String message = "AdVedioCallBack.handleResult(" + result + ")";
        until(message, () -> UnityPlayer.messages.contains(message));
    }

    /** What Unity received since the last call. */
    static List<String> unity() {
        synchronized (UnityPlayer.messages) {
            List<String> got = new ArrayList<>(UnityPlayer.messages);
            UnityPlayer.messages.clear();
            return got;
        }
    }

    /** Waits out the SDK's 2-second guard against two shows in a row (real time). */
    static void afterClickGuard() throws InterruptedException {
        Thread.sleep(2100);
    }
}
