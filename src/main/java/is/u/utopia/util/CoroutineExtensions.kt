/*
 * Gives a coroutine launch its own error handler while keeping cancellation working.
 */
package `is`.u.utopia.util

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] and hands any failure, other than cancellation, to [onError] instead of the
 * scope.
 */
fun CoroutineScope.launchSafe(
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit,
): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        // Rethrown so a cancelled job still ends as cancelled instead of being reported as an
        // error.
        throw e
    } catch (e: Throwable) {
        onError(e)
    }
}
