/*
 * Drives MainNotificationController against Robolectric's NotificationManager. Each test binds
 * Main as the context and closes all notifications first. The arguments of createLocalNotification
 * are used as: chat id, chat title, sender, text, Base64 avatar or null, time, chat type and
 * notification id. Type 0 posts on "Utopia_private_01" and type 1 on "Utopia_channels_01". Shown
 * ids are compared sorted, so posting order does not matter.
 */
package `is`.u.utopia.notification

import android.app.Application
import android.app.NotificationManager
import android.graphics.Bitmap
import android.util.Base64
import androidx.core.app.NotificationCompat.MessagingStyle
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import `is`.u.utopia.Main
import `is`.u.utopia.main.ContextProvider
import `is`.u.utopia.main.MainNotificationController
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalNotificationTest {
    private val app = getApplicationContext<Application>()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun shown() = notifications.activeNotifications.map { it.id }.sorted()

    /**
     * Reads the MessagingStyle back from the posted notification. single() requires it to hold
     * exactly one message.
     */
    private fun lastMessage(id: Int) = MessagingStyle.extractMessagingStyleFromNotification(notifications.getNotification(id))!!.messages.single()

    @Before
    fun bindMain() {
        Robolectric.buildActivity(Main::class.java).setup()
        MainNotificationController.closeAllNotifications()
    }

    @Test
    fun chatMessagesAreShownReplacedSummarizedAndCleared() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The avatar is a Base64 PNG of 8×8, and the notification carries it as a bitmap icon of
        // that size.
        val avatar = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)
        MainNotificationController.createLocalNotification("c1", "Ann", "Ann", "hi", avatar, 1000L, 0, 11)
        MainNotificationController.createLocalNotification("c1", "Ann", "Ann", "again", avatar, 2000L, 0, 12)
        // A second message in the same chat posted under id 12 leaves only 12 shown, so id 11 was
        // replaced.
        assertEquals(listOf(12), shown())
        assertEquals("Utopia_private_01", notifications.getNotification(12).channelId)
        // The shortcut id is "nchatId_" followed by the chat id.
        assertEquals("nchatId_c1", notifications.getNotification(12).shortcutId)
        assertEquals("again", lastMessage(12).text.toString())
        assertEquals("Icon(typ=BITMAP size=8x8)", lastMessage(12).person!!.icon.toString())

        MainNotificationController.createLocalNotification("g1", "Team", "Bob", "yo", null, 3000L, 1, 21)
        // Id 0 appears once a second chat is shown, as a summary alongside 12 and 21.
        assertEquals(listOf(0, 12, 21), shown())
        assertEquals("Utopia_channels_01", notifications.getNotification(21).channelId)
        // In a type-1 chat the sender is put before the text: "Bob: yo".
        assertEquals("Bob: yo", lastMessage(21).text.toString())

        MainNotificationController.clearNotifyForChatByType(1)
        // Clearing type 1 removes only 21, while 12 and the summary 0 stay.
        assertEquals(listOf(0, 12), shown())
        MainNotificationController.clearNotifyForChat("c1")
        // Clearing chat c1 removes 12 and, with it, the now-lone summary 0.
        assertEquals(emptyList<Int>(), shown())

        MainNotificationController.createLocalNotification("c2", "Cy", "Cy", "yo", null, 4000L, 0, 31)
        MainNotificationController.closeAllNotifications()
        assertEquals(emptyList<Int>(), shown())
    }

    @Test
    fun nothingIsShownWhileNotificationsAreDisabledOrNoContextIsBound() {
        // Robolectric starts with notifications enabled, and Main is bound by the setup.
        assertTrue(MainNotificationController.isNotificationsEnabled())
        notifications.setNotificationsEnabled(false)
        assertFalse(MainNotificationController.isNotificationsEnabled())
        MainNotificationController.createLocalNotification("c1", "Ann", "Ann", "hi", null, 1000L, 0, 11)

        notifications.setNotificationsEnabled(true)
        ContextProvider.releaseMain()
        // Without a bound context, the controller reports notifications as disabled even though
        // the manager has them enabled.
        assertFalse(MainNotificationController.isNotificationsEnabled())
        MainNotificationController.createLocalNotification("c1", "Ann", "Ann", "hi", null, 1000L, 0, 11)
        // Neither call posted anything: the first while notifications were disabled, the second
        // without a context.
        assertEquals(0, notifications.size())
    }
}
