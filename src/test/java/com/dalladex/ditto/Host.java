package com.dalladex.ditto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests need of the host: the stub server over stubs/server, and a main looper that runs
 * while background work (AsyncTask, Picasso) goes on.
 */
public final class Host {
    private Host() {
    }

    /** Starts the static server at the setting ditto.server once a run, unless it answers already. */
    public static synchronized void startStubServer() throws Exception {
        int port = Integer.parseInt(System.getProperty("ditto.server").split(":")[1]);
        if (answers(port)) {
            return;
        }
        final Process server = new ProcessBuilder("python3", "-m", "http.server", "--bind", "127.0.0.1",
                String.valueOf(port), "--directory", "stubs/server")
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !answers(port); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper in steps until the condition holds; false after the timeout. */
    public static boolean runUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return condition.call();
    }
}
