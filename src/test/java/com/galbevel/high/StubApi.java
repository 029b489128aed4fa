/*
 * A JUnit rule that gives each test its own API server and lets tests wait on the main looper for
 * asynchronous results. before() must start the server first, because its base URL is read only
 * afterwards. It must also set the property before init() so the rebuilt service targets that
 * server, and after() undoes both steps.
 */
package com.galbevel.high;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galbevel.high.net.ApiClient;
import com.galbevel.high.stub.StubApiServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Starts the stub API server on this machine, points the app's base URL at it and rebuilds ApiClient's
 * service; await() runs the main looper until the app has what a check needs.
 */
public class StubApi extends ExternalResource {

    public StubApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubApiServer(new File("stubs/data"), 0);
        server.start();
        System.setProperty("api.base.url", server.getBaseUrl());
        ApiClient.Companion.getInstance().init();
    }

    @Override
    protected void after() {
        System.clearProperty("api.base.url");
        server.stop();
    }

    /** Idles the main looper (where Retrofit delivers its callbacks) until the condition holds, 10 s at most. */
    public static boolean await(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time because the reply comes from a real server on another
        // thread; a timeout returns false rather than throwing, so callers assert on the result.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with false instead of waiting out the
                // deadline.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Idles the main looper for half a second of real time, long enough for an answer that must not come. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // Sleeping before each idle lets a reply that lands during the last 25 ms still be
            // run.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
