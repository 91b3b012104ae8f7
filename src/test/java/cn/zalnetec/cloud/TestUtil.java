package cn.zalnetec.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.util.ReflectionHelpers;

import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;

/** Lets the main looper run until a condition holds (network replies come back on it). */
public final class TestUtil {
    private TestUtil() {
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The stand-in server answers path as before once the latch opens, and keeps each call. */
    public static CountDownLatch hold(String path, List<StubServer.Call> calls) {
        StubServer.Endpoint real = ReflectionHelpers.callStaticMethod(StubServer.class, "find",
                ReflectionHelpers.ClassParameter.from(String.class, path));
        CountDownLatch latch = new CountDownLatch(1);
        StubServer.on(path, call -> {
            calls.add(call);
            latch.await(10, TimeUnit.SECONDS);
            return real.answer(call);
        });
        return latch;
    }

    /** Keeps what network calls hand back, results and errors, in order. */
    public static class Answers implements NetWorkCallBack {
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
            return (T) got.remove(0);
        }
    }
}
