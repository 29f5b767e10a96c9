/*
 * Maps each public call to one UtopiaPushServiceCommand and passes them all through send, so every
 * command reaches PushService the same way.
 */
package `is`.u.utopia.pushservice

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Hands each command to PushService in its start intent. The service may be started from the
 * background, so it is started as a foreground service; PushService goes to the foreground in
 * onCreate.
 */
object UtopiaPushServiceMediator {

    fun startConnection(context: Context) = send(context, UtopiaPushServiceCommand.StartConnection)

    fun pauseConnection(context: Context) = send(context, UtopiaPushServiceCommand.PauseConnection)

    fun stopConnection(context: Context) = send(context, UtopiaPushServiceCommand.StopConnection)

    fun requestToShowPushServiceNotification(context: Context) =
        send(context, UtopiaPushServiceCommand.RequestToShowNotification)

    private fun send(context: Context, command: UtopiaPushServiceCommand) {
        val intent = Intent(context, PushService::class.java)
        intent.putInput(command)
        // On Android 8 and later this obliges the started service to call startForeground soon
        // after, or the system stops it, so PushService must keep doing so.
        ContextCompat.startForegroundService(context, intent)
    }
}
