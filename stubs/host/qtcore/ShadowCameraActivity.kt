// Stand-in for the Qt core's uCode decoder: decodes the code in the picture's bytes with zxing
// and returns its text, or null when there is none.
package qtcore

import android.graphics.BitmapFactory
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

@Implements(className = "is.u.utopia.camera.CameraActivity")
class ShadowCameraActivity : ShadowActivity() {
    @Implementation
    fun decodeUCode(bytes: ByteArray): String? {
        QtCore.receive("decodeUCode", bytes.size)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            null
        }
    }
}
