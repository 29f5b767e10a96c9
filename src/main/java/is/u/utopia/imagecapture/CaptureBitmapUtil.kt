/*
 * Turns camera frames into bitmaps and bitmaps into compressed bytes. processImage converts the
 * proxy's image, crops it when the crop rectangle differs from the frame, rotates it by the
 * reported degrees, then limits its size with MAX_SIZE. compressBitmap scales the bitmap to fit
 * 1024 pixels before compressing it.
 */
package `is`.u.utopia.imagecapture

import android.graphics.Bitmap
import android.util.Size
import androidx.camera.core.ImageProxy
import `is`.u.utopia.util.extensions.compress
import `is`.u.utopia.util.extensions.crop
import `is`.u.utopia.util.extensions.decreaseIfBig
import `is`.u.utopia.util.extensions.rotate
import `is`.u.utopia.util.extensions.compose.toBitmap

internal object CaptureBitmapUtil {
    /**
     * Returns null when the proxy holds no image or the conversion gives null.
     */
    fun processImage(imageProxy: ImageProxy): Bitmap? =
        imageProxy.image?.toBitmap()?.let { bitmap ->
            cropAndRotate(bitmap, imageProxy).decreaseIfBig(MAX_SIZE)
        }

    fun compressBitmap(bitmap: Bitmap): ByteArray = formattingSizeBitmap(bitmap).compress()

    private fun formattingSizeBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val ratioBitmap = width.toFloat() / height.toFloat()
        val maxHeight = 1024f
        val maxWidth = 1024f
        var finalHeight = 1024f
        var finalWidth = 1024f
        // Keeps the aspect ratio: 2048x1024 has ratio 2 and becomes 1024x512, while a portrait or
        // square frame fixes the height at 1024 instead.
        if (width > height) {
            finalHeight = maxWidth / ratioBitmap
        } else {
            finalWidth = maxHeight * ratioBitmap
        }
        // Never upscales: 800x600 would target 1024x768, which exceeds the source, so it stays
        // 800x600.
        if (finalWidth > width || finalHeight > height) {
            finalWidth = width.toFloat()
            finalHeight = height.toFloat()
        }
        return Bitmap.createScaledBitmap(bitmap, finalWidth.toInt(), finalHeight.toInt(), true)
    }

    private fun cropAndRotate(bitmap: Bitmap, imageProxy: ImageProxy): Bitmap {
        val cropRect = imageProxy.cropRect
        val croppedBitmap = if (imageProxy.shouldCropImage) {
            bitmap.crop(cropRect)
        } else bitmap

        val rotationDegrees = imageProxy.imageInfo.rotationDegrees

        return if (rotationDegrees != 0) {
            croppedBitmap.rotate(rotationDegrees.toFloat())
        } else croppedBitmap
    }

    /**
     * True when the crop rectangle's size differs from the frame, so a full-frame rectangle skips
     * cropping.
     */
    private val ImageProxy.shouldCropImage: Boolean
        get() {
            val originalSize = Size(width, height)
            val cropSize = Size(cropRect.width(), cropRect.height())
            return cropSize != originalSize
        }

    private const val MAX_SIZE: Int = 1000
}
