/*
 * Maps each channel to the string code that payloads carry under key "1".
 */
package `is`.u.utopia

enum class NotificationDataChannel(val code: String) {
    CHAT("0"),
    ALTERNATIVE("1"),
}
