/*
 * Outcomes of the image viewer for the UI to carry out: confirming a save, sharing a bitmap, going
 * back, going to the message, or opening a file.
 */
package `is`.u.utopia.imageviewer

import android.graphics.Bitmap
import java.io.File

sealed class ImageViewerEffect {

    object ShowSavedToUtopiaMessage : ImageViewerEffect()
    /**
     * The bitmap is nullable, so whoever handles this must cope with null.
     */
    class ShareImage(val bitmap: Bitmap?) : ImageViewerEffect()

    object GoBack : ImageViewerEffect()
    class GoToMessage : ImageViewerEffect()
    class OpenInGallery(val file: File?) : ImageViewerEffect()

}
