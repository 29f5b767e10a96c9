/*
 * Holds one photo's metadata and serializes it to a JSON object. Errors while filling the object
 * are logged, and the possibly partial object is still returned.
 */
package `is`.u.utopia

import android.util.Log
import org.json.JSONObject

class PhotoEntry(
    var bucketId: Int,
    var bucketName: String,
    var imageId: Int,
    var dateTaken: Long,
    var path: String,
    var orientation: Int,
    var width: Int,
    var height: Int,
    var size: Long,
) {
    /**
     * Starts null and is set separately from the constructor.
     */
    var filterPath: String? = null

    fun toJson(): JSONObject {
        val result = JSONObject()
        try {
            // Only these eight fields are written, so size and filterPath never appear in the
            // JSON.
            result.put("bucketId", bucketId)
            result.put("bucketName", bucketName)
            result.put("imageId", imageId)
            result.put("dateTaken", dateTaken)
            result.put("width", width)
            result.put("height", height)
            result.put("path", path)
            result.put("orientation", orientation)
        } catch (e: Exception) {
            Log.e(TAG, "error while marhaling PhotoEntry to JSON")
        }

        return result
    }

    companion object {
        private const val TAG = "PhotoEntry"
    }
}
