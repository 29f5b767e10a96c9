/*
 * Checks that ImageViewerCache turns saved JSON into the ImageViewerModel exposed by
 * getImageState. It also checks that reset clears that state and that undecodable JSON is dropped.
 * A save does not show up at once, so awaitCached idles the main looper and re-reads the flow
 * until a value appears.
 */
package `is`.u.utopia.imageviewer

import android.os.Looper
import `is`.u.utopia.imageviewer.model.ImageViewerModel
import `is`.u.utopia.imageviewer.store.ImageViewerCache
import `is`.u.utopia.imageviewer.store.ScreenPlace
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageViewerCacheTest {

    /**
     * first() returns the flow's current value, which is null while nothing is cached.
     */
    private fun cachedState(): ImageViewerModel? = runBlocking { ImageViewerCache.getImageState().first() }

    private fun awaitCached(): ImageViewerModel {
        // Up to 3 000 rounds of 10 ms. The main looper is idled in each round so that posted work
        // can run.
        repeat(3_000) {
            shadowOf(Looper.getMainLooper()).idle()
            cachedState()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing cached")
    }

    /**
     * There is no "size" key, so the model's size stays null. "place":"channel" maps to
     * ScreenPlace.CHANNEL.
     */
    private val json =
        """{"image":{"imageData":"AAEC","filename":"cat.png","width":40.0},"name":"Ann","time":"12:00","messageId":"m-1","place":"channel"}"""

    @Test
    fun savedJsonBecomesTheImageStateUntilReset() {
        ImageViewerCache.saveToCache(json)
        val model = awaitCached()
        assertEquals(ScreenPlace.CHANNEL, model.place)
        assertEquals("AAEC", model.image.imageData)
        assertEquals("cat.png", model.image.filename)
        // width is nullable, and the delta of 0.0 demands an exact 40.0.
        assertEquals(40.0, model.image.width!!, 0.0)
        assertNull(model.image.size)
        assertEquals(listOf("Ann", "12:00", "m-1"), listOf(model.name, model.time, model.messageId))

        ImageViewerCache.reset()
        assertNull(cachedState())

        // JSON that can't be decoded is dropped, and later saves still work.
        ImageViewerCache.saveToCache("""{"image":{"imageData":"AAEC"},"place":"nowhere"}""")
        // A dropped save signals nothing, so the test idles for about 0.5 s before checking that
        // the state is still null.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNull(cachedState())
        ImageViewerCache.saveToCache(json)
        assertEquals("m-1", awaitCached().messageId)
        // Reset at the end so the cached state does not reach other tests.
        ImageViewerCache.reset()
    }
}
