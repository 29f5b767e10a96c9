/*
 * Holds one image as a serializable record; only imageData is required, and every other field
 * defaults to null.
 */
package `is`.u.utopia.imageviewer.store

import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be missing, but missing imageData fails.
 */
@Serializable
public data class ImageViewerImageDTO(
    val id: String? = null,
    val imageData: String,
    val filename: String? = null,
    val format: String? = null,
    val size: Long? = null,
    val width: Double? = null,
    val height: Double? = null,
    val comment: String? = null
)
