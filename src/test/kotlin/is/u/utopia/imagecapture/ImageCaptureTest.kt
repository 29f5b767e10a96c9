/*
 * Drives ImageCaptureActivity the way the core opens it: MainRouter.openCameraTakePicture is
 * called on a running Main, and startFromMain returns the resulting activity. The compose rule has
 * no activity of its own, so it attaches to whichever screen is up. startCapture clears QtCore's
 * recorded calls and can grant CAMERA before launch. The tests then press the capture button,
 * which they find by its position, or they use the section shown when the camera is denied.
 * useCameraPicture sets what the fake camera yields: a named picture, or null, which the error
 * test expects to fail.
 */
package `is`.u.utopia.imagecapture

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import `is`.u.utopia.camera.startFromMain
import `is`.u.utopia.camera.useCameraPicture
import `is`.u.utopia.camera.waitFor
import `is`.u.utopia.main.MainRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import qtcore.QtCore

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class ImageCaptureTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The permission is granted before launch, so the activity sees it from the start.
     */
    private fun startCapture(cameraAllowed: Boolean): ImageCaptureActivity {
        QtCore.received.clear()
        if (cameraAllowed) shadowOf(getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        // The labels passed here are the texts the denied-permission test later finds on screen,
        // such as "Enable camera" and "Camera is needed".
        return startFromMain<ImageCaptureActivity>(REQUEST_IMAGE_CAPTURE) {
            MainRouter.openCameraTakePicture("Enable camera", "Camera is needed", "File", "Contact", "Camera", true, true)
        }.get()
    }

    // Portrait controls, in order: flash, cancel, capture, switch.
    private fun captureButton() = compose.onAllNodes(hasClickAction())[2]

    @Test
    fun captureStoresTheBitmapAndReturnsOk() {
        useCameraPicture("picture")
        val activity = startCapture(cameraAllowed = true)
        captureButton().performClick()
        // Capture completes asynchronously, so the test waits until the activity is finishing
        // rather than asserting right after the click.
        compose.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // getBitmapAndClear empties the store, so the bitmap can be taken once. The !! fails the
        // test if nothing was stored.
        val bitmap = CaptureBitmapStore.INSTANCE.getBitmapAndClear()!!
        // 200 by 200 is the size of the fake "picture".
        assertEquals(200 to 200, bitmap.width to bitmap.height)
    }

    @Test
    fun aCaptureErrorShowsAToast() {
        useCameraPicture(null)
        val activity = startCapture(cameraAllowed = true)
        captureButton().performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Camera capture failed" }
        // A failed capture only shows the toast and keeps the screen open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun deniedSectionReachesTheCoreAndADenialOpensTheAppSettings() {
        val activity = startCapture(cameraAllowed = false)
        compose.onNodeWithText("Camera is needed").assertExists()
        // Both navigation items share the "attached file" description. Going by the assertions
        // below, index 0 requests a file and index 1 a contact.
        val navItems = compose.onAllNodesWithContentDescription("attached file")
        navItems[1].performClick()
        // The contact request reaches the core once, and it does not close the screen.
        assertEquals(1, QtCore.calls("onContactRequest").size)
        assertFalse(activity.isFinishing)

        compose.onNodeWithText("Enable camera").performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The denial is fed back through the activity's own callback, using the request code and
        // permissions it actually asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        compose.waitForIdle()
        assertEquals("Permissions disabled", ShadowToast.getTextOfLatestToast())
        // After the denial, a toast is shown and the app-details settings screen is started.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        navItems[0].performClick()
        assertEquals(1, QtCore.calls("onFileRequest").size)
        // Unlike the contact item, the file item finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
