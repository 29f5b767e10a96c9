/*
 * Helpers for camera screen tests. useCameraPicture points the system property utopia.camera.image
 * at a generated PNG, waitFor polls the main looper and Compose until a condition holds, and
 * startFromMain builds the activity that Main starts for a result.
 */
package `is`.u.utopia.camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import `is`.u.utopia.Main
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Points the camera device stand-in at a picture of a QR code holding [text] ("" = a blank picture); null: no camera. */
fun useCameraPicture(text: String?) {
    // Clearing the property leaves no picture, so a capture fails.
    if (text == null) return run { System.clearProperty("utopia.camera.image") }
    // A white 200x200 picture; an empty text leaves it blank so no code can be found.
    val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    if (text.isNotEmpty()) {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        // Each set bit of the ZXing matrix becomes a black pixel at the same coordinates.
        for (x in 0 until 200) for (y in 0 until 200) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
    }
    val file = File.createTempFile("camera", ".png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    System.setProperty("utopia.camera.image", file.path)
}

/** Runs the main thread (and the camera's threads meanwhile) until [condition] holds. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) {
    // Up to 3,000 rounds of about 10 ms each, so roughly 30 seconds before failing.
    repeat(3_000) {
        shadowOf(Looper.getMainLooper()).idle()
        waitForIdle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not reached")
}

/** Starts Main, lets [route] start a screen from it for result [requestCode], and starts that screen. */
inline fun <reified A : Activity> startFromMain(requestCode: Int, route: () -> Unit): ActivityController<A> {
    val main = Robolectric.buildActivity(Main::class.java).setup().get()
    route()
    val started = shadowOf(main).nextStartedActivityForResult
    // Confirms the route used startActivityForResult with the expected request code.
    assertEquals(requestCode, started.requestCode)
    return Robolectric.buildActivity(A::class.java, started.intent).setup()
}
