/*
 * Static notification helpers that borrow a Context from ContextProvider and forward to
 * NotificationController or the system NotificationManager. Each call does nothing, or returns
 * false, when no context is alive.
 */
package `is`.u.utopia.main

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import `is`.u.utopia.notification.NotificationController
import `is`.u.utopia.notification.NotificationMessage

object MainNotificationController {

    private const val TAG = "MainNotificationController"

    @JvmStatic
    fun isNotificationsEnabled(): Boolean {
        return ContextProvider.safeContext { context ->
            Log.d(TAG, "isNotificationsEnabled")
            // areNotificationsEnabled reports whether the user allows notifications from this app.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.areNotificationsEnabled()
        } ?: false
    }

    @JvmStatic
    fun closeAllNotifications() {
        ContextProvider.safeContextVoid { context ->
            Log.d(TAG, "closeAllNotifications")
            NotificationController.clearAll(context)
        }
    }

    /**
     * avatar is a base64 image and id the notification's id. When no context is alive, the call
     * does nothing.
     */
    @JvmStatic
    fun createLocalNotification(
            chatId: String?,
            title: String?,
            sender: String?,
            message: String?,
            avatar: String?,
            date: Long,
            type: Int,
            id: Int,
    ) {
        ContextProvider.safeContextVoid { context ->
            Log.d(TAG, "createLocalNotification")
            // Queries the enabled state again through ContextProvider, so the message is built
            // only when notifications are allowed. If they are blocked, the call silently does
            // nothing.
            if (isNotificationsEnabled()) {
                // Fields are passed by name, so their order here differs from the parameter list
                // without effect; id becomes notificationId.
                NotificationMessage(
                        chatId = chatId,
                        title = title,
                        message = message,
                        date = date,
                        sender = sender,
                        avatar = avatar,
                        type = type,
                        notificationId = id
                ).let { data ->
                    NotificationController.showLocalNotification(context, data)
                }
            }
        }
    }

    @JvmStatic
    fun clearNotifyForChat(chatId: String?) {
        ContextProvider.safeContextVoid { context ->
            Log.d(TAG, "clearNotifyForChat")
            // Removes by chat id, while clearNotifyForChatByType below removes by the type value
            // instead.
            NotificationController.removeLocalNotification(context, chatId)
        }
    }

    @JvmStatic
    fun clearNotifyForChatByType(type: Int) {
        ContextProvider.safeContextVoid { context ->
            Log.d(TAG, "clearNotifyForChatByType")
            NotificationController.removeLocalNotificationByType(context, type)
        }
    }

}
