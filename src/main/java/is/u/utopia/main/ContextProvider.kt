/*
 * Keeps weak references to a main and a service Context, so static helpers can reach one without
 * keeping it alive. Each bind or release call replaces the stored reference.
 */
package `is`.u.utopia.main

import android.content.Context
import java.lang.ref.WeakReference

object ContextProvider {
    var main: WeakReference<Context> = WeakReference(null)
    var service: WeakReference<Context> = WeakReference(null)

    @JvmStatic
    fun bindMain(main: Context) {
        this.main = WeakReference(main)
    }

    @JvmStatic
    fun releaseMain() {
        this.main = WeakReference(null)
    }

    @JvmStatic
    fun bindService(context: Context) { this.service = WeakReference(context) }

    @JvmStatic
    fun releaseService() {
        this.service = WeakReference(null)
    }

    inline fun <T> safeContext(action: (Context) -> T): T? {
        // The main context wins when both are alive. When neither is alive, action is not run and
        // the result is null.
        return (main.get() ?: service.get())?.let(action)
    }

    inline fun safeContextVoid(action: (Context) -> Unit) {
        (main.get() ?: service.get())?.let(action)
    }
}
