/*
 * Makes square thumbnails by centre-cropping a decoded file and then scaling it.
 */
package `is`.u.utopia.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import `is`.u.utopia.util.extensions.compress

object ImageUtil {

    /**
     * A size x size square from the centre of the image at [path], encoded like [compress].
     */
    fun getSquareThumbnail(context: Context, path: String, size: Int): ByteArray {
        val bitmap = BitmapFactory.decodeFile(path)
        val side = minOf(bitmap.width, bitmap.height)
        // Example: a 400x300 image gives side 300 and offset (50, 0), cutting 50 pixels from each
        // side.
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        return Bitmap.createScaledBitmap(square, size, size, true).compress()
    }
}
