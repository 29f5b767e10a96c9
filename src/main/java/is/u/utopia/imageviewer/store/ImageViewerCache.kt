/*
 * Decodes a JSON string into an image viewer model off the main thread and publishes it through a
 * state flow, where null means nothing is cached. saveToCache returns at once and the value
 * appears later; malformed JSON is logged and leaves the previous value in place.
 */
package `is`.u.utopia.imageviewer.store

import android.util.Log
import `is`.u.utopia.imageviewer.model.ImageViewerModel
import `is`.u.utopia.imageviewer.model.toModel

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object ImageViewerCache {

    private val job: CompletableJob = Job()
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * A state flow keeps only the latest model, so a new collector first receives the current
     * value or null.
     */
    private val cacheImageState = MutableStateFlow<ImageViewerModel?>(null)

    fun saveToCache(json: String) {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val imageViewerDto =
                        Json.decodeFromString(ImageViewerDTO.serializer(), json)
                    cacheImageState.value = imageViewerDto.toModel()
                } catch (e: SerializationException) {
                    Log.e("ImageViewerCache", "saveToCache", e)
                }
            }
        }
    }

    fun getImageState(): Flow<ImageViewerModel?> {
        return cacheImageState
    }

    fun reset() {
        // This clears at once, but a decode still running afterwards can put a model back.
        cacheImageState.value = null
    }
}
