/*
 * until polls a callable between main-looper frames and returns its first value that is neither
 * null nor Boolean.FALSE, failing the test once the bound is used up.
 */
package com.zaldatec.whatsappblue.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * AsyncTasks and loaders work on real threads and post back to the main looper: run the looper
 * frame by frame until the result is there.
 */
final class Waits {

    static <T> T until(Callable<T> result) throws Exception {
        // At most 1000 rounds, each advancing 16 ms of looper time and sleeping 10 ms of real
        // time, so about 10 s of real waiting before failing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // a frame
            T value = result.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        fail("timed out");
        // fail throws AssertionError, so this line only satisfies the compiler.
        return null;
    }
}
