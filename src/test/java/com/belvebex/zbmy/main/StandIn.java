package com.belvebex.zbmy.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvebex.zbmy.main.config.ApiConfig;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StationServer;

/**
 * Test helper: the stand-in server started in-process on free ports, with the app's server
 * address setting pointed at it; and waiting for answers that arrive on other threads.
 */
public final class StandIn {
    private static StationServer server;

    private StandIn() {
    }

    /** starts the stand-in once per test JVM and points the app at it */
    public static synchronized StationServer start() throws Exception {
        if (server == null) {
            server = new StationServer(new File("stubs/server"));
            server.start(0, 0);
        }
        ApiConfig.applyMainUrl(server.baseUrl());
        return server;
    }

    /**
     * runs the main looper, its clock moving on so that delayed work runs too, until the
     * condition holds (10 s at most)
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
