/*
 * Turns a base64 string into a Bitmap for notifications and never returns null.
 */
package `is`.u.utopia.notification

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object NotificationBitmapUtil {

    /**
     * Decodes a base64 image. A missing or undecodable image gives an empty 1x1 bitmap, so the
     * notification is still shown, without an avatar.
     */
    fun decodeFromBase64(base64: String?): Bitmap {
        val bytes = try {
            // A null string decodes as empty, which ends in the 1x1 fallback below.
            Base64.decode(base64 ?: "", Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            // Malformed base64 throws IllegalArgumentException; the empty array then takes the
            // same fallback.
            ByteArray(0)
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
