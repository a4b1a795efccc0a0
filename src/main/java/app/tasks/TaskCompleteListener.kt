package app.tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * A Task callback that resumes a CancellableContinuation with the result or exception of the task,
 * or cancels it when the task was cancelled.
 */
class TaskCompleteListener<TResult>(
    private val continuation: CancellableContinuation<TResult>
) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        val exception = task.exception
        // The exception is checked first because reading the result of a failed task throws.
        if (exception != null) {
            continuation.resumeWithException(exception)
        } else if (task.isCanceled) {
            // Cancels the awaiting coroutine with a CancellationException.
            continuation.cancel()
        } else {
            continuation.resume(task.result as TResult)
        }
    }
}
