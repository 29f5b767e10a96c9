/*
 * Feeds push data maps to UtopiaGSMService.onMessageReceived and checks which of them post a
 * notification. Going by the cases below, key "0" is the text, "1" picks the channel and "2" set
 * to "1" suppresses the post. Messages appear as ids 1 and 3, and only while the app is in the
 * background and PushService is not running.
 */
package `is`.u.utopia.push

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import com.google.firebase.messaging.RemoteMessage
import host.AndroidHost
import `is`.u.utopia.Main
import `is`.u.utopia.UtopiaApp
import `is`.u.utopia.UtopiaGSMService
import `is`.u.utopia.pushservice.PushService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val app = getApplicationContext<Application>()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * A fresh service instance handles each message, built from a data-only RemoteMessage
     * addressed to "x".
     */
    private fun receive(vararg data: Pair<String, String>) = Robolectric.setupService(UtopiaGSMService::class.java)
        .onMessageReceived(RemoteMessage.Builder("x").setData(mapOf(*data)).build())

    private fun assertNoOnlineMessage() {
        assertNull(notifications.getNotification(1))
        assertNull(notifications.getNotification(3))
    }

    @Test
    fun onlineMessagesAreShownOnlyWhileTheServiceIsStoppedAndTheAppInTheBackground() {
        AndroidHost.startProcess()
        assertEquals(false, UtopiaApp.isAppInForeground)
        // "1" = "0" posts id 1 on the private channel, and "1" = "1" posts id 3 on
        // "Alternative_channel".
        receive("0" to "hello", "1" to "0")
        receive("0" to "note", "1" to "1")
        assertEquals("Utopia_private_01", notifications.getNotification(1).channelId)
        assertEquals("hello", notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("Alternative_channel", notifications.getNotification(3).channelId)
        assertEquals("note", notifications.getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Cleared so the checks below see only new posts.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // An unknown channel "7", a missing "1" and "2" = "1" all post nothing.
        receive("0" to "wrong channel", "1" to "7")
        receive("0" to "no channel")
        receive("0" to "ignored", "1" to "0", "2" to "1")
        assertNoOnlineMessage()

        // While PushService exists, even a valid message is not shown. The service is destroyed
        // afterwards so the next case starts without it.
        val service = Robolectric.buildService(PushService::class.java).create()
        receive("0" to "service runs", "1" to "0")
        assertNoOnlineMessage()
        service.destroy()

        // Building Main brings the app to the foreground, which also suppresses the message.
        Robolectric.buildActivity(Main::class.java).setup()
        receive("0" to "app visible", "1" to "0")
        assertNoOnlineMessage()
    }
}
