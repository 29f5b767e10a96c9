/*
 * Posts, replaces and cancels the app's notifications: per-chat conversation notifications, a
 * group summary, online-message alerts and the network service notices. Per-chat notifications are
 * tracked in an in-memory map keyed by chat id, holding the last message shown for each chat.
 * showLocalNotification prunes entries whose notifications are no longer active, replaces the
 * chat's previous entry, then calls displayLocalNotification. The remove and clear methods keep
 * that map and the system's active notifications in step, and cancel the summary once no chat is
 * left.
 */
package `is`.u.utopia.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.LocusIdCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import `is`.u.utopia.Main
import `is`.u.utopia.NotificationData
import `is`.u.utopia.NotificationDataChannel
import `is`.u.utopia.R
import `is`.u.utopia.notification.NotificationChannelController.UTOPIA_NOTIFICATIONS_GROUP
import `is`.u.utopia.pushservice.presentation.view.PushServiceDescriptionActivity

object NotificationController {

    private const val TAG = "NotificationsController"

    private const val ID_ONLINE_PRIVATE_CHAT = 1
    private const val ID_ONLINE_GROUP_CHAT = 2
    private const val ID_ONLINE_ALTERNATIVE = 3

    private const val ID_LOCAL = 0

    private const val ID_PLEASE_LAUNCH_APP = 101
    const val ID_UTOPIA_PUSH_SERVICE = 102

    /**
     * Holds the last shown message for each chat id, and a null chat id is a valid key. The map
     * lives only in memory, so after the process restarts it is empty even if notifications are
     * still on screen.
     */
    private val messagesHash = HashMap<String?, NotificationMessage>()

    /**
     * Forgets the tracked chats without cancelling anything on screen; clearAll does both.
     */
    fun clear() {
        messagesHash.clear()
    }

    private fun cancelNotification(context: Context, id: Int) = context.getNotificationManager().cancel(id)

    /**
     * Builds and posts one conversation notification for a chat, registers its conversation
     * shortcut, and may post the group summary. The caller has already stored msg in messagesHash,
     * so the summary count includes this chat.
     */
    private fun displayLocalNotification(context: Context, msg: NotificationMessage, mute: Boolean) {
        val notificationManager = context.getNotificationManager()
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val intent = Intent(context, Main::class.java)
        intent.action = "is.u.utopia.openchat"
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("chatId", msg.chatId)
        intent.putExtra("chatType", msg.type)
        // msg.notificationId is used as the request code so that each chat gets its own
        // PendingIntent; intents that differ only in their extras would otherwise resolve to the
        // same PendingIntent and open the wrong chat.
        val pendingIntent = PendingIntent.getActivity(context, msg.notificationId, intent, PendingIntent.FLAG_MUTABLE)

        // The avatar is a base64 string that is decoded to a bitmap; the same icon is used for
        // both the person and the shortcut.
        val icon = IconCompat.createWithBitmap(NotificationBitmapUtil.decodeFromBase64(msg.avatar))

        val person = Person.Builder().setName(msg.title).setIcon(icon).build()
        // The user's own display name is left empty, and each notification carries a single
        // message, so one notification never shows a chat's history.
        val messagingStyle = NotificationCompat.MessagingStyle("").also { style ->
            style.conversationTitle = msg.title
            // For a group chat, the sender's name is put in front of the text: sender "S" and
            // message "hi" give "S: hi", and an empty message shows only "S". On this branch,
            // message must not be null, or the !! throws.
            if (msg.isPrivateChat) {
                style.addMessage(msg.message, msg.date, person)
            } else {
                style.addMessage(
                    if (msg.message!!.isNotEmpty()) "${msg.sender}: ${msg.message}" else msg.sender,
                    msg.date,
                    person
                )
            }
        }
        // The choice of channel follows NotificationMessage.type: 0 goes to the private channel,
        // and every other value, including 1 for groups, goes to the group channel.
        val channelId = if (msg.isPrivateChat) {
            NotificationChannelController.privateChatChannel.id
        } else {
            NotificationChannelController.groupChannel.id
        }

        // setNumber(1) and setGroupSummary(false) make this a single child of the shared group,
        // and the summary below supplies the total count.
        val builder = NotificationCompat.Builder(context, channelId)
            .setIcon(context)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setStyle(messagingStyle)
            .setGroup(UTOPIA_NOTIFICATIONS_GROUP)
            .setGroupSummary(false)
            .setWhen(msg.date)
            .setShowWhen(true)
            .setNumber(1)
            .setSound(sound)
            .setSilent(mute)
            .setContentIntent(pendingIntent)

        // Long-lived conversation shortcut for the chat
        val shortcutIntent = Intent(context, Main::class.java)
        // The shortcut intent gets the same action and chat extras as the tap intent, plus an
        // "intentType" marker, so Main can tell when a chat was opened from the shortcut.
        shortcutIntent.action = "is.u.utopia.openchat"
        shortcutIntent.putExtra("chatId", msg.chatId)
        shortcutIntent.putExtra("chatType", msg.type)
        shortcutIntent.putExtra("intentType", "shortcut")
        // The shortcut id and locus id are built from the chat id, so pushing again for the same
        // chat updates one shortcut instead of adding another. setShortLabel requires a non-null
        // title, and the !! throws otherwise.
        val shortcut = ShortcutInfoCompat.Builder(context, "nchatId_${msg.chatId}").apply {
            setShortLabel(msg.title!!)
            setLongLabel(msg.title)
            setIntent(shortcutIntent)
            setLongLived(true)
            setPerson(person)
            setIcon(icon)
            setLocusId(LocusIdCompat("nchatId_${msg.chatId}"))
        }.build()
        // The shortcut must be published before it is attached to the notification, because the
        // system looks it up by id to show the notification as a conversation.
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
        builder.setShortcutInfo(shortcut)
        notificationManager.notify(msg.notificationId, builder.build())

        // group summary
        if (messagesHash.keys.count() > 1 && !isNotificationExists(context, ID_LOCAL)) {
            // The summary is posted silently and only when more than one chat is tracked and no
            // summary is shown yet; if a summary is already showing, it is not posted again, so
            // its number stays at the chat count from the moment it first appeared.
            val summaryBuilder = NotificationCompat.Builder(context, NotificationChannelController.alternativeChannel.id)
                .setIcon(context)
                .setContentTitle("Utopia")
                .setAutoCancel(true)
                .setNumber(messagesHash.keys.count())
                .setGroup(UTOPIA_NOTIFICATIONS_GROUP)
                .setGroupSummary(true)
                .setSilent(true)
            notificationManager.notify(ID_LOCAL, summaryBuilder.build())
        }
    }

    /**
     * Checks the active notifications of this app for the given id, and returns true when at least
     * one matches.
     */
    internal fun isNotificationExists(context: Context, id: Int): Boolean {
        context.getNotificationManager().activeNotifications.takeIf {
            it.any { statusBarNotification -> statusBarNotification.id == id }
        }?.also {
            return true
        }
        return false
    }

    /**
     * Treats an id as local when any tracked chat uses it, or as ID_LOCAL when at least one chat
     * is tracked; with an empty map, nothing counts as local.
     */
    private fun isLocalNotification(id: Int) = messagesHash.any { id == it.value.notificationId || id == ID_LOCAL }

    @JvmStatic
    fun clearAllRemote(context: Context) {
        val notificationManager = context.getNotificationManager()
        // Cancels each active notification that is not a tracked chat notification or the summary,
        // which includes the online, please-launch and service notifications.
        notificationManager.activeNotifications.forEach {
            if (!isLocalNotification(it.id)) {
                notificationManager.cancel(it.id)
            }
        }
    }

    /**
     * Empties the tracking map first, then cancels every notification of the app, so that no chat
     * entry is left pointing at a cancelled notification.
     */
    fun clearAll(context: Context) {
        clear()
        context.getNotificationManager().cancelAll()
    }

    fun showLocalNotification(
        context: Context,
        message: NotificationMessage
    ) {
        Log.e(TAG, "send local notification")
        // Entries whose notifications the user already dismissed are dropped first, so the summary
        // check in displayLocalNotification counts only chats that are still on screen.
        messagesHash.entries.removeIf {
            !isNotificationExists(context, it.value.notificationId)
        }
        // A chat keeps only its newest notification: the old one is cancelled by its own id, even
        // when the new message carries a different notificationId.
        if (messagesHash.containsKey(message.chatId)) {
            val oldNotification = messagesHash[message.chatId]!!
            cancelNotification(context, oldNotification.notificationId)
        }
        // The entry must be stored before displaying, because displayLocalNotification counts
        // messagesHash to decide on the summary.
        messagesHash[message.chatId] = message
        displayLocalNotification(context, message, false)
    }

    @JvmStatic
    fun removeLocalNotification(context: Context, chatId: String?) {
        Log.e(TAG, "remove local notification")
        // With an unknown chat id, nothing is removed; the summary is still cancelled if no chats
        // remain.
        val msg = messagesHash.remove(chatId)

        if (msg != null) {
            cancelNotification(context, msg.notificationId)
        }
        if (messagesHash.isEmpty()) {
            cancelNotification(context, ID_LOCAL)
        }
    }

    fun removeLocalNotificationByType(context: Context, type: Int) {
        Log.e(TAG, "remove local notification by type")
        // Iterates over a copy, because removing from messagesHash while iterating the map itself
        // would throw ConcurrentModificationException.
        messagesHash.toMap().forEach { (key, value) ->
            if (value.type == type) {
                val msg = messagesHash.remove(key)
                if (msg != null) {
                    cancelNotification(context, msg.notificationId)
                }
            }
        }
        // The summary is cancelled once the last chat is removed, so the group does not keep an
        // empty summary.
        if (messagesHash.isEmpty()) {
            cancelNotification(context, ID_LOCAL)
        }
    }

    /**
     * Shows the network service notice under its own id; cancelPleaseRestartAppNotification
     * removes it by that id.
     */
    fun showPleaseStartApp(context: Context) {
        val builder = NotificationCompat.Builder(context, NotificationChannelController.alternativeChannel.id)
            .setIcon(context, R.drawable.ic_push_service)
            .setContentTitle("Utopia Network Service")
            .setContentText("Keeping your connection online")

        val intent = Intent(context, Main::class.java)
        // These flags bring an existing Main to the front instead of stacking a new copy, and
        // NEW_TASK lets the intent start from outside an activity.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val pi = PendingIntent
            .getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pi)
        context.getNotificationManager().notify(ID_PLEASE_LAUNCH_APP, builder.build())
    }


    /**
     * Shows a generic alert with the app name as its title and the payload text; each call
     * replaces the previous alert of the same channel, because the id is fixed per channel.
     */
    fun showOnlineMessage(
        context: Context,
        data: NotificationData
    ) {
        // This when is exhaustive over NotificationDataChannel, so adding an enum value stops the
        // build until a channel and an id are chosen here.
        val channelId = when (data.channel) {
            NotificationDataChannel.CHAT -> NotificationChannelController.privateChatChannel.id
            NotificationDataChannel.ALTERNATIVE -> NotificationChannelController.alternativeChannel.id
        }
        val notificationId = when (data.channel) {
            NotificationDataChannel.CHAT -> ID_ONLINE_PRIVATE_CHAT
            NotificationDataChannel.ALTERNATIVE -> ID_ONLINE_ALTERNATIVE
        }
        val title = context.getText(R.string.app_name)
        val builder = NotificationCompat.Builder(context, channelId)
            .setIcon(context)
            .setContentTitle(title)
            .setContentText(data.message)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setGroup(UTOPIA_NOTIFICATIONS_GROUP)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        val intent = Intent(context, Main::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val pi = PendingIntent
            .getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pi)

        context.getNotificationManager().notify(notificationId, builder.build())
    }

    @JvmStatic
    fun cancelPleaseRestartAppNotification(context: Context) {
        context.getNotificationManager().cancel(ID_PLEASE_LAUNCH_APP)
    }

    /**
     * Only builds the service notification and does not post it; it is ongoing, silent and
     * local-only, so it is not bridged to other devices.
     */
    fun buildUtopiaPushServiceNotification(context: Context): Notification {
        val tapIntent = Intent(context, PushServiceDescriptionActivity::class.java)
        tapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val tapPendingIntent = PendingIntent
            .getActivity(context, 0, tapIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // It is posted in the same group as the chat notifications, so when the group is bundled
        // it appears together with them.
        val builder = NotificationCompat.Builder(context, NotificationChannelController.alternativeChannel.id)
            .setContentTitle("Utopia Network Service")
            .setContentText("Keeping your connection online")
            .setIcon(context, R.drawable.ic_push_service)
            .setLocalOnly(true)
            .setSilent(true)
            .setContentIntent(tapPendingIntent)
            .setOngoing(true)
            .setGroup(UTOPIA_NOTIFICATIONS_GROUP)
        return builder.build()
    }

}
