package cn.com.lorravel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stub.server.LocalServer;

/**
 * Shared by the tests: starts the server replacement (stubs/server) and points the app's address
 * setting at it, and waits for answers that arrive on the app's network threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The server replacement for this test JVM, with the setting pointing at it. */
    public static LocalServer server() {
        return LocalServer.startForApp();
    }

    /**
     * Runs the main looper until the condition holds (answers from Volley and the upload threads
     * are posted to it), failing after ten seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
