/*
 * Exercises MainFileUtil and MainRouter file handling under Robolectric. It saves an image into
 * the device gallery, reads it back by path and by content uri, and cuts a square thumbnail. It
 * also sends a private file to a gallery app through the app's content provider. Before each test,
 * AndroidHost.startProcess creates the manifest's providers and a media store, and Main is set up
 * so the helpers have an activity. The half-red, half-blue PNG lets the thumbnail's crop be
 * checked by colour.
 */
package `is`.u.utopia.util

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore.Images.Media
import host.AndroidHost
import `is`.u.utopia.Main
import `is`.u.utopia.main.MainFileUtil
import `is`.u.utopia.main.MainRouter
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilesTest {

    private lateinit var main: Main

    /** 40x20: the left half red, the right half blue. */
    private val png = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).let { bitmap ->
        Canvas(bitmap).apply { drawColor(Color.RED); clipRect(20, 0, 40, 20); drawColor(Color.BLUE) }
        // PNG is lossless and ignores the quality argument, so the bytes read back must equal
        // these exactly.
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    @Before
    fun startApp() {
        AndroidHost.startProcess()
        main = Robolectric.buildActivity(Main::class.java).setup().get()
    }

    @Test
    fun savedImageLandsInTheUtopiaAlbumAndIsReadBackWholeAndAsSquareThumbnail() {
        MainFileUtil.saveImageToGallery(png, "cat.png")
        // Finds the saved row by album name; its columns come back in projection order: 0 is _ID,
        // 1 is _DATA and 2 is MIME_TYPE.
        val (uri, path) = main.contentResolver.query(Media.EXTERNAL_CONTENT_URI, arrayOf(Media._ID, Media.DATA, Media.MIME_TYPE),
            "${Media.BUCKET_DISPLAY_NAME} = ?", arrayOf("Utopia"), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("image/png", it.getString(2))
            Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(it.getString(0)).build() to it.getString(1)
        }
        assertTrue(path.endsWith("/Pictures/Utopia/cat.png"))
        assertArrayEquals(png, MainFileUtil.getImageFromPath(path))
        assertArrayEquals(png, MainFileUtil.getImageFromUri(uri.toString()))

        // The square comes from the middle: its left half red, its right half blue.
        val thumb = MainFileUtil.getSquareThumbnailFromPath(path, 10).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(10 to 10, thumb.width to thumb.height)
        // A centred 20x20 square spans x 10 to 29, red below 20. Scaled to 10x10, pixel 1 samples
        // near x 12 and pixel 8 near x 26, away from the blended middle.
        assertTrue(Color.red(thumb.getPixel(1, 5)) > 200 && Color.blue(thumb.getPixel(1, 5)) < 50)
        assertTrue(Color.blue(thumb.getPixel(8, 5)) > 200 && Color.red(thumb.getPixel(8, 5)) < 50)
    }

    @Test
    fun showImageInGalleryViewsTheFileThroughTheAppsFileProvider() {
        val viewer = ComponentName("org.gallery", "org.gallery.View")
        // Registers a viewer for image/png, so the view intent has an activity that accepts it.
        shadowOf(main.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(main.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/png") })
        val file = File(main.filesDir, "shots/a.png").apply { parentFile!!.mkdirs(); writeBytes(png) }

        MainRouter.showImageInGallery(file.path)
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/png", view.type)
        assertEquals(MainFileUtil.getUriForFile(file.path), view.data)
        assertEquals("is.u.utopia.provider", view.data!!.authority)
        // Without the read grant, the viewer could not open the content uri.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertArrayEquals(png, main.contentResolver.openInputStream(view.data!!)!!.use { it.readBytes() })
    }
}
