/*
 * Checks that a boot broadcast enqueues ActionBootCompletedWorker as unique work. That happens
 * only while the push service is enabled, and only for ACTION_BOOT_COMPLETED. The worker's run is
 * then observed through WorkManager and through notification 101.
 */
package `is`.u.utopia.pushservice

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import androidx.work.WorkInfo
import androidx.work.WorkManager
import host.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootCompletedTest {
    private val app = getApplicationContext<Application>()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * The broadcast is delivered on the main looper, so the looper is idled before the test goes
     * on.
     */
    private fun boot(intent: Intent = Intent(Intent.ACTION_BOOT_COMPLETED)) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Looks up the unique work by its name. An empty list means it was never enqueued.
     */
    private fun work() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(ActionBootCompletedWorker.NAME).get()

    @Test
    fun bootWithTheServiceEnabledEnqueuesTheWorkerThatAsksToStartTheApp() {
        AndroidHost.startProcess()
        PushServiceManager.setPushServiceEnabled(false)
        boot()
        PushServiceManager.setPushServiceEnabled(true)
        // Even with the service enabled, a locked-boot broadcast sent straight to the receiver
        // enqueues nothing.
        boot(Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED).setClassName(app, ActionBootCompletedReceiver::class.java.name))
        assertEquals(emptyList<WorkInfo>(), work())

        boot()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s until the single work item has SUCCEEDED, idling the main looper
        // each round.
        while (work().singleOrNull()?.state != WorkInfo.State.SUCCEEDED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work().single().state)
        // Notification 101 is the visible result of the worker's run.
        assertNotNull(notifications.getNotification(101))
    }
}
