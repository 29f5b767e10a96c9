// Stand-in for the device's MediaStore provider (authority "media"), which belongs to the host
// and which Robolectric does not have. It keeps one in-memory SQLite table of image rows with the
// MediaStore columns the app writes and reads; each row's file lives at _data, under the external
// storage folder at <relative_path>/<_display_name>. Clearing is_pending (as the real store's scan
// does) fills _size, width and height from the written file.
package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.Media
import java.io.File
import java.io.FileNotFoundException

class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE images (${Media._ID} INTEGER PRIMARY KEY AUTOINCREMENT, ${Media.DISPLAY_NAME} TEXT, " +
                "${Media.MIME_TYPE} TEXT, ${Media.RELATIVE_PATH} TEXT, ${Media.DATA} TEXT, ${Media.BUCKET_ID} INTEGER, " +
                "${Media.BUCKET_DISPLAY_NAME} TEXT, ${Media.DATE_MODIFIED} INTEGER, ${Media.DATE_TAKEN} INTEGER, " +
                "${Media.ORIENTATION} INTEGER DEFAULT 0, ${Media.WIDTH} INTEGER DEFAULT 0, ${Media.HEIGHT} INTEGER DEFAULT 0, " +
                "${Media.SIZE} INTEGER DEFAULT 0, ${Media.IS_PENDING} INTEGER DEFAULT 0)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val (where, args) = rowSelection(uri, selection, selectionArgs)
        // Every uri is answered from the one images table, whatever collection it names, whereas
        // MediaStore keeps images, video, audio and downloads apart.
        return db.query("images", projection, where, args, null, null, sortOrder)
    }

    override fun getType(uri: Uri): String? =
        query(uri, arrayOf(Media.MIME_TYPE), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val row = ContentValues(values)
        if (!row.containsKey(Media.DATA)) {
            val folder = File(Environment.getExternalStorageDirectory(), row.getAsString(Media.RELATIVE_PATH) ?: Environment.DIRECTORY_PICTURES)
            row.put(Media.DATA, File(folder, row.getAsString(Media.DISPLAY_NAME)).absolutePath)
        }
        val parent = File(row.getAsString(Media.DATA)).parentFile!!
        if (!row.containsKey(Media.BUCKET_ID)) row.put(Media.BUCKET_ID, parent.absolutePath.lowercase().hashCode())
        if (!row.containsKey(Media.BUCKET_DISPLAY_NAME)) row.put(Media.BUCKET_DISPLAY_NAME, parent.name)
        if (!row.containsKey(Media.DATE_MODIFIED)) row.put(Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        // The returned uri is always in the external images collection, whatever uri the row was
        // inserted into.
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, db.insert("images", null, row))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = rowSelection(uri, selection, selectionArgs)
        val count = db.update("images", values, where, args)
        if (values?.getAsInteger(Media.IS_PENDING) == 0) {
            db.query("images", arrayOf(Media._ID, Media.DATA), where, args, null, null, null).use { rows ->
                while (rows.moveToNext()) {
                    val file = File(rows.getString(1))
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeFile(file.path, bounds)
                    val scanned = ContentValues().apply {
                        put(Media.SIZE, file.length())
                        put(Media.WIDTH, bounds.outWidth)
                        put(Media.HEIGHT, bounds.outHeight)
                    }
                    db.update("images", scanned, "${Media._ID} = ?", arrayOf(rows.getLong(0).toString()))
                }
            }
        }
        return count
    }

    /**
     * Deletes nothing and reports 0 rows, whereas MediaStore removes the matching rows and their
     * files.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = query(uri, arrayOf(Media.DATA), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: throw FileNotFoundException(uri.toString())
        val file = File(path)
        file.parentFile!!.mkdirs()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    /** A Uri that ends in a row id selects that row, besides [selection]. */
    private fun rowSelection(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Pair<String?, Array<String>?> {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection to selectionArgs?.map { it }?.toTypedArray()
        val where = "${Media._ID} = ?" + (selection?.let { " AND ($it)" } ?: "")
        return where to arrayOf(id.toString(), *(selectionArgs ?: emptyArray()))
    }
}
