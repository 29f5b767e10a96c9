/*
 * After boot, reads the stored push-service-enabled flag and, when it is true, schedules
 * ActionBootCompletedWorker through WorkManager. A flag that was never written reads as false, so
 * then nothing is scheduled.
 */
package `is`.u.utopia.pushservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

internal class ActionBootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast action is ignored.
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            processActionBootCompleted(context)
        }
    }

    private fun processActionBootCompleted(context: Context) {
        val repository = KeyValueRepository(context)
        val pushServiceEnabled = repository.get(Key.SETTING_PUSH_SERVICE_ENABLED)
        Log.d(TAG, "onReceive action: ACTION_BOOT_COMPLETED; pushServiceEnabled: $pushServiceEnabled")
        if (pushServiceEnabled == true) {
            // If a retry is requested, the backoff grows exponentially from one minute.
            val startWorkerRequest = OneTimeWorkRequest.Builder(ActionBootCompletedWorker::class.java)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
                .build()
            // REPLACE under a fixed unique name keeps at most one pending boot worker, so a
            // repeated broadcast cancels the earlier request.
            WorkManager.getInstance(context).enqueueUniqueWork(ActionBootCompletedWorker.NAME, ExistingWorkPolicy.REPLACE, startWorkerRequest)
        }
    }

    companion object {
        private const val TAG = "ActionBootCompletedReceiver"
    }

}
