/*
 * Builds a notification from a push payload's string map, returning null when the text or a
 * recognised channel code is missing.
 */
package `is`.u.utopia

data class NotificationData(
    val message: String,
    val channel: NotificationDataChannel,
    val ignore: Boolean,
) {
    companion object {
        fun parse(map: Map<String, String>): NotificationData? {
            val message = map["0"] ?: return null
            val channelCode = map["1"] ?: return null
            val channel = NotificationDataChannel.entries.firstOrNull { it.code == channelCode } ?: return null

            // Only exactly "1" sets ignore; a missing key or any other value yields false.
            val ignore = map["2"] == "1"

            return NotificationData(
                message = message,
                channel = channel,
                ignore = ignore,
            )
        }
    }
}
