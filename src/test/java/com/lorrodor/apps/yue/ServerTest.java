package com.lorrodor.apps.yue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Server;

/** The job tests' set-up: each test runs against a fresh replacement server that the app is pointed at. */
abstract class ServerTest {
    protected Server server;

    @Before
    public void startServer() {
        server = Server.start(0);
        System.setProperty("yue.server", server.base());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper (50 ms of its clock per 20 ms of real time, so replies keep up) until done, at most 10 s. */
    static boolean waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}
