package com.torrivex.principalplus.testing;

import android.os.Looper;

import com.torrivex.principalplus.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/** Base of the tests that run the app against the stand-in backend, started per test on a free port. */
public abstract class ServerTest extends AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("principalplus.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("principalplus.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
