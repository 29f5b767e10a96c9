/*
 * Opens ImageViewerActivity the way the core does: a MainRouter call makes the running Main start
 * it for result, and the activity is then built from that recorded intent. The setup writes a
 * 40×30 PNG named "file-1" into a temporary folder and points ShadowImageRepository.IMAGES_DIR at
 * it. An id found there loads, and any other id fails. The tests read the ViewModel state to wait
 * for the bitmap or the error. They then work the Compose menu, save, share, show-in-chat and back
 * controls.
 */
package `is`.u.utopia.imageviewer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import host.AndroidHost
import `is`.u.utopia.Main
import `is`.u.utopia.main.MainRouter
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import qtcore.ShadowImageRepository

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageViewerTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val coreImages = TemporaryFolder()

    private lateinit var main: Main

    @Before
    fun startApp() {
        AndroidHost.startProcess()
        // The image is 40 wide and 30 high, so later checks of width and height tell whether a
        // saved or shared copy kept its dimensions.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        coreImages.newFile("file-1").writeBytes(png.toByteArray())
        // Set before Main is built, so the image lookup reads from this folder.
        System.setProperty(ShadowImageRepository.IMAGES_DIR, coreImages.root.path)
        main = Robolectric.buildActivity(Main::class.java).setup().get()
    }

    /**
     * route must make Main start the viewer for result with request code 214. The viewer is then
     * built and set up from that exact intent.
     */
    private fun openViewer(route: () -> Unit): ActivityController<ImageViewerActivity> {
        route()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(214, started.requestCode)
        return Robolectric.buildActivity(ImageViewerActivity::class.java, started.intent).setup()
    }

    /**
     * ViewModelProvider on the activity returns the same ViewModel the screen uses, so this state
     * is what the screen shows.
     */
    private fun ImageViewerActivity.state() = ViewModelProvider(this)[ImageViewerViewModel::class.java].state.value

    /**
     * Save and Show in chat sit in the overflow menu behind "Expand menu", while Share has its own
     * button.
     */
    private fun openOverflowAndClick(text: String) {
        composeRule.onNodeWithContentDescription("Expand menu").performClick()
        composeRule.onNodeWithText(text).performClick()
    }

    @Test
    fun chatImageIsShownTogglesItsMenuAndIsSavedSharedAndShownInChat() {
        val viewer = openViewer {
            MainRouter.showImageFromChat("m-1", "file-1", "cat.png", "12:00", "Share", "Save", "Show in chat", "Saved", "Open")
        }.get()
        // The image loads asynchronously, and the test waits up to 30 s for a bitmap.
        composeRule.waitUntil(30_000) { viewer.state().bitmap != null }
        assertEquals(40, viewer.state().bitmap!!.width)
        composeRule.onNodeWithText("cat.png").assertExists()
        composeRule.onNodeWithText("12:00").assertExists()

        // A tap on the image hides the menu, a second tap shows it again.
        composeRule.onRoot().performTouchInput { click(center) }
        // Moves Compose's test clock forward so the menu's hide or show settles before the check.
        composeRule.mainClock.advanceTimeBy(1_000)
        composeRule.onNodeWithText("cat.png").assertDoesNotExist()
        composeRule.onRoot().performTouchInput { click(center) }
        composeRule.mainClock.advanceTimeBy(1_000)
        composeRule.onNodeWithText("cat.png").assertExists()

        // Save goes into the Utopia album; the snackbar's action opens it in the gallery.
        openOverflowAndClick("Save")
        // The "Saved" snackbar appearing marks the end of the save.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Saved").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Open").performClick()
        // The snackbar leaves by itself, before the screen closes.
        composeRule.mainClock.advanceTimeBy(5_000)
        composeRule.onNodeWithText("Saved").assertDoesNotExist()
        // The gallery chooser is started from Main, not from the viewer.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals("View image in", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The saved image is exposed through the app's own provider authority, under
        // Pictures/Utopia with an IMG_ name.
        assertEquals("is.u.utopia.provider", view.data!!.authority)
        assertTrue(view.data!!.path!!.contains("/Pictures/Utopia/IMG_"))
        val saved = main.contentResolver.openInputStream(view.data!!)!!.use { BitmapFactory.decodeStream(it) }
        // Decoding the file back gives height 30, so the saved file holds the image.
        assertEquals(30, saved.height)

        composeRule.onNodeWithContentDescription("Share").performClick()
        val share = shadowOf(viewer).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val shared = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The shared stream decodes to width 40, the original image.
        assertEquals(40, main.contentResolver.openInputStream(shared)!!.use { BitmapFactory.decodeStream(it) }.width)

        openOverflowAndClick("Show in chat")
        composeRule.waitForIdle()
        assertTrue(viewer.isFinishing)
        // Show in chat finishes with RESULT_OK. The back path in the next test gives
        // RESULT_CANCELED instead.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
    }

    @Test
    fun failedFetchShowsTheErrorAndBackFinishesWithoutResult() {
        val viewer = openViewer {
            // "no-such" is not in the temporary folder, so the fetch fails.
            MainRouter.showImageFromChannel("ch-1", "no-such", "a.png", "09:00", "Share", "Save", "Show in chat", "Saved", "Open")
        }.get()
        composeRule.waitUntil(30_000) { viewer.state().isError }
        assertNull(viewer.state().bitmap)

        // On the error screen, the first clickable node is taken as the back control.
        composeRule.onAllNodes(hasClickAction()).onFirst().performClick()
        composeRule.waitForIdle()
        assertTrue(viewer.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(viewer).resultCode)
    }

    @Test
    fun nullArgumentsFromTheCoreThrowBeforeTheViewerOpens() {
        // A null file id throws inside MainRouter, before any activity is started.
        assertThrows(NullPointerException::class.java) {
            MainRouter.showImageFromChat("m-1", null, "cat.png", "12:00", "Share", "Save", "Show in chat", "Saved", "Open")
        }
        assertNull(shadowOf(main).nextStartedActivityForResult)
    }
}
