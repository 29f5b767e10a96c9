/*
 * Checks that DeviceImagesManager's gallery scan reads Robolectric's MediaStore and hands the
 * photos to QtCore as JSON batches under "appendToGallery". The setup inserts 103 image rows. Each
 * test starts the scan and then parses the recorded batches. The scan finishes asynchronously, so
 * the first test polls until two batches exist. The test without permission waits a fixed time,
 * because no event would signal that nothing was sent.
 */
package `is`.u.utopia.gallery

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.provider.MediaStore.Images.Media
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import host.AndroidHost
import `is`.u.utopia.DeviceImagesManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qtcore.QtCore

@RunWith(RobolectricTestRunner::class)
class GalleryScanTest {

    private val app = getApplicationContext<Application>()

    @Before
    fun fillMediaStore() {
        AndroidHost.startProcess()
        // Recorded core calls from earlier tests are cleared, so batches() sees only this scan.
        QtCore.received.clear()
        // 102 photos, modified at 1..102 s (the newest of them rotated, the oldest with no bucket name),
        // and one of 100 MB, the newest of all.
        for (i in 1..103) {
            app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(Media.DATA, "/sdcard/Pictures/Trip/p$i.jpg")
                put(Media.DATE_MODIFIED, i)
                put(Media.WIDTH, 4)
                put(Media.HEIGHT, 3)
                // Row 103 gets exactly MAX_FILE_SIZE, and the test expects a file of that size to
                // be dropped. Every other row is 1 000 bytes.
                put(Media.SIZE, if (i == 103) DeviceImagesManager.MAX_FILE_SIZE else 1_000L)
                if (i == 102) put(Media.ORIENTATION, 90)
                if (i == 1) putNull(Media.BUCKET_DISPLAY_NAME)
            })
        }
    }

    /**
     * The first argument of each recorded call is a JSON string, and each one parses into one
     * batch.
     */
    private fun batches(): List<JSONObject> = QtCore.calls("appendToGallery").map { JSONObject(it[0] as String) }

    @Test
    fun scanSendsAllPhotosNewestFirstInBatchesWithoutBigOnes() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        DeviceImagesManager.loadGalleryPhotosAlbums(app)
        // Polls up to 3 000 times at 10 ms each, so it waits about 30 s at most. Once two batches
        // exist, the remaining rounds skip the sleep.
        repeat(3_000) { if (batches().size < 2) Thread.sleep(10) }

        // Destructuring needs at least two batches: the 102 kept photos arrive as 101 plus 1.
        val (first, second) = batches()
        assertEquals("AllPhotos", first.getString("bucketName"))
        // The cover is p102 because p103, though newer, was excluded for its size.
        assertEquals("/sdcard/Pictures/Trip/p102.jpg", first.getJSONObject("coverPhoto").getString("path"))
        val photos = first.getJSONArray("photos")
        // The first batch holds p102 down to p2, which is 101 photos, so p1, the oldest, spills
        // into the second batch.
        assertEquals(101, photos.length())
        assertEquals(102, photos.getJSONObject(0).getLong("dateTaken"))
        assertEquals("Trip", photos.getJSONObject(0).getString("bucketName"))
        assertEquals(90, photos.getJSONObject(0).getInt("orientation"))
        // A row with no orientation value comes out as 0.
        assertEquals(0, photos.getJSONObject(1).getInt("orientation"))
        assertEquals(1, second.getJSONArray("photos").length())
        assertEquals("/sdcard/Pictures/Trip/p1.jpg", second.getJSONArray("photos").getJSONObject(0).getString("path"))
    }

    @Test
    fun scanWithoutReadPermissionSendsNothing() {
        DeviceImagesManager.loadGalleryPhotosAlbums(app)
        Thread.sleep(500)
        assertTrue(batches().isEmpty())
    }
}
