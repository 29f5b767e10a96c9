/*
 * User actions on the image viewer screen; each one is an object because none of them carries
 * data.
 */
package `is`.u.utopia.imageviewer

sealed class ImageViewerEvent {
    object ImagePressed: ImageViewerEvent()
    object SaveImagePressed: ImageViewerEvent()
    object ShareImage: ImageViewerEvent()

    object GoToMessagePressed: ImageViewerEvent()
    object OpenInGalleryPressed: ImageViewerEvent()

    object BackPressed: ImageViewerEvent()
}
