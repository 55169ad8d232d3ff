package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The game's side in the tests: keeps each callback and waits for those that come later. */
public class Callbacks implements KYPlatform.Listener {

    public static class Call {
        public final int code;
        public final String data;
        public final String extra;

        Call(int code, String data, String extra) {
            this.code = code;
            this.data = data;
            this.extra = extra;
        }
    }

    private final BlockingQueue<Call> calls = new LinkedBlockingQueue<>();

    @Override
    public void callback(int code, String data, String extra) {
        calls.add(new Call(code, data, extra));
    }

    /** The next callback, which must have that code: runs the main looper, waits for background work. */
    public Call next(int code) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Call call = calls.poll(20, TimeUnit.MILLISECONDS);
            if (call != null) {
                assertEquals(code, call.code);
                return call;
            }
        }
        throw new AssertionError("no callback " + code);
    }

    /** The data of the next callback, which must have that code. */
    public String data(int code) throws InterruptedException {
        return next(code).data;
    }

    public void assertNone() {
        shadowOf(Looper.getMainLooper()).idle();
        Call call = calls.poll();
        assertNull(call == null ? null : call.code + " " + call.data, call);
    }
}
