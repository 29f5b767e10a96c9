/*
 * Scans the device's image media store on a background thread and streams the photos to native
 * code as JSON batches. loadGalleryPhotosAlbums checks read permission first. readAllPictures then
 * walks a cursor newest first and hands each row to a callback as a PhotoEntry. The callback skips
 * files of 100 MB or more, fills an all-photos album and per-bucket albums, and sends the
 * all-photos album through appendToGallery in batches, clearing it after each one.
 */
package `is`.u.utopia

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.util.SparseArray
import kotlin.jvm.JvmStatic

object DeviceImagesManager {
    private const val TAG = "DeviceImagesManager"

    /**
     * The cap is in decimal bytes, 100,000,000. Photos at or above it are skipped.
     */
    const val MAX_FILE_SIZE = 1000 * 1000 * 100L // 100mb

    /**
     * Above API 28 the date column is DATE_MODIFIED, otherwise DATE_TAKEN. This matches both the
     * sort order and the dateColumn lookup in readAllPictures.
     */
    private val projectionPhotos = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        if (Build.VERSION.SDK_INT > 28) MediaStore.Images.ImageColumns.DATE_MODIFIED else MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.ORIENTATION,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.SIZE,
    )

    /**
     * The lock is held only while the thread is created and started, so overlapping calls each run
     * their own scan.
     */
    @JvmStatic
    @Synchronized
    fun loadGalleryPhotosAlbums(context: Context) {
        val thread = Thread {
            Log.e(TAG, "Thread started")
            val albumsSorted = ArrayList<AlbumEntry>()
            val mediaAlbums = SparseArray<AlbumEntry>()
            val allPhotosAlbum = AlbumEntry(0, "AllPhotos")
            var cameraAlbumId: Int? = null

            val cameraFolder = getCameraFolderOrNull()

            // Without read permission the thread ends and appendToGallery is never called.
            if (!isPermissionGranted(context)) return@Thread

            var count = 0
            val cacheSize = 100
            readAllPictures(context) { photoEntry ->
                if (photoEntry.size >= MAX_FILE_SIZE) return@readAllPictures
                // Because of the DESC sort, the first kept photo is the newest, so it becomes the
                // all-photos cover and that album goes to index 0.
                if (allPhotosAlbum.coverPhoto == null) {
                    allPhotosAlbum.coverPhoto = photoEntry
                    albumsSorted.add(0, allPhotosAlbum)
                }
                allPhotosAlbum.addPhoto(photoEntry)

                var albumEntry = mediaAlbums.get(photoEntry.bucketId)
                // A bucket's album is created at its first, newest photo, which becomes its cover.
                if (albumEntry == null) {
                    albumEntry = AlbumEntry(
                        photoEntry.bucketId,
                        photoEntry.bucketName,
                        photoEntry
                    )
                    mediaAlbums.put(photoEntry.bucketId, albumEntry)

                    // Only the first bucket whose first photo lies under DCIM/Camera/ is inserted
                    // at index 0. The other buckets are appended in order of their newest photo.
                    if (cameraAlbumId == null && cameraFolder != null && photoEntry.path.startsWith(
                            cameraFolder
                        )
                    ) {
                        albumsSorted.add(0, albumEntry)
                        cameraAlbumId = photoEntry.bucketId
                    } else {
                        albumsSorted.add(albumEntry)
                    }
                }
                // The count reaches 101 on the 101st kept photo, so each flushed batch holds 101
                // photos and then restarts at zero.
                count++
                if (count > cacheSize) {
                    count = 0
                    // This call runs inside readAllPictures' try block, so a failure here is
                    // logged there and ends the scan.
                    appendToGallery(allPhotosAlbum.toJson())
                    // clear keeps coverPhoto, so every later batch carries the first batch's
                    // cover.
                    allPhotosAlbum.clear()
                }
            }
            // Sends the remaining photos. The photos array is empty when the last batch was
            // exactly full, or when no photo passed the filter.
            appendToGallery(allPhotosAlbum.toJson())
            Log.e(TAG, "Thread ended")
        }
        // The scan runs at the lowest thread priority so it yields to other work.
        thread.priority = Thread.MIN_PRIORITY
        thread.start()
    }

    private fun getCameraFolderOrNull(): String? {
        return try {
            // The trailing slash means startsWith matches only files inside the Camera folder, not
            // sibling folders such as Camera2.
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ).absolutePath + "/Camera/"
        } catch (e: Exception) {
            Log.e(TAG, "error while getting camera folder", e)
            null
        }
    }

    private fun isPermissionGranted(context: Context): Boolean {
        // On API 33 and above either permission is enough. Below that, only READ_EXTERNAL_STORAGE
        // counts.
        if (Build.VERSION.SDK_INT >= 33) {
            return (context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
        }
        return (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * A null cursor returns without calling onNext. Any Throwable, including one thrown by onNext,
     * is logged at debug level and stops the scan. The cursor is closed in every case.
     */
    private fun readAllPictures(context: Context, onNext: (photoEntry: PhotoEntry) -> Unit) {
        var cursor: Cursor? = null
        try {
            cursor = MediaStore.Images.Media.query(
                context.contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projectionPhotos,
                null,
                null,
                (if (Build.VERSION.SDK_INT > 28) MediaStore.Images.ImageColumns.DATE_MODIFIED else MediaStore.Images.Media.DATE_TAKEN) +
                        " DESC"
            ) ?: return
            val imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
            val bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            val dateColumn = cursor.getColumnIndex(if (Build.VERSION.SDK_INT > 28) MediaStore.Images.ImageColumns.DATE_MODIFIED else MediaStore.Images.Media.DATE_TAKEN)
            val orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)
            val widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
            val heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
            val sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
            while (cursor.moveToNext()) {
                val path = cursor.getString(dataColumn)
                // Rows without a file path are skipped and do not count toward a batch.
                if (path.isNullOrEmpty()) {
                    continue
                }
                val photoEntry = PhotoEntry(
                    cursor.getInt(bucketIdColumn),
                    cursor.getString(bucketNameColumn) ?: "",
                    cursor.getInt(imageIdColumn),
                    cursor.getLong(dateColumn),
                    path,
                    cursor.getInt(orientationColumn),
                    cursor.getInt(widthColumn),
                    cursor.getInt(heightColumn),
                    cursor.getLong(sizeColumn)
                )

                onNext(photoEntry)
            }
        } catch (e: Throwable) {
            Log.d(TAG, "readAllPictures", e)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Implemented natively; the native library must be loaded before the scan thread's first call,
     * or the call throws UnsatisfiedLinkError.
     */
    external fun appendToGallery(json: String)
}
