package app.tasks

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Allows awaiting completion of the receiver [Task] from a coroutine.
 *
 * @return the value of the task, or throws if the task fails or was cancelled
 */
public suspend fun <T> Task<T>.await(): T {
    // fast path
    if (isComplete) {
        // An already complete task is read without suspending, using the same order as the
        // listener: exception, then cancellation, then result.
        val e = exception
        return if (e == null) {
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result as T
            }
        } else {
            throw e
        }
    }

    // Otherwise suspends until the listener resumes or cancels the continuation.
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(
            { it.run() },
            TaskCompleteListener(cont)
        )
    }
}
