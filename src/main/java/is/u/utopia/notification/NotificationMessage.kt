package `is`.u.utopia.notification

/**
 * All fields are optional. Defaults give type 0, a private chat.
 */
class NotificationMessage(
    val chatId: String? = null,
    val title: String? = null,
    val message: String? = null,
    val date: Long = 0L,
    val sender: String? = null,
    val avatar: String? = null,
    val notificationId: Int = 0,
    val type: Int = 0
) {

    // type 0 is a private chat, type 1 a group chat
    val isPrivateChat get() = type == 0
    /**
     * Any type other than 0 is shown with the group-chat layout, even when it is not 1.
     */
    val isGroupChat get() = type == 1
}
