/*
 * Keeps one GameBackend, started lazily, for the whole test run. fresh() empties its state between
 * tests, and await() polls a condition while advancing Robolectric's main looper.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gamebackend.GameBackend;

import org.json.JSONObject;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** One backend stand-in for the whole test run: the server setting the SDK reads is fixed once it is read. */
public final class Backend {
    /**
     * Created on the first get and never replaced or stopped by this class.
     */
    private static GameBackend backend;

    private Backend() {
    }

    /**
     * Synchronized so that two first callers cannot create and start two servers; a start failure
     * becomes an AssertionError that fails the calling test.
     */
    public static synchronized GameBackend get() {
        if (backend == null) {
            backend = new GameBackend();
            try {
                backend.start();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return backend;
    }

    /** The backend with no user state left by an earlier test: no products, subscriptions, purchases or config. */
    public static GameBackend fresh() {
        GameBackend backend = get();
        // Loading an empty object is what clears the previous test's data.
        backend.load(new JSONObject());
        return backend;
    }

    /** Runs the main looper until the condition holds; the sockets answer on their own threads. */
    public static void await(BooleanSupplier condition) {
        // A 10-second deadline. Each round idles the looper for 20 ms of virtual time and sleeps
        // 20 ms of real time, so posted main-thread work and socket threads both progress. The
        // condition is checked first, so one already true returns at once without idling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
