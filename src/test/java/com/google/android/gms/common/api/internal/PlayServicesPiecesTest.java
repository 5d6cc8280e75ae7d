/*
 * Robolectric tests of AnalyticsBridge over an in-memory MeasurementClient, of HandlerExecutor on
 * a worker looper, of TransformedResult with PendingResultTask, and of a measurement flag. The
 * TransformedResult tests cross threads: onResult starts a worker thread, the test polls with
 * waitFor until that thread's effects show, and only then idles the main looper so the handler
 * message carrying the outcome is delivered.
 */
package com.google.android.gms.common.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.util.concurrent.HandlerExecutor;
import com.google.android.gms.internal.measurement.FlagDefaults;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.android.gms.measurement.api.AnalyticsBridge;
import com.google.android.gms.measurement.internal.Flags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesPiecesTest {

    /**
     * The flag is volatile because release() runs on the transform's worker thread while the test
     * thread reads it.
     */
    private static class Input implements Result, Releasable {
        volatile boolean released;

        @Override
        public void release() {
            released = true;
        }
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 seconds, and returns without failing on timeout,
     * leaving the caller's assertions to report it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void analyticsBridgeForwardsEventsToListener() {
        AnalyticsBridge bridge = new AnalyticsBridge(new MeasurementClient());
        List<String> heard = new ArrayList<>();
        bridge.setEventListener((origin, name, params, time) -> heard.add(origin + "/" + name + "/" + params.getString("item")));
        Bundle params = new Bundle();
        params.putString("item", "call");
        bridge.logEventWithOrigin("app", "call_started", params);
        // logEvent takes the name before the origin, so this still yields "app/call_ended/call".
        bridge.logEvent("call_ended", "app", params);
        bridge.setDataCollectionEnabled(false);
        // With data collection off the client drops the event, so the expected list holds only the
        // first two.
        bridge.logEventWithOrigin("app", "ignored", params);
        assertEquals(List.of("app/call_started/call", "app/call_ended/call"), heard);
    }

    @Test
    public void conditionalPropertiesFilterByOriginAndPrefix() {
        AnalyticsBridge bridge = new AnalyticsBridge(new MeasurementClient());
        for (String[] property : new String[][] {{"app", "style_wa"}, {"app", "delay"}, {"fcm", "style_fb"}}) {
            Bundle bundle = new Bundle();
            bundle.putString("origin", property[0]);
            bundle.putString("name", property[1]);
            bridge.setConditionalUserProperty(bundle);
        }
        // Origin "app" with prefix "style" keeps only style_wa: delay fails the prefix and
        // style_fb fails the origin.
        List<Bundle> found = bridge.getConditionalUserProperties("app", "style");
        assertEquals(1, found.size());
        assertEquals("style_wa", found.get(0).getString("name"));
    }

    @Test
    public void handlerExecutorRunsTasksInOrderOnLooperThread() throws Exception {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        HandlerExecutor executor = new HandlerExecutor(thread.getLooper());
        List<Integer> order = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 1; i <= 3; i++) {
            int task = i;
            executor.execute(() -> {
                // A failed assertSame here throws on the worker thread and skips countDown, so it
                // shows up as the latch timing out.
                assertSame(thread, Thread.currentThread());
                order.add(task);
                done.countDown();
            });
        }
        // idle() runs the queued tasks on the worker thread; the latch then confirms that all
        // three ran within 5 seconds.
        shadowOf(thread.getLooper()).idle();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(1, 2, 3), order);
        thread.quit();
    }

    @Test
    public void transformedResultKeepsTransformOutcomeAndLeavesClient() throws Exception {
        GoogleApiClient client = new GoogleApiClient();
        PendingResult<Result> next = new PendingResult<Result>() {
        };
        boolean[] flagDuringTransform = new boolean[1];
        TransformedResult owner = new TransformedResult(result -> {
            // Records the thread-local flag while the transform runs on the worker thread.
            flagDuringTransform[0] = BasePendingResult.inTransformCallback.get();
            return next;
        }, client, Looper.getMainLooper());
        Input input = new Input();
        owner.onResult(input);
        // The worker is expected to remove owner from the client when it is done; only then is the
        // main looper idled, to deliver message 0 with the new PendingResult.
        waitFor(() -> !client.hasTransformedResult(owner));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(next, owner.getPendingResult());
        assertTrue(flagDuringTransform[0]);
        assertTrue(input.released);
        assertFalse(client.hasTransformedResult(owner));

        // Runs the task directly on the test thread to check that the flag is back to false
        // afterwards.
        new PendingResultTask(owner, new Input()).run();
        assertFalse(BasePendingResult.inTransformCallback.get());
    }

    @Test
    public void failedTransformIsRethrownOnHandlerThread() throws Exception {
        GoogleApiClient client = new GoogleApiClient();
        TransformedResult owner = new TransformedResult(result -> {
            throw new IllegalStateException("transform failed");
        }, client, Looper.getMainLooper());
        Input input = new Input();
        owner.onResult(input);
        // The input must be released even though the transform throws.
        waitFor(() -> input.released);
        assertTrue(input.released);
        // Idling the main looper delivers message 1, whose handler rethrows the transform's
        // exception on that looper.
        assertThrows(IllegalStateException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void longFlagReadsDefaultThroughSupplier() {
        // The flag reads through FlagSupplier.INSTANCE, and the test expects that to give
        // FlagDefaults.longValue(), 10000.
        assertEquals(FlagDefaults.longValue(), Flags.longValueFlag.get());
    }
}
