package com.tencent.ads.channeltype;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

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
        JSONObject config = GameHarness.serverConfig();
        edit.apply(config);
        return GameHarness.initGame(GameHarness.serverData(tmp.newFolder(), config));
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
        GameHarness.afterClickGuard();
        UnityPlayer.messages.clear();
        AdApi.showAd(position);
        for (String r : results) {
            GameHarness.waitForUnity(r);
        }
    }

    /** Waits until the channel has an interstitial and a video loaded, then shows both (10, 20). */
    static void showsInterstitialAndVideo(AdChannel channel) throws InterruptedException {
        GameHarness.waitFor(channel.getClass().getSimpleName() + "'s interstitial and video loaded",
                () -> channel.checkReady(AdType.AD) && channel.checkReady(AdType.Video));
        show(10, AD_DONE);
        show(20, VIDEO_REWARD, VIDEO_DONE);
    }
}
