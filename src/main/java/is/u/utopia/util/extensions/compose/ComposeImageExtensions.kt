/*
 * Decodes an Image's first-plane bytes, which must hold an encoded format like JPEG, into a
 * Bitmap.
 */
package `is`.u.utopia.util.extensions.compose

fun android.media.Image.toBitmap(): android.graphics.Bitmap {
    val buffer = planes[0].buffer
    val bytes = ByteArray(buffer.remaining())
    buffer.get(bytes)
    return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
