/*
 * Saves image bytes to the shared Pictures collection through MediaStore; the bitmap variant
 * encodes with compress first and then takes the same path.
 */
package `is`.u.utopia.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import `is`.u.utopia.util.extensions.compress
import java.io.File
import java.net.URLConnection

object ImageSaver {

    /**
     * Writes the encoded image into Pictures/<albumName> through MediaStore and returns its
     * content Uri, or null when the store makes no row.
     */
    fun saveImageToGallery(context: Context, imageData: ByteArray, albumName: String, fileName: String): Uri? {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            // The MIME type is guessed from the file name's extension, for example photo.png gives
            // image/png.
            put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(fileName))
            // For albumName Album this gives Pictures/Album.
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + albumName)
            // IS_PENDING 1 hides the row from other apps while the bytes are still being written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        resolver.openOutputStream(uri)!!.use { it.write(imageData) }
        // Clearing the pending flag publishes the finished file to the gallery.
        resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
        return uri
    }

    fun saveBitmapToGallery(context: Context, bitmap: Bitmap, albumName: String, fileName: String): Uri? =
        saveImageToGallery(context, bitmap.compress(), albumName, fileName)
}
