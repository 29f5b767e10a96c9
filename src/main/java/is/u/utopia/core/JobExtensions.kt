/*
 * Extensions that read a coroutine Job's state flags, treating a job as live when it is active or
 * not yet started.
 */
package `is`.u.utopia.core

import kotlinx.coroutines.Job

fun Job?.cancelIfActive() {
    this?.run {
        if (isActive || (!isActive && !isCompleted && !isCancelled)) {
            cancel()
        }
    }
}

fun Job.isNotDisposed() = isActive || (!isActive && !isCompleted && !isCancelled)

fun Job.isNew() = !isActive && !isCompleted && !isCancelled
