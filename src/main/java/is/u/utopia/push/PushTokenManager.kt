/*
 * Asks Firebase Cloud Messaging to fetch or delete this device's push token and passes the outcome
 * back to native code through the external callbacks. Both operations are asynchronous, and each
 * callback runs from the task's completion listener.
 */
package `is`.u.utopia.push

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging

internal object PushTokenManager {
    private val TAG = PushTokenManager::class.java.simpleName

    /**
     * Implemented natively; it receives whether the deletion succeeded.
     */
    external fun onDeleteResult(success: Boolean)

    external fun onFetchTokenResult(token: String)

    @JvmStatic
    fun deletePushToken() {
        Log.d(TAG, "Started FCM token deletion")
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { task ->
            Log.d(TAG, "FCM token deletion success: ${task.isSuccessful}; if success new token will be generated after restart")
            onDeleteResult(task.isSuccessful)
        }
    }

    @JvmStatic
    fun fetchToken() {
        Log.d(TAG, "Started FCM token fetching")
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.token.addOnCompleteListener { task ->
            Log.d(TAG, "FCM token fetching success: ${task.isSuccessful}")
            // On failure nothing is reported, so native code gets no callback for that fetch.
            if (task.isSuccessful) {
                val token = task.result
                Log.d(TAG, "FCM token received")
                onFetchTokenResult(token)
            }
        }
    }
}
