package com.tencent.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubserver.StandInServer;

/**
 * What the tests share: a game Activity, the stand-in server and edited copies of its data, and
 * waiting on the main looper while the SDK's worker threads answer. The SDK keeps its state in
 * statics, so each test class runs in a JVM of its own (surefire reuseForks=false) and starts the
 * game once.
 */
public final class GameHarness {
    public static StandInServer server;

    private GameHarness() {
    }

    /** Starts the stand-in server on the given data folder (null: none) and a game Activity. */
    public static Activity startGame(File data) throws Exception {
        if (data != null) {
            server = new StandInServer(data).start();
        } else {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
        }
        UnityPlayer.messages.clear();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game as it starts: the server on its bundled data, then AdApi.init. */
    public static Activity initGame() throws Exception {
        return initGame(StandInServer.DEFAULT_DATA);
    }

    /** The game started on the given data folder (null: no server), then AdApi.init. */
    public static Activity initGame(File data) throws Exception {
        Activity act = startGame(data);
        AdApi.init(act);
        idle(300);
        return act;
    }

    /** The ad configuration the stand-in server answers for game 1001, for a test to change. */
    public static JSONObject serverConfig() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(
                new File(StandInServer.DEFAULT_DATA, "ad_config_1001.json").toPath()), UTF_8));
    }

    /** Copies the stand-in server's data into dir, answering the given ad configuration; returns dir. */
    public static File serverData(File dir, JSONObject config) throws Exception {
        Path from = StandInServer.DEFAULT_DATA.toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(p)) {
                    Path to = dir.toPath().resolve(from.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to);
                }
            }
        }
        Files.write(new File(dir, "ad_config_1001.json").toPath(), config.toString().getBytes(UTF_8));
        return dir;
    }

    /**
     * Runs the main looper, its clock moving on 20 ms a turn (the SDK posts its steps with small
     * delays), until the condition holds; fails after 20 s of real time.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; Unity got " + UnityPlayer.messages);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Runs the main looper, delayed posts included, for about the given time. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Waits for Unity to receive the given message, e.g. "AdVedioCallBack.handleResult(1_20)". */
    public static void waitForUnity(String message) throws InterruptedException {
        waitFor(message, () -> UnityPlayer.messages.contains(message));
    }

    /**
     * Waits out the SDK's guard against two shows in a row: each interstitial or video asked for
     * sets app.ads.ui.AdController.clickCooldown, and a thread clears it after 2 s of real time,
     * whatever the looper's clock says.
     */
    public static void afterClickGuard() throws InterruptedException {
        waitFor("the click guard to clear", () -> !clickGuard());
    }

    private static boolean clickGuard() {
        try {
            Field guard = app.ads.ui.AdController.class.getDeclaredField("clickCooldown");
            guard.setAccessible(true);
            return guard.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
