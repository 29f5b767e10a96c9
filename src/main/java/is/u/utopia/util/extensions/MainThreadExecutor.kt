/*
 * Runs submitted tasks on the context's main thread by posting them to a handler.
 */
package `is`.u.utopia.util.extensions

import android.content.Context
import android.os.Handler

import java.util.concurrent.Executor

internal class MainThreadExecutor constructor(context: Context) : Executor {
    private val handler = Handler(context.mainLooper)
    override fun execute(r: Runnable) {
        // The task is queued, not run inline, even when called on the main thread.
        handler.post(r)
    }
}
