/*
 * Exercises CameraActivity, opened from Main through MainRouter.showUCodeScanner, with native
 * graphics and a fixed 360x800 dp screen. Pictures come from useCameraPicture and QtCore records
 * calls, so the tests can count decodeUCode requests. The cases cover a successful scan,
 * recoverable failures that leave the screen open and its buttons enabled, and the path without
 * camera permission, where a gallery import still decodes.
 */
package `is`.u.utopia.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import `is`.u.utopia.main.MainRouter
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import qtcore.QtCore

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class UCodeScannerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun startScanner(cameraAllowed: Boolean): ActivityController<CameraActivity> {
        // Cleared first so the call counts cover only this test.
        QtCore.received.clear()
        // Granted before the activity starts, so its first permission check already sees it.
        if (cameraAllowed) shadowOf(getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        // The four strings become the scan button, import button, permission button and permission
        // text that the assertions look up.
        return startFromMain(CAMERA_ACTIVITY_RESULT) { MainRouter.showUCodeScanner("Scan", "Import", "Enable camera", "Camera is needed") }
    }

    @Test
    fun scanSendsThePictureToTheCoreAndReturnsTheCode() {
        useCameraPicture("ucode-42")
        val activity = startScanner(cameraAllowed = true).get()
        compose.onNodeWithText("Scan").performClick()
        compose.waitFor { activity.isFinishing }
        // Exactly one decode request for one scan.
        assertEquals(1, QtCore.calls("decodeUCode").size)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the code text under CAMERA_UCODE.
        assertEquals("ucode-42", shadowOf(activity).resultIntent.getStringExtra(CAMERA_UCODE))
    }

    @Test
    fun aFailedCaptureOrAPictureWithoutCodeReenablesTheButtonsAndShowsTheError() {
        // No picture is set, so the capture fails.
        useCameraPicture(null)
        val activity = startScanner(cameraAllowed = true).get()
        compose.onNodeWithText("Scan").performClick()
        compose.waitFor { compose.onAllNodes(hasText("Camera capture failed")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Scan").assertIsEnabled()
        // Advancing the clock dismisses the first snackbar so the second message can show.
        compose.mainClock.advanceTimeBy(5_000) // the snackbar's time is up

        // A blank picture captures but has no code to decode.
        useCameraPicture("")
        compose.onNodeWithText("Scan").performClick()
        compose.waitFor { compose.onAllNodes(hasText("uCode is null or empty")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Scan").assertIsEnabled()
        compose.onNodeWithText("Import").assertIsEnabled()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutCameraTheDeniedSectionAsksForItAndImportStillDecodes() {
        val scanner = startScanner(cameraAllowed = false)
        val activity = scanner.get()
        compose.onNodeWithText("Camera is needed").assertExists()
        // Scanning stays disabled while the permission prompt is shown.
        compose.onNodeWithText("Scan").assertIsNotEnabled()
        compose.onNodeWithText("Enable camera").performClick()
        // The prompt button asks the system for the camera permission.
        assertTrue(Manifest.permission.CAMERA in shadowOf(activity).lastRequestedPermission.requestedPermissions)

        fun importFile(picked: File) {
            compose.onNodeWithText("Import").performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            // The picked file comes back as a file Uri, as if chosen in the content picker.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
        fun import(code: String) {
            useCameraPicture(code)
            // Reuses the PNG that useCameraPicture just wrote as the file to import.
            importFile(File(System.getProperty("utopia.camera.image")!!))
        }
        // A file that is no picture, then a picture without a code, then, the screen still
        // resumed, one with a code.
        importFile(File.createTempFile("note", ".txt").apply { writeText("not a picture"); deleteOnExit() })
        // A file that is not a picture fails before decoding, as the count of one below shows, and
        // Import stays usable.
        compose.onNodeWithText("Import").assertIsEnabled()
        import("")
        // The blank picture reaches the core once and, with no code found, Import stays enabled.
        compose.waitFor { QtCore.calls("decodeUCode").size == 1 }
        compose.onNodeWithText("Import").assertIsEnabled()
        import("ucode-from-gallery")
        // The third import decodes and ends the screen with an OK result.
        compose.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("ucode-from-gallery", shadowOf(activity).resultIntent.getStringExtra(CAMERA_UCODE))
        // The first error's snackbar, which no host shows, ends with the screen, not in the next test's sandbox.
        scanner.destroy()
        compose.waitForIdle()
    }
}
