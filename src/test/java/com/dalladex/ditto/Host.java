package com.dalladex.ditto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * What the tests need of the host: the stub server over stubs/server, a main looper that runs
 * while background work (AsyncTask, Picasso) goes on, and a finger on the screen.
 */
public final class Host {
    private static long time;

    private Host() {
    }

    /** Sends the view a touch of as many fingers as there are x, y pairs, 20 ms after the last. */
    public static void touch(View view, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time += 20, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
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

    /** The java.util.Timer threads that run now and are not in `before`. */
    public static Set<Thread> timersSince(Set<Thread> before) {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) timers.add(thread);
        }
        return timers;
    }

    /** The resumed screen started one timer since `before`: it must end on a pause and come back on a resume. */
    public static void assertATimerRunsOnlyWhileResumed(ActivityController<?> screen, Set<Thread> before) throws Exception {
        assertEquals(1, timersSince(before).size());
        screen.pause();
        assertTrue(runUntil(() -> timersSince(before).isEmpty(), 3000));
        screen.resume();
        assertEquals(1, timersSince(before).size());
        screen.pause();
    }
}
