package `is`.u.utopia.util.extensions

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.widget.Toast

import androidx.core.content.FileProvider

import `is`.u.utopia.designsystem.style.ThemeMode
import `is`.u.utopia.util.ImageSaver

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Compatibility API for Context#getMainExecutor: is available on API 28
 * and later, so we provide a backport for older platform versions.
 */
fun Context.getCompatMainExecutor(): Executor {
    // Context#getMainExecutor exists only from API 28.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        mainExecutor
    } else {
        MainThreadExecutor(this)
    }
}

/**
 * for sharing a an image to other apps
 *
 * @params bitmap: the bitmap of the image to save
 */
fun Activity.shareImage(bitmap: Bitmap?) {
    // A null bitmap makes the call a no-op.
    bitmap ?: return

    //create a file to write bitmap data
    val fileName = "/image_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
    val imagesDir = File(cacheDir, "images")
    // Clears earlier shares so the cache holds only the latest image.
    imagesDir.list()?.forEach {
        File(imagesDir, it).delete()
    }
    try {
        imagesDir.mkdirs()
        FileOutputStream("$imagesDir$fileName").apply {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
            close()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(this, e.javaClass.canonicalName, Toast.LENGTH_LONG).show()
        return
    }

    //Get the created file

    val imageFile = File(imagesDir, fileName)

    imageFile.let {
        //FileProvider is used to generate the content URI of a file
        val contentUri = FileProvider.getUriForFile(
            this,
            "$packageName.provider",
            it
        )
        contentUri?.let { uri ->
            //Create an intent with intent action as Intent.ACTION_SEND
            val shareIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // Lets the receiving app read the content URI without holding storage permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            startActivity(Intent.createChooser(shareIntent, "Choose app"))
        }
    }
}

/**
 * Saves the bitmap to the "Utopia" gallery album and returns its file.
 * A null bitmap ends the call with an exception.
 */
suspend fun Context.saveBitmapToUtopiaAlbum(bitmap: Bitmap?): File = suspendCoroutine { continuation ->
    bitmap ?: return@suspendCoroutine continuation.resumeWithException(Exception("No bitmap to save"))
    val fileName =
        "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpg"
    try {
        val uri = ImageSaver.saveBitmapToGallery(this, bitmap, "Utopia", fileName)
        // A null uri or a missing path both end as an exception to the caller, not a null result.
        val file = uri?.let { getFileFromUri(it) }
        if (file != null) {
            continuation.resume(file)
        } else {
            continuation.resumeWithException(Exception("Failed to get file from Uri"))
        }
    } catch (e: Exception) {
        continuation.resumeWithException(e)
    }
}

/**
 * Converts a content URI (content://) to a File by querying the content resolver.
 * This extension is specifically for handling 'content' scheme URIs typically retrieved from the gallery.
 * For file:// scheme URIs, use File(uri.path!!) instead.
 *
 * @return The File if the conversion is successful, or null otherwise.
 */
fun Context.getFileFromUri(uri: Uri): File? {
    // Reads the DATA column of the first row. A missing row gives null.
    val path = contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        ?.use { cursor ->
            if (cursor.moveToFirst()) {
                return@use cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            }
            return@use null
        }
    return path?.let { File(it) }
}

fun Long?.orZero(): Long = this ?: 0L

/**
 * Retrieves the size of the file represented by the given Uri.
 *
 * @param uri The Uri of the file whose size is to be determined.
 * @return The size of the file in bytes. Returns 0 if the size cannot be determined.
 */
fun Context.getSizeByUri(uri: Uri?): Long {
    if (uri == null) return 0L

    // Schemes other than content and file yield 0.
    return when (uri.scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            getSizeFromContentProvider(uri).orZero().let {
                if (it <= 0L) getSizeFromFileDescriptor(uri).orZero() else it
            }
        }
        ContentResolver.SCHEME_FILE -> getSizeFromFileDescriptor(uri).orZero()
        else -> 0L
    }
}

private fun Context.getSizeFromFileDescriptor(uri: Uri): Long? {
    var parcelFileDescriptor: ParcelFileDescriptor? = null
    return try {
        parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
        parcelFileDescriptor?.statSize
    } catch (e: Exception) {
        null
    } finally {
        // The descriptor is closed on both the success and the exception path.
        parcelFileDescriptor?.close()
    }
}

private fun Context.getSizeFromContentProvider(uri: Uri): Long? {
    var cursor: Cursor? = null
    return try {
        cursor = contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
        cursor ?: return null
        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
        // On an empty cursor getLong throws, and the catch turns that into null.
        cursor.moveToFirst()
        cursor.getLong(sizeIndex)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    } finally {
        cursor?.close()
    }
}

fun Context.isDarkModeEnabled(): Boolean {
    // Configuration#isNightModeActive exists only from API 30. Older versions test the night bits
    // of uiMode.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        resources.configuration.isNightModeActive
    } else {
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}

fun Context.isDarkTheme(themeMode: ThemeMode): Boolean {
    return when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        // AUTO follows the current system configuration.
        ThemeMode.AUTO -> isDarkModeEnabled()
    }
}
