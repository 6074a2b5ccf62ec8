package obvotec.asynctask

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.thread

/**
 * A class used to store an asynchronous task. <br></br>
 * Pay attention to the `Task#await()` method is set as a blocking method. <br></br>
 * To use easily, you could view documented methods for more information.
 * @see Task.await
 *
 * @see Task.result
 */
class Task<T> {

    private var data: T? = null
    private var e: Exception? = null
    @Volatile private var result: ((data: T) -> Unit)? = null
    @Volatile private var isDone = false
    private val LOCK: Lock = ReentrantLock()
    private val isSendResult = AtomicBoolean(false)

    /**
     * Set the result callback.
     * If the task has already finished, the callback is invoked on a new thread.
     */
    fun result(result: (T) -> Unit) {
        this.result = result
        // The task counts as finished once body has returned or thrown, even with null; only the
        // first to set isSendResult dispatches the callback.
        if (isDone && isSendResult.compareAndSet(false, true)) {
            @Suppress("UNCHECKED_CAST")
            thread { result(data as T) }
        }
    }

    /**
     * Asynchronous task, result could be sent by Task#await()
     * or Task#result() but never could be called together.
     */
    fun async(body: () -> T): Task<T> {
        thread {
            LOCK.lock()
            try {
                data = body()
            } catch (e: Exception) {
                this.e = e
            } finally {
                isDone = true
                LOCK.unlock()
            }
            // Runs the callback on the task thread after the lock is released; if body threw, data
            // is passed as it stands.
            if (result != null && isSendResult.compareAndSet(false, true)) {
                @Suppress("UNCHECKED_CAST")
                result!!.invoke(data as T)
            }
        }
        return this
    }

    /**
     * Blocking method, used to get result synchronously
     *
     * @return Result
     */
    fun await(): T? {
        var result: T? = null
        val resultLatch = CountDownLatch(1)
        this.result { t ->
            result = t
            resultLatch.countDown()
        }
        // Blocks until the callback registered above has run.
        resultLatch.await()
        // Wait until the task thread has released the lock
        LOCK.lock()
        LOCK.unlock()
        // A failure in body is rethrown wrapped in a new Exception, with the original as its
        // cause.
        if (this.e != null) throw Exception(e)
        return result
    }
}
