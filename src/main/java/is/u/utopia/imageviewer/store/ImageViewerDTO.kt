package `is`.u.utopia.imageviewer.store

import kotlinx.serialization.Serializable

/**
 * The data that we wish to persist into the cache
 */
@Serializable
data class ImageViewerDTO(
    val image: ImageViewerImageDTO,
    val name: String,
    val time: String,
    val messageId: String,
    val place: ScreenPlace
)
