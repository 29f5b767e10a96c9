/*
 * Runs after boot, when scheduled by ActionBootCompletedReceiver, and posts a notification asking
 * the user to start the app if PushService is not running.
 */
package `is`.u.utopia.pushservice

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import `is`.u.utopia.notification.NotificationController

class ActionBootCompletedWorker(
    private val context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    companion object {
        const val NAME = "AutostartWorker"
        private const val TAG = NAME
    }

    override fun doWork(): Result {
        Log.d(TAG, "doWork")
        val pushServiceStarted = PushServiceManager.isPushServiceStarted()
        if (!pushServiceStarted) {
            NotificationController.showPleaseStartApp(context)
        }
        // Reports success in both cases, so WorkManager does not retry.
        return Result.success()
    }
}
