/*
 * Runs each PushServiceManager command through PushService under Robolectric and checks what
 * reaches the Qt core and the screen. A manager call only queues a service intent on the shadow
 * application. startedWith takes that intent off the queue and checks its target and command. The
 * test then hands it to the Robolectric-built service, so onStartCommand actually runs.
 * QtCore.received is shared by the whole process and is emptied before each test. The second test
 * follows the foreground notification's tap to the description activity and checks that each of
 * its three buttons finishes it.
 */
package `is`.u.utopia.pushservice

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import `is`.u.utopia.pushservice.presentation.view.PushServiceDescriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qtcore.QtCore

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = getApplicationContext<Application>()

    /** The intent the manager started the service with, checked to carry [command]. */
    private fun startedWith(command: UtopiaPushServiceCommand): Intent {
        // nextStartedService removes the intent it returns, so each manager call must be matched
        // by exactly one startedWith; with nothing queued, the check below fails.
        val intent = shadowOf(app).nextStartedService
        assertEquals(PushService::class.java.name, intent.component!!.className)
        assertEquals(command, intent.getInput<UtopiaPushServiceCommand>())
        return intent
    }

    @Before
    fun clearCore() = QtCore.received.clear()

    @Test
    fun managerCommandsRunTheServiceInTheForegroundAndReachTheCore() {
        PushServiceManager.startPushService()
        // Start ids 1 to 4 are given in order, one per command, as the system would give them.
        val service = Robolectric.buildService(PushService::class.java, startedWith(UtopiaPushServiceCommand.StartConnection))
            .create().startCommand(0, 1)
        assertTrue(PushServiceManager.isPushServiceStarted())
        assertEquals(102, shadowOf(service.get()).lastForegroundNotificationId)

        PushServiceManager.pausePushService()
        service.withIntent(startedWith(UtopiaPushServiceCommand.PauseConnection)).startCommand(0, 2)
        // Showing the notification forwards nothing to the core, so four commands leave three
        // recorded calls below.
        PushServiceManager.requestToShowPushServiceNotification()
        service.withIntent(startedWith(UtopiaPushServiceCommand.RequestToShowNotification)).startCommand(0, 3)
        PushServiceManager.stopPushService()
        service.withIntent(startedWith(UtopiaPushServiceCommand.StopConnection)).startCommand(0, 4)
        assertEquals(listOf("startCore", "pauseCore", "stopCore"), QtCore.received.map { it.name })
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        // Only after destroy does the manager report the service as not started.
        service.destroy()
        assertFalse(PushServiceManager.isPushServiceStarted())

        PushServiceManager.setPushServiceEnabled(false)
        assertFalse(PushServiceManager.isPushServiceEnabled())
    }

    @Test
    fun tappingTheServiceNotificationOpensTheDescriptionWhichEachButtonCloses() {
        val service = Robolectric.buildService(PushService::class.java).create()
        // The notification's PendingIntent is unwrapped to the Intent a tap would send, and that
        // Intent is reused for every launch below.
        val tap = shadowOf(shadowOf(service.get()).lastForegroundNotification.contentIntent).savedIntent
        service.destroy()
        assertEquals(PushServiceDescriptionActivity::class.java.name, tap.component!!.className)
        val buttons = listOf(
            { compose.onNodeWithContentDescription("Back").performClick() },
            { compose.onNodeWithContentDescription("Close").performClick() },
            { compose.onNodeWithText("Continue").performClick() },
        )
        // Each button gets a fresh activity from the same intent, since a finished activity cannot
        // be pressed again.
        for (press in buttons) {
            val scenario = ActivityScenario.launch<PushServiceDescriptionActivity>(tap)
            lateinit var activity: PushServiceDescriptionActivity
            scenario.onActivity { activity = it }
            compose.onNodeWithText("Utopia Network Service is Active").assertExists()
            press()
            assertTrue(activity.isFinishing)
            scenario.close()
        }
    }
}
