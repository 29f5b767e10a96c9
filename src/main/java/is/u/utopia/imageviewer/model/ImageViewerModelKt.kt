/*
 * Converts an ImageViewerDTO to ImageViewerModel, converting the nested image with its own
 * toModel.
 */
@file:JvmName("ImageViewerModelKt")

package `is`.u.utopia.imageviewer.model

import `is`.u.utopia.imageviewer.store.ImageViewerDTO

fun ImageViewerDTO.toModel() = ImageViewerModel(
  image = image.toModel(),
  name = name,
  time = time,
  messageId = messageId,
  place = place,
)
