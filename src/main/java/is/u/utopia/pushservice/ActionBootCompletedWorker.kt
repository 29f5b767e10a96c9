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
        private const val TAG = NAME
        const val NAME = "AutostartWorker"
    }

    /**
     * Prompts the user to open the app when the service is not running. Always reports success.
     */
    override fun doWork(): Result {
        Log.d(TAG, "doWork")
        val pushServiceStarted = PushServiceManager.isPushServiceStarted()
        if (!pushServiceStarted) {
            NotificationController.showPleaseStartApp(context)
        }
        return Result.success()
    }
}
