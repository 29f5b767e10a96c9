/*
 * Opens the QR scanner from Main through MainRouter and checks the result it hands back. The
 * scanner first shows a permission prompt, whose button and message are the two strings given to
 * openQrCodeScanner. The camera is used only after the grant reaches the activity's permission
 * callback. The first decoded text then ends the activity with RESULT_OK, carrying that text under
 * QR_CODE_RESULT.
 */
package `is`.u.utopia.qr

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import `is`.u.utopia.camera.startFromMain
import `is`.u.utopia.camera.useCameraPicture
import `is`.u.utopia.camera.waitFor
import `is`.u.utopia.main.MainRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class QrCodeScannerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun startScanner(): QrCodeScannerActivity =
        startFromMain<QrCodeScannerActivity>(MainRouter.QR_SCANNER_REQUEST_CODE) { MainRouter.openQrCodeScanner("Enable camera", "Camera is needed") }.get()

    @Test
    fun onceTheCameraIsAllowedTheFirstDecodedTextReturnsToMain() {
        // Given the very text the scanner is expected to return below.
        useCameraPicture("https://u.is/qr")
        val activity = startScanner()
        compose.onNodeWithText("Camera is needed").assertExists()
        compose.onNodeWithText("Enable camera").performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.CAMERA in request.requestedPermissions)
        shadowOf(getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        // Granting in the shadow does not notify the activity, so its permission callback is
        // called by hand with the request's own code and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // Decoding runs on analysis frames off the main thread, so the test waits for the activity
        // to finish rather than asserting at once.
        compose.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("https://u.is/qr", shadowOf(activity).resultIntent.getStringExtra(QR_CODE_RESULT))
    }

    @Test
    fun backCancels() {
        val activity = startScanner()
        compose.onNodeWithText("←").performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
