package com.tencent.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StandInServer;

/**
 * What the tests share: a game Activity, the stand-in server, and waiting on the main looper while
 * the SDK's worker threads answer. The SDK keeps its state in statics, so each test class runs in
 * a JVM of its own (surefire reuseForks=false) and starts the game once.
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
        Activity act = startGame(StandInServer.DEFAULT_DATA);
        AdApi.init(act);
        idle(300);
        return act;
    }

    /** Runs the main looper until the condition holds, or fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, delayed posts included, for about the given time. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Waits for Unity to receive the given message, e.g. "AdVedioCallBack.handleResult(1_20)". */
    public static void waitForUnity(String message) throws InterruptedException {
        waitFor(message + " in " + UnityPlayer.messages, () -> UnityPlayer.messages.contains(message));
    }
}
