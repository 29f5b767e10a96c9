/*
 * Foreground service hosting the native push core. onCreate sets isStarted, binds itself into
 * ContextProvider and shows the persistent notification; onStartCommand turns the intent's command
 * into a start, pause or stop call on PushServiceCoreBridge, and onDestroy clears the flag and
 * releases the binding.
 */
package `is`.u.utopia.pushservice

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import `is`.u.utopia.main.ContextProvider
import `is`.u.utopia.notification.NotificationController

class PushService : Service() {

    companion object {
        private const val TAG = "UtopiaPushService"

        /**
         * Read by PushServiceManager; it lives only in process memory, so a new process starts
         * with false.
         */
        var isStarted = false
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        isStarted = true
        ContextProvider.bindService(this)
        showNotification()
    }

    private fun showNotification() {
        val notification = NotificationController.buildUtopiaPushServiceNotification(this)
        // On Android 10 and later the data sync type is passed explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NotificationController.ID_UTOPIA_PUSH_SERVICE, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NotificationController.ID_UTOPIA_PUSH_SERVICE, notification)
        }
        NotificationController.cancelPleaseRestartAppNotification(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent gives a null command and nothing runs, while a non-null intent without
        // extras throws in getInput.
        val serviceCommand = intent?.getInput<UtopiaPushServiceCommand>()
        Log.d(TAG, "onStartCommand: $serviceCommand")
        if (serviceCommand == UtopiaPushServiceCommand.StartConnection) {
            startCore()
        } else if (serviceCommand == UtopiaPushServiceCommand.PauseConnection) {
            pauseCore()
        } else if (serviceCommand == UtopiaPushServiceCommand.StopConnection) {
            stopCoreAndService()
        } else if (serviceCommand == UtopiaPushServiceCommand.RequestToShowNotification) {
            showNotification()
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    private fun stopCoreAndService() {
        PushServiceCoreBridge.stopCore()
        stopSelf()
    }

    override fun onDestroy() {
        isStarted = false
        ContextProvider.releaseService()
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

    private fun startCore() {
        PushServiceCoreBridge.startCore()
    }

    private fun pauseCore() {
        PushServiceCoreBridge.pauseCore()
    }

}
