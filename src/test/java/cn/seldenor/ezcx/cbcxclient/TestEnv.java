package cn.seldenor.ezcx.cbcxclient;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import vellanix.ezcx.net.apublic.utils.ActivityController;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the app under Robolectric: one backend stand-in on 127.0.0.1, and the app's
 * API setting pointed at it.
 */
public final class TestEnv {

    private static BackendServer backend;

    private TestEnv() {
    }

    /**
     * A fresh app process for each test: Robolectric keeps statics between tests, so the stack of open
     * screens is emptied (a new process starts with none).
     */
    public static BackendServer start() {
        while (ActivityController.getCurrActivity() != null) {
            ActivityController.removeActivity(ActivityController.getCurrActivity());
        }
        return backend();
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base_url", backend.baseUrl());
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }
}
