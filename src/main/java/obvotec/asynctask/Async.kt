package obvotec.asynctask

/**
 * Asynchronous user function, use to generate a new [Task]
 * @see Task
 */
fun <T> async(body: () -> T): Task<T> {
    return Task<T>().async(body)
}

/**
 * Await user function, use to await task result or exception
 * @see Task.await
 */
fun <T> await(body: () -> Task<T>): T? {
    // Blocks the calling thread until the task from body has finished.
    return body().await()
}
