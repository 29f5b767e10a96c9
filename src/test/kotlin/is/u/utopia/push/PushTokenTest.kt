/*
 * Checks push-token handling where Robolectric has no Play Services: fetchToken fails and reports
 * nothing to the core, while deletePushToken reports success. Both run asynchronously, so the test
 * idles the main looper until both have settled.
 */
package `is`.u.utopia.push

import android.os.Looper
import com.google.firebase.messaging.FirebaseMessaging
import host.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qtcore.QtCore

@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    @Test
    fun withoutPlayServicesTheFetchFailsSilentlyAndTheDeleteOutcomeReachesTheCore() {
        AndroidHost.startProcess()
        PushTokenManager.fetchToken()
        PushTokenManager.deletePushToken()
        // The FirebaseMessaging token task is watched to learn when the fetch has finished.
        val fetch = FirebaseMessaging.getInstance().token
        val deadline = System.currentTimeMillis() + 30_000
        // Loops until the deletion has been reported and the fetch task is complete, for up to 30
        // s. Each round idles the main looper so callbacks can run.
        while ((QtCore.calls("onDeleteResult").isEmpty() || !fetch.isComplete) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle runs any callback posted by the last completion before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fetch.isComplete && !fetch.isSuccessful)
        // No token was ever stored, so there is nothing to delete and the deletion succeeds.
        assertEquals(listOf(listOf(true)), QtCore.calls("onDeleteResult"))
        // The failed fetch sends no result at all.
        assertEquals(emptyList<List<Any?>>(), QtCore.calls("onFetchTokenResult"))
    }
}
