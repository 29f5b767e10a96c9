/*
 * Keeps one image bucket's photos both in an ordered list and in a SparseArray keyed by image id,
 * and serializes the bucket, its cover and its photos into a JSON string. addPhoto keeps both
 * collections in step, and clear empties them while the bucket fields and cover stay.
 */
package `is`.u.utopia

import android.util.Log
import android.util.SparseArray
import org.json.JSONArray
import org.json.JSONObject

class AlbumEntry(
    var bucketId: Int,
    var bucketName: String,
    var coverPhoto: PhotoEntry? = null
) {

    var photos: ArrayList<PhotoEntry> = ArrayList()
    var photosByIds = SparseArray<PhotoEntry>()
    var videoOnly: Boolean = false

    fun clear() {
        photos.clear()
        photosByIds.clear()
    }

    fun addPhoto(photoEntry: PhotoEntry) {
        photos.add(photoEntry)
        // A repeated imageId replaces the map entry but still adds a second list item.
        photosByIds.put(photoEntry.imageId, photoEntry)
    }

    fun toJson(): String {
        val jsonAlbum = JSONObject()
        try {
            jsonAlbum.put("bucketId", bucketId)
            jsonAlbum.put("bucketName", bucketName)
            // With a null cover, put drops the key, so the JSON has no coverPhoto field.
            jsonAlbum.put("coverPhoto", coverPhoto?.toJson())

            val jsonImageList = JSONArray()
            for (photo in photos) {
                jsonImageList.put(photo.toJson())
            }
            jsonAlbum.put("photos", jsonImageList)
        } catch (ex: Exception) {
            Log.e(TAG, "error while marhaling AlbumEntry to JSON")
        }
        return jsonAlbum.toString()
    }

    companion object {
        private const val TAG = "AlbumEntry"
    }
}
