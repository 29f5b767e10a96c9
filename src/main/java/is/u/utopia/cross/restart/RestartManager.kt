/*
 * Restarts the app process through ProcessPhoenix, optionally relaunching with the given Intents;
 * both calls use the Context stored in context.
 */
package `is`.u.utopia.cross.restart

import android.content.Context
import android.content.Intent
import android.util.Log

import com.jakewharton.processphoenix.ProcessPhoenix

import java.lang.ref.WeakReference

object RestartManager {

    /**
     * Weak, so it never keeps a Context alive; if it is unset or already collected, restartApp
     * only logs.
     */
    var context = WeakReference<Context?>(null)

    @JvmStatic
    fun restartApp() {
        Log.d(TAG, "Restarting app")
        context.get()?.let(ProcessPhoenix::triggerRebirth)
    }

    @JvmStatic
    fun restartApp(vararg intent: Intent) {
        Log.d(TAG, "Restarting app")
        context.get()?.let {
            ProcessPhoenix.triggerRebirth(it, *intent)
        }
    }

    private val TAG = RestartManager::class.simpleName
}
