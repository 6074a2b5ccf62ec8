/*
 * Exercises AsyncKt's async and await from Java. The result callback must receive the value
 * computed in the background, and await must return that same value. A failure thrown inside the
 * task must reach await's caller as the cause of the thrown exception. A second test sets the
 * callback only after the worker thread has ended with null, and the callback must still run.
 */
package obvotec.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;

public class TaskTest {

    @Test
    public void resultAndAwaitGetTheValueAndAwaitRethrowsAFailure() throws Exception {
        BlockingQueue<Integer> results = new ArrayBlockingQueue<>(1);
        AsyncKt.async(() -> 6 * 7).result(value -> {
            results.add(value);
            // Kotlin lambdas that return Unit need Unit.INSTANCE when written in Java.
            return Unit.INSTANCE;
        });
        assertEquals(Integer.valueOf(42), results.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(42), AsyncKt.await(() -> AsyncKt.async(() -> 6 * 7)));

        IllegalStateException failure = new IllegalStateException("failed");
        try {
            AsyncKt.await(() -> AsyncKt.async(() -> {
                throw failure;
            }));
            fail();
        } catch (Exception e) {
            assertSame(failure, e.getCause());
        }
    }

    @Test
    public void aCallbackSetAfterTheTaskHasReturnedNullStillRuns() throws Exception {
        BlockingQueue<Thread> worker = new ArrayBlockingQueue<>(1);
        Task<Object> task = AsyncKt.async(() -> {
            worker.add(Thread.currentThread());
            return null;
        });
        // Joining the worker thread makes sure the task has returned before the callback is set.
        worker.poll(5, TimeUnit.SECONDS).join();
        CountDownLatch called = new CountDownLatch(1);
        task.result(value -> {
            called.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(called.await(5, TimeUnit.SECONDS));
    }
}
