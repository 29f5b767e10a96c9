/*
 * Declares the app's notification channels and channel groups once, as properties of a singleton,
 * and registers them with the system notification manager on request. Two channels are each
 * assigned to their own group, and a third channel stands without a group. The other notification
 * code reads the channel ids from these properties, so a notification is always posted to a
 * channel that this object defines.
 */
package `is`.u.utopia.notification

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context

object NotificationChannelController {

    private const val UTOPIA_PRIVATE_CHATS_GROUP_ID = "Utopia_group_chats_01"
    private const val UTOPIA_CHANNELS_CHATS_GROUP_ID = "Utopia_channels_chats_02"
    private const val UTOPIA_PRIVATE_CHATS_CHANNEL = "Utopia_private_01"
    private const val UTOPIA_CHANNELS_CHATS_CHANNEL = "Utopia_channels_01"
    private const val UTOPIA_PRIVATE_CHANNEL_GROUP = "Private Chats"
    private const val UTOPIA_CHANNELS_CHANNEL_GROUP = "Channels"

    private const val UTOPIA_ALTERNATIVE_CHANNEL = "Alternative_channel"

    const val UTOPIA_NOTIFICATIONS_GROUP = "Utopia_notifications_group"

    /**
     * Each group pairs a fixed id with the name the user sees in system settings, and the channels
     * below refer to it by that id.
     */
    val privateChatChannelGroup = NotificationChannelGroup(
        UTOPIA_PRIVATE_CHATS_GROUP_ID,
        UTOPIA_PRIVATE_CHANNEL_GROUP
    )
    val groupChannelGroup = NotificationChannelGroup(
        UTOPIA_CHANNELS_CHATS_GROUP_ID,
        UTOPIA_CHANNELS_CHANNEL_GROUP
    )
    /**
     * The importance is high, so the system may show these notifications as heads-up alerts; once
     * a channel exists, the user's settings take precedence over this value.
     */
    val privateChatChannel = NotificationChannel(
        UTOPIA_PRIVATE_CHATS_CHANNEL, "Utopia's channel for private chats", NotificationManager.IMPORTANCE_HIGH
    ).apply {
        this.group = UTOPIA_PRIVATE_CHATS_GROUP_ID
    }
    val groupChannel = NotificationChannel(
        UTOPIA_CHANNELS_CHATS_CHANNEL, "Utopia's channel for channel's chats", NotificationManager.IMPORTANCE_HIGH
    ).apply {
        this.group = UTOPIA_CHANNELS_CHATS_GROUP_ID
    }

    /**
     * This channel belongs to no group; summaries, service and status notifications are posted to
     * it.
     */
    val alternativeChannel = NotificationChannel(
        UTOPIA_ALTERNATIVE_CHANNEL, "Utopia's alternative channel", NotificationManager.IMPORTANCE_HIGH
    )

    @JvmStatic
    fun createNotificationsChannels(context: Context) {
        // Each group is created before the channel that names it, because the platform rejects a
        // channel whose group does not exist yet; creating an id that is already registered does
        // not add a duplicate.
        context.getNotificationManager().also {
            it.createNotificationChannelGroup(privateChatChannelGroup)
            it.createNotificationChannel(privateChatChannel)

            it.createNotificationChannelGroup(groupChannelGroup)
            it.createNotificationChannel(groupChannel)

            it.createNotificationChannel(alternativeChannel)
        }
    }

}
