// Stand-in for the camera hardware behind CameraX (a device is not rebuilt): its picture is the
// image file named by the system property "utopia.camera.image". Captures come as JPEG images and
// analysis frames as YUV_420_888 images of that picture, their rows padded to 64 bytes as camera
// buffers often are; with no readable file the camera fails.
package com.ujizin.camposer.state

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.FlashState
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer

internal object CameraDevice {
    const val IMAGE_PROPERTY = "utopia.camera.image"

    fun picture(): Bitmap? = System.getProperty(IMAGE_PROPERTY)?.let { File(it) }?.takeIf { it.isFile }
        ?.readBytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    fun capture(): ImageProxy? {
        val picture = picture() ?: return null
        val jpeg = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return DeviceImageProxy(ImageFormat.JPEG, picture.width, picture.height, listOf(jpeg.toByteArray() to 0))
    }

    /** One frame of [picture]: its luminance as the Y plane (row stride a multiple of 64), neutral chroma planes. */
    fun frame(picture: Bitmap): ImageProxy {
        val (width, height) = picture.width to picture.height
        val stride = (width + 63) / 64 * 64
        val pixels = IntArray(width * height).also { picture.getPixels(it, 0, width, 0, 0, width, height) }
        val luma = ByteArray(stride * height)
        pixels.forEachIndexed { i, p ->
            luma[i / width * stride + i % width] =
                ((299 * (p shr 16 and 0xFF) + 587 * (p shr 8 and 0xFF) + 114 * (p and 0xFF)) / 1000).toByte()
        }
        val chroma = { ByteArray((width / 2) * (height / 2)) { 128.toByte() } to width / 2 }
        return DeviceImageProxy(ImageFormat.YUV_420_888, width, height, listOf(luma to stride, chroma(), chroma()))
    }
}

private class DevicePlane(private val bytes: ByteArray, private val rowStride: Int) : Image.Plane(), ImageProxy.PlaneProxy {
    private val buffer = ByteBuffer.wrap(bytes)
    override fun getRowStride() = rowStride
    override fun getPixelStride() = if (rowStride == 0) 0 else 1
    override fun getBuffer(): ByteBuffer = buffer
}

private class DeviceImage(
    private val format: Int,
    private val width: Int,
    private val height: Int,
    private val planes: Array<DevicePlane>,
    private val timestamp: Long,
) : Image() {
    override fun getFormat() = format
    override fun getWidth() = width
    override fun getHeight() = height
    override fun getTimestamp() = timestamp
    override fun getTransform() = 0
    override fun getScalingMode() = 0
    override fun getPlanes(): Array<Image.Plane> = arrayOf(*planes)
    /**
     * Closing frees nothing and the planes stay readable, whereas android.media.Image throws
     * IllegalStateException when used after close.
     */
    override fun close() {}
}

private class DeviceImageProxy(
    private val format: Int,
    private val width: Int,
    private val height: Int,
    planeData: List<Pair<ByteArray, Int>>,
) : ImageProxy {
    private val planes = planeData.map { (bytes, rowStride) -> DevicePlane(bytes, rowStride) }.toTypedArray()
    private val timestamp = System.nanoTime()
    private val image = DeviceImage(format, width, height, planes, timestamp)
    private var cropRect = Rect(0, 0, width, height)

    override fun close() = image.close()
    override fun getCropRect() = cropRect
    override fun setCropRect(rect: Rect?) {
        cropRect = rect ?: Rect(0, 0, width, height)
    }
    override fun getFormat() = format
    override fun getHeight() = height
    override fun getWidth() = width
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(*planes)
    override fun getImageInfo(): ImageInfo =
        ImmutableImageInfo.create(TagBundle.emptyBundle(), timestamp, 0, Matrix(), FlashState.UNKNOWN)
    override fun getImage(): Image = image
}
