/*
 * Reads the whole stream behind a Uri into memory and closes it afterwards.
 */
package `is`.u.utopia.util

import android.content.Context
import android.net.Uri

object FileUtil {

    /**
     * The whole content behind [uri] (content:// or file://).
     */
    fun getImageFromUri(context: Context, uri: Uri): ByteArray =
        context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
}
