package cn.zalnetec.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;

/** Lets the main looper run until a condition holds (network replies come back on it). */
public final class TestUtil {
    private TestUtil() {
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The test fails if the condition is still false after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the request threads time to work. The idle then runs whatever they
            // posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Keeps what network calls hand back, results and errors, in order. */
    public static class Answers implements NetWorkCallBack {
        /**
         * Filled through callbacks run by the idle in waitFor, so the answers arrive on the test
         * thread.
         */
        private final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(Object result) {
            got.add(result);
        }

        @Override
        public void onError(ErrorConnectModel errorModel) {
            got.add(errorModel);
        }

        /** Waits for the next answer and takes it. */
        @SuppressWarnings("unchecked")
        public <T> T next() throws Exception {
            waitFor(() -> !got.isEmpty());
            // Oldest answer first. The type is not checked here, so a wrong T throws
            // ClassCastException where the caller assigns it.
            return (T) got.remove(0);
        }
    }
}
