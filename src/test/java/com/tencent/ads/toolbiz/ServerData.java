package com.tencent.ads.toolbiz;

import android.app.Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.json.JSONObject;

import stubserver.StandInServer;

/** Test helper: the stand-in server's ad configuration, copies of its data, and the config cache. */
final class ServerData {
    private ServerData() {
    }

    /** The ad configuration the stand-in server answers for game 1001, to be changed by a test. */
    static JSONObject config() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(
                new File(StandInServer.DEFAULT_DATA, "ad_config_1001.json").toPath()), StandardCharsets.UTF_8));
    }

    /** A copy of the server's data in the given folder, answering the given ad configuration. */
    static File copyWith(File dir, JSONObject config) throws Exception {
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
        Files.write(new File(dir, "ad_config_1001.json").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** The configuration cached by the last start ("" when none). */
    static String cached(Activity act) {
        return act.getSharedPreferences("net_data_file", 0).getString("net_data_key", "");
    }
}
