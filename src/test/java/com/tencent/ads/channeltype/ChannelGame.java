package com.tencent.ads.channeltype;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/**
 * What the channel tests share: a copy of the stand-in server's data whose ad configuration the
 * test edits (the groups of ad_config_1001.json are ad types 1 interstitial at position 10, 2 video
 * at 20, 3 banner at 30, 5 native at 40), the game started on it, and the game's asks.
 */
final class ChannelGame {
    static final String AD_DONE = "AdVedioCallBack.handleResult(2_10)";
    static final String VIDEO_REWARD = "AdVedioCallBack.handleResult(1)";
    static final String VIDEO_DONE = "AdVedioCallBack.handleResult(2_20)";

    private ChannelGame() {
    }

    /** A test's change to the ad configuration. */
    interface Edit {
        void apply(JSONObject config) throws Exception;
    }

    /** Copies the server's data, lets the test edit the ad configuration, starts the game on it. */
    static Activity start(TemporaryFolder tmp, Edit edit) throws Exception {
        Path dir = tmp.newFolder().toPath();
        Path from = StandInServer.DEFAULT_DATA.toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dir.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        Path config = dir.resolve("ad_config_1001.json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(config), UTF_8));
        edit.apply(json);
        Files.write(config, json.toString().getBytes(UTF_8));
        Activity act = GameHarness.startGame(new File(dir.toString()));
        AdApi.init(act);
        GameHarness.idle(300);
        return act;
    }

    /** The group of the given config ad type (1, 2, 3, 5). */
    static JSONObject group(JSONObject config, int adType) throws Exception {
        JSONArray data = config.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getInt("ad_type") == adType) {
                return data.getJSONObject(i);
            }
        }
        throw new AssertionError("no group of ad type " + adType);
    }

    /** Lists the channels ("name_rank_times") as the given group's ad_detail. */
    static void channels(JSONObject config, int adType, String... adDetail) throws Exception {
        group(config, adType).put("ad_detail", new JSONArray(adDetail));
    }

    /** Lists the channel alone in the groups of the given config ad types. */
    static void only(JSONObject config, String channel, int... adTypes) throws Exception {
        for (int t : adTypes) {
            channels(config, t, channel + "_1_100");
        }
    }

    /** Lists price-ranked units ("channel@unitId@times") as the given group's ad_price_rank. */
    static void ranks(JSONObject config, int adType, String... ranks) throws Exception {
        group(config, adType).put("ad_price_rank", new JSONArray(ranks));
    }

    /** Makes the Facebook app count as installed, which FacebookChannel needs for AD and Video. */
    static void installFacebookApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Runs the main looper, its clock moving on 20 ms a turn (the SDK posts its steps with small
     * delays), until the condition holds; fails after 20 s of real time.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** The first view of the class shown in the activity's window, or null. */
    static <T extends View> T shown(Activity act, Class<T> type) {
        return shown(act.getWindow().getDecorView(), type);
    }

    private static <T extends View> T shown(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = shown(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asks for the ad at the position as the game does; waits for Unity to hear each result. */
    static void show(int position, String... results) throws InterruptedException {
        UnityPlayer.messages.clear();
        AdApi.showAd(position);
        for (String r : results) {
            await(r + " in " + UnityPlayer.messages, () -> UnityPlayer.messages.contains(r));
        }
        // showAd2 refuses further asks for 2 s of real time (its click cooldown)
        long end = System.currentTimeMillis() + 2100;
        await("the click cooldown", () -> System.currentTimeMillis() > end);
    }
}
