/*
 * Maps an ImageViewerImageDTO field by field into the parcelable ImageViewerImageModel, passing
 * each value straight across.
 */
@file:JvmName("ImageViewerImageModelKt")

package `is`.u.utopia.imageviewer.model

import `is`.u.utopia.imageviewer.store.ImageViewerImageDTO

fun ImageViewerImageDTO.toModel() = ImageViewerImageModel(
  id = id,
  imageData = imageData,
  filename = filename,
  format = format,
  size = size,
  width = width,
  height = height,
  comment = comment,
)
