/*
 * Receives Firebase push messages and shows a notification only when the in-app push service is
 * not started and the app is in the background. Payloads are parsed into NotificationData, and
 * malformed or ignore-flagged ones are dropped. Any throwable during parsing or display is logged,
 * not propagated.
 */
package `is`.u.utopia

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import `is`.u.utopia.notification.NotificationController
import `is`.u.utopia.pushservice.PushServiceManager

class UtopiaGSMService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "UtopiaGSMService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Checked first, so a started push service suppresses the notification even while in the
        // background.
        if (PushServiceManager.isPushServiceStarted()) {
            Log.d(TAG, "onMessageReceive but push service is working")
            return
        }

        if (UtopiaApp.isAppInForeground) {
            Log.d(TAG, "onMessageReceive but app is in foreground")
            return
        }

        try {
            val data = NotificationData.parse(remoteMessage.data)

            if (data == null) {
                Log.e(TAG, "onMessageReceive but wrong content")
                return
            }

            if (data.ignore) {
                Log.e(TAG, "onMessageReceive but ignored")
                return
            }

            NotificationController.showOnlineMessage(this, data)
            Log.d(TAG, "onMessageReceived notification was shown")
        } catch (t: Throwable) {
            Log.e(TAG, "onMessageReceived", t)
        }
    }

    /**
     * The refreshed token is only logged; it is not stored or sent here.
     */
    override fun onNewToken(token: String) {
        Log.i(TAG, "Refreshed token")
    }
}
