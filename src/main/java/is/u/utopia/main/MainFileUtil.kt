/*
 * Static file and image entry points that borrow a Context from ContextProvider and hand it to
 * FileProvider or the util helpers. When no context is alive, each returns an empty value
 * (Uri.EMPTY or a zero-length byte array) instead of failing.
 */
package `is`.u.utopia.main

import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import `is`.u.utopia.util.FileUtil
import `is`.u.utopia.util.ImageSaver
import `is`.u.utopia.util.ImageUtil
import java.io.File

object MainFileUtil {

    private const val TAG = "MainFileUtil"

    @JvmStatic
    fun getUriForFile(filePath: String?): Uri {
        return ContextProvider.safeContext { context ->
            Log.d(TAG, "getUriForFile")
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // authority registered for this app.
            FileProvider.getUriForFile(context, context.packageName + ".provider", File(filePath))
        } ?: Uri.EMPTY
    }

    @JvmStatic
    fun getImageFromUri(path: String?): ByteArray {
        return ContextProvider.safeContext { context ->
            Log.d(TAG, "getImageFromUri")
            FileUtil.getImageFromUri(context, Uri.parse(path))
        } ?: ByteArray(0)
    }

    @JvmStatic
    fun saveImageToGallery(imageData: ByteArray?, fileName: String?) {
        ContextProvider.safeContextVoid { context ->
            Log.d(TAG, "saveImageToGallery")
            // A null imageData or fileName throws inside the block. With no context, nothing is
            // saved and no error is raised.
            ImageSaver.saveImageToGallery(context, imageData!!, "Utopia", fileName!!)
        }
    }

    @JvmStatic
    fun getImageFromUri(uri: Uri): ByteArray {
        return ContextProvider.safeContext { context ->
            FileUtil.getImageFromUri(context, uri)
        } ?: ByteArray(0)
    }

    @JvmStatic
    fun getImageFromPath(
        path: String
    ): ByteArray {
        // Wraps the path as a file Uri, so it shares the reading path of getImageFromUri(Uri).
        return getImageFromUri(Uri.fromFile(File(path)))
    }

    @JvmStatic
    fun getSquareThumbnailFromPath(
            path: String,
            size: Int
    ): ByteArray {
        return ContextProvider.safeContext { context ->
            Log.d(TAG, "getSquareThumbnailFromPath")
            ImageUtil.getSquareThumbnail(context, path, size)
        } ?: ByteArray(0)
    }
}
