package `is`.u.utopia.imageviewer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What MainRouter hands the viewer: which image to fetch from the core and the texts to show.
 */
@Parcelize
data class ImageViewerInput(
    val imageId: ImageId,
    val name: String,
    val time: String,
    val shareText: String,
    val saveText: String,
    val showInChatText: String,
    val savedSuccessText: String,
    val savedSuccessOpenText: String,
) : Parcelable
